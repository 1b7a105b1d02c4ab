/*
 * Tags a Yarn with USERDATA_YARN and a numeric id; the one-argument constructor leaves the parent
 * null.
 */
package com.jalnolor.templeadventure.system.game;

import com.jalnolor.templeadventure.objects.yarn.Yarn;

public class YarnData extends UserData {
	
	private int id;
	private Yarn parent;
	
	public YarnData(int pID) {
		super(UserDataType.USERDATA_YARN);
		
		id = pID;
	}
	
	public YarnData(int pID, Yarn pParent) {
		super(UserDataType.USERDATA_YARN);

		id = pID;
		parent = pParent;
	}
	
	public int getId() { return id; }
	
	public Yarn getParent() { return parent; }
	
}
