/*
 * Hazard kinds, in the same order as Mission's SPIKE, ARROW and SPIKED_FLOOR indices.
 */
package com.jalnolor.templeadventure.system.game;

public enum HazardType {

	HAZARD_SPIKE,
	HAZARD_ARROW,
	HAZARD_SPIKED_FLOOR
	
}
