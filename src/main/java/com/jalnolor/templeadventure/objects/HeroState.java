package com.jalnolor.templeadventure.objects;

/**
 * Enum de estados do heroi
 *
 */
public enum HeroState {
	/**
	 * Reordering these constants changes their ordinal() values.
	 */
	HEROSTATE_STANDING,
	HEROSTATE_GRABBING,
	HEROSTATE_PAREDE_DIREITA,
	HEROSTATE_PAREDE_ESQUERDA,
	HEROSTATE_ASCENDING,
	HEROSTATE_DESCENDING;
}
