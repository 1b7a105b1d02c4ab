/*
 * Tags a TransientEntity with any UserDataType the caller chooses and keeps the entity reference.
 */
package com.jalnolor.templeadventure.system.game;

import com.jalnolor.templeadventure.objects.TransientEntity;

public class OtherData extends UserData {

	private TransientEntity parent;

	public OtherData(UserDataType type, TransientEntity pParent) {
		super(type);

		parent = pParent;
	}

	public TransientEntity getParent() {
		return parent;
	}

}
