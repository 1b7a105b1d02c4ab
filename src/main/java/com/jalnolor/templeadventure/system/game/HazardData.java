/*
 * Tags a TransientEntity as a hazard, keeping its HazardType and the entity itself so either can
 * be read back.
 */
package com.jalnolor.templeadventure.system.game;

import com.jalnolor.templeadventure.objects.TransientEntity;

public class HazardData extends UserData {

	private HazardType subType;
	private TransientEntity parent;

	public HazardData(HazardType pSubType, TransientEntity pParent) {
		super(UserDataType.USERDATA_HAZARD);

		subType = pSubType;
		parent = pParent;
	}

	public HazardType getSubType() {
		return subType;
	}

	public TransientEntity getParent() {
		return parent;
	}

}
