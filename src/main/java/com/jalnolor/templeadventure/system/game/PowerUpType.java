/*
 * Power-up kinds, in the same order as Mission's POWERUP_ indices 0 to 3.
 */
package com.jalnolor.templeadventure.system.game;

public enum PowerUpType {

	POWERUPTYPE_SUPERJUMP,
	POWERUPTYPE_FLOORDELAY,
	POWERUPTYPE_MAGNET,
	POWERUPTYPE_SLOWFALL
}
