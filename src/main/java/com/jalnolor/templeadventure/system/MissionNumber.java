package com.jalnolor.templeadventure.system;

/**
 * Values match the mission ids MissionManager switches on. NO_MISSION (0) is never generated
 * there.
 */
public enum MissionNumber {
	//Enumerator to associate description
	NO_MISSION (0),	//No mission
	MISSION_1  (1), //Reach level x 
	MISSION_2  (2), //Reach height x
	MISSION_3  (3), //Lost by
	MISSION_4  (4), //Lost at x
	MISSION_5  (5), //Drank Chalice Of Youth at x
	MISSION_6  (6), //Fall x distance in one jump
	MISSION_7  (7), //Get x gold
	MISSION_8  (8), //Spend x gold
	MISSION_9  (9), //Upgrade any power up
	MISSION_10 (10), //Drink Chalice Of Youth x times
	MISSION_11 (11), //Finish a level under x seconds
	MISSION_12 (12), //Use Power Up x times
	MISSION_13 (13), //Use all power ups (random)
	MISSION_14 (14), //Play two days in a row
	MISSION_15 (15), //Almost died
	MISSION_16 (16), //Hold the wall for x seconds
	MISSION_17 (17); //Beat the high score
	
	private final int value;
	
	private MissionNumber(int value){
		this.value = value;
	}
	
	/**
	 * Returns the declared number, not the ordinal, though the two coincide here.
	 */
	public int getIndex(){
		return value;
	}
}
