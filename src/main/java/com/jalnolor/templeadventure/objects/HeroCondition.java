/*
 * Hero conditions; invulnerable makes Hero.setCondition start blinking.
 */
package com.jalnolor.templeadventure.objects;

public enum HeroCondition {
	HEROCONDITION_NORMAL,
	HEROCONDITION_SHIELD,
	HEROCONDITION_INVULNERABLE
}
