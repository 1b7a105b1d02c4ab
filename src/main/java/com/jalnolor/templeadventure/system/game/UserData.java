/*
 * Base type tag; each subclass fixes its UserDataType and adds its own fields.
 */
package com.jalnolor.templeadventure.system.game;

public class UserData {
	
	private UserDataType type;
	
	public UserData(UserDataType type) { this.type = type; }
	
	public UserDataType getType() { return type; }
	
}
