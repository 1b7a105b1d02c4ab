/*
 * Names the three playable character choices: normal, girl and kid.
 */
package com.jalnolor.templeadventure.system;

public enum Character {
	CHARACTER_NORMAL, CHARACTER_GIRL, CHARACTER_KID
}
