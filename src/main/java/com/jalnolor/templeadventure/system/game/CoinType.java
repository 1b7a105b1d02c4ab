/*
 * Subtypes carried by CoinData to tell kinds of coin pickup apart.
 */
package com.jalnolor.templeadventure.system.game;

public enum CoinType {

	COINTYPE_MOEDA,
	COINTYPE_BARRA,
	COINTYPE_MAGNET	
}
