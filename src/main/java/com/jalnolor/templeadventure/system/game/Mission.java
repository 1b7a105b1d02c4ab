/*
 * Holds one mission's state and builds its icon choice and objective text from its id and the
 * numeric parameters x, y and togo. Callers set x, y and togo first and then call
 * createMissionDisplay, because setObjective reads those fields when building the text. updateTogo
 * reruns setObjective so the remaining count stays current. Completion is written to the
 * activity's private SharedPreferences under a key built from the mission id.
 */
package com.jalnolor.templeadventure.system.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnolor.templeadventure.system.Constants;
import com.jalnolor.templeadventure.system.GameManager;

public class Mission {

	//Mission type constants
	public static final int NO_MISSION = 0;
	/**
	 * Ids accepted by setIcon and setObjective. NO_MISSION or any other value matches no case,
	 * which leaves icon at its default 0 and objective unchanged.
	 */
	public static final int MISSION_1 = 1;
	public static final int MISSION_2 = 2;
	public static final int MISSION_3 = 3;	
	public static final int MISSION_4 = 4;
	public static final int MISSION_5 = 5;
	public static final int MISSION_6 = 6;
	public static final int MISSION_7 = 7;
	public static final int MISSION_8 = 8;
	public static final int MISSION_9 = 9;
	public static final int MISSION_10 = 10;
	public static final int MISSION_11 = 11;
	public static final int MISSION_12 = 12;
	public static final int MISSION_13 = 13;
	public static final int MISSION_14 = 14;
	public static final int MISSION_15 = 15;
	public static final int MISSION_16 = 16;
	public static final int MISSION_17 = 17;

	//Mission icon constants
	public static final int SPRITE_CAVEIRA = 0;
	/**
	 * Icon ids returned by getIconID. SPRITE_CAVEIRA is 0, which is also the value an unmatched id
	 * leaves.
	 */
	public static final int SPRITE_EXCLAMACAO = 1;
	public static final int SPRITE_MOEDA = 2;
	public static final int SPRITE_CALICE = 3;	
	
	//Mission power and hazard constants
	public static final int POWERUP_SUPERJUMP = 0;
	/**
	 * Power constants index the power array and hazard constants index the hazard array, e.g.
	 * POWERUP_MAGNET 2 selects "Magnet".
	 */
	public static final int POWERUP_FLOORDELAY = 1;
	public static final int POWERUP_MAGNET = 2;
	public static final int POWERUP_SLOWFALL = 3;
	public static final int SPIKE = 0;
	public static final int ARROW = 1;
	public static final int SPIKED_FLOOR = 2;
	/**
	 * Indexed by x or y in setObjective, so those values must stay within 0 to 3 for power and 0
	 * to 2 for hazard, or the lookup throws.
	 */
	public static final String[] power = new String[]{"Super Jump", "Floor Delay", "Magnet", "Slow Fall"};
	public static final String[] hazard = new String[]{"spike", "arrow", "spiked floor"};
	
	private int id;
	private int icon;
	private String objective;
	/**
	 * Set to "s" when the count is above 1 and never reset to empty, so it keeps "s" across later
	 * rebuilds.
	 */
	private String plural = "";
	private boolean active = true;
	private boolean complete;
	/**
	 * Only stored and returned through setTogoUpdate and hasTogoUpdated; this class does not act
	 * on it.
	 */
	private boolean togoUpdate = false;
	private int reward;
	
	//values
	private int x;
	/**
	 * x and y are mission parameters whose meaning depends on id, such as a level, a height, a
	 * gold amount or an array index.
	 */
	private int y;
	private int togo; //remaining count, shown as "N to go"
	
	public Mission(int id)
	{
		this.id = id;
	}
	
	/**
	 * Uses the id argument rather than the field, so a different id shows that mission's text
	 * built from this mission's values.
	 */
	public void createMissionDisplay(int id)
	{		
		setIcon(id);
		setObjective(id);
	
	}
	
