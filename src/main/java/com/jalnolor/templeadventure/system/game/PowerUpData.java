/*
 * Tags a PowerUp with USERDATA_POWERUP and its PowerUpType. The parent can be given at
 * construction or attached later with setParent.
 */
package com.jalnolor.templeadventure.system.game;

import com.jalnolor.templeadventure.objects.powerups.PowerUp;

public class PowerUpData extends UserData {

	private PowerUpType subType;
	private PowerUp parent;

	/**
	 * Leaves parent null until setParent is called.
	 */
	public PowerUpData(PowerUpType subType) {
		super(UserDataType.USERDATA_POWERUP);

		this.subType = subType;
	}

	public PowerUpData(PowerUpType subType, PowerUp parent) {
		super(UserDataType.USERDATA_POWERUP);

		this.subType = subType;
		this.parent = parent;
	}

	public PowerUpType getSubType() {
		return subType;
	}

	public PowerUp getParent() {
		return parent;
	}

	public void setParent(PowerUp parent) {
		this.parent = parent;
	}

}
