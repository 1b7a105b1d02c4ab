/*
 * Type tags read through UserData.getType. The subclasses here pass MOEDA, HAZARD, POWERUP and
 * YARN, and OtherData accepts any of them.
 */
package com.jalnolor.templeadventure.system.game;

public enum UserDataType {
	
	USERDATA_DUMMY,
	USERDATA_CHAO,
	USERDATA_PAREDE_DIREITA,
	USERDATA_PAREDE_ESQUERDA,
	USERDATA_DOOR,
	USERDATA_HERO,
	USERDATA_YARN,
	USERDATA_HAZARD,
	USERDATA_MOEDA,
	USERDATA_ANIM_COIN,
	USERDATA_ANIM_COIN_DESTROYER,
	USERDATA_POWERUP, USERDATA_ROCK,
	
}