	private void setIcon(int id)
	{
		switch(id){
		case MISSION_1:
			icon = SPRITE_CALICE;
			break;
		case MISSION_2:
			icon = SPRITE_CALICE;
			break;
		case MISSION_3:
			icon = SPRITE_CAVEIRA;
			break;
		case MISSION_4:
			icon = SPRITE_CAVEIRA;
			break;
		case MISSION_5:
			icon = SPRITE_CAVEIRA;
			break;
		case MISSION_6:
			icon = SPRITE_EXCLAMACAO;
			break;
		case MISSION_7:
			icon = SPRITE_MOEDA;
			break;
		case MISSION_8:
			icon = SPRITE_MOEDA;
			break;
		case MISSION_9:
			icon = SPRITE_MOEDA;
			break;
		case MISSION_10:
			icon = SPRITE_CALICE;
			break;
		case MISSION_11:
			icon = SPRITE_MOEDA;
			break;
		case MISSION_12:
			icon = SPRITE_MOEDA;
			break;
		case MISSION_13:
			icon = SPRITE_MOEDA;
			break;
		case MISSION_14:
			icon = SPRITE_EXCLAMACAO;
			break;
		case MISSION_15:
			icon = SPRITE_EXCLAMACAO;
			break;
		case MISSION_16:
			icon = SPRITE_EXCLAMACAO;
			break;
		case MISSION_17:
			icon = SPRITE_EXCLAMACAO;
		}
	}
	/**
	 * Rebuilds objective from id, x, y, togo and plural. Example for MISSION_3 with x = 1, y = 3
	 * and togo = 2: plural becomes "s" and the text is "Lose by arrow\n3 times. 2 to go".
	 */
	private void setObjective(int id)
	{
		switch(id)
		{
		case MISSION_1:
			objective = "Reach level " + x;
			break;
		case MISSION_2:
			objective = "Get " + x + " feet high";
			break;
		case MISSION_3:
			if(y>1)plural = "s";
			objective = "Lose by " + hazard[x] + "\n"+ y + " time" + plural + ". " + togo + " to go";
			break;
		case MISSION_4:
			objective = "Lose at level " + x;
			break;
		case MISSION_5:
			objective = "Use a Chalice of \nYouth at level " + x;
			break;	
		case MISSION_6:
			objective = "Reach " + x + " feet in a \nsingle fall";
			break;
		case MISSION_7:
			objective = "Get " + x + " gold. \n" + togo + " to go";
			break;
		case MISSION_8:
			objective = "Spend " + x + " gold. \n" + togo + " to go";
			break;
		case MISSION_9:
			objective = "Get level " + x + " of \n" + power[y];
			break;
		case MISSION_10:
			// Here plural follows x, because x is the chalice count.
			if(x>1)plural = "s";
			objective = "Drink " + x + " Chalice" + plural + " of \nYouth. " + togo + " to go";
			break;
		case MISSION_11:
			objective = "Get through a level \nin " + x + " seconds or less. \nLevel 1 does not count";
			break;
		case MISSION_12:
			if(y>1)plural = "s";
			objective = "Activate " + power[x] + "\n"+ y + " time" + plural + ". " + togo + " to go";
			break;
		case MISSION_13:
			if(y>1)plural = "s";
			objective = "Activate " + power[x] + "\n"+ y + " time" + plural + " in one play. \n" + togo + " to go";
			break;
		case MISSION_14:
			// Fixed text that uses none of x, y or togo.
			objective = "Play 2 days \nin a row. 1 to go";
			break;
		case MISSION_15:
			objective = "Clear the stage with \nthe floor 12 Ft or \nless from you";
			break;
		case MISSION_16:
			objective = "Hold to the wall for \n" + x + " seconds";
			break;
		case MISSION_17:
			objective = "Beat your High Score";
		}
	}
	
	public int getTogoValue()
	{
		return togo;
	}
	
	public void setTogo(int togo)
	{
		this.togo = togo;
	}
	
	/**
	 * Unlike setTogo, this also rebuilds the objective text, so the displayed "to go" count
	 * matches the new value.
	 */
	public void updateTogo(int togo)
	{
		this.togo = togo;
		setObjective(id);
	}
	
	public int getYvalue()
	{
		return y;
	}
	
	public void setY(int y)
	{
		this.y = y;
	}
	
	public int getXvalue()
	{
		return x;
	}
	
	public void setX(int x)
	{
		this.x = x;
	}
	
	public boolean isComplete()
	{
		return complete;
	}
	
	/**
	 * Persists the flag at once: commit() writes synchronously under the key prefix followed by
	 * the id, e.g. the prefix plus 7 for MISSION_7. GameManager's activity must be available.
	 */
	public void setComplete(boolean complete)
	{
		this.complete = complete;
		SharedPreferences prefs = GameManager.INSTANCE.getActivity().getPreferences(Context.MODE_PRIVATE);
		prefs.edit().putBoolean(Constants.SP_KEY_MISSION_COMPLETE_ + id, complete).commit();
	}
	
	public int getId()
	{
		return id;
	}
	
	public int getReward()
	{
		return reward;
	}
	public void setReward(int reward)
	{
		this.reward = reward;
	}
	
	public String getObjective()
	{
		return objective;
	}
	
	public int getIconID()
	{
		return icon;
	}
	
	/**
	 * Replaces the generated text, but a later updateTogo or createMissionDisplay overwrites it.
	 */
	public void setObjective(String string)
	{
		objective = string;
	}
	
	public void setActive(boolean active)
	{
		this.active = active;
	}
	
	public boolean isActive()
	{
		return active;
	}

	public void setTogoUpdate(boolean togoUpdate) {

		this.togoUpdate = togoUpdate;
	}

	public boolean hasTogoUpdated() {
		return togoUpdate;
	}
}
