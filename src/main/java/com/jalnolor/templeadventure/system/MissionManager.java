package com.jalnolor.templeadventure.system;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalnolor.templeadventure.system.game.Mission;
import com.jalnolor.templeadventure.system.game.PowerUpType;
import com.jalnolor.templeadventure.util.Utils;

import java.util.LinkedList;

/**
 * Enum singleton. setActivity must be called before any load or save method, because every
 * preference read and write goes through getActivity().
 */
public enum MissionManager {
	// Singleton instance
	INSTANCE;

	private Activity activity;
	
	// List of missions currently displayed
	private Mission[] missions;
	
	// List of all the missions (in order)
	public int[] currentMissionIndex;
	/**
	 * Queue of upcoming mission ids, with the head shown next. The three displayed missions are
	 * not in it.
	 */
	private LinkedList<Integer> missionsList;
	private boolean completedAllMissionsOnce;

	// Total number of missions
	private final int missionsTotal;
	
	
	/**
	 * Ids run from 1 to 17.
	 */
	private MissionManager(){
		missionsTotal = Constants.MISSIONS_TOTAL;
	}

	
	/**
	 * loadMissionsList runs first. Any mission it generates sees completedAllMissionsOnce as it
	 * stood before this call, which is false in a fresh process.
	 */
	public void loadMissionsData(){
		loadMissionsList();
		loadCompletedAllMissions();
	}
	
	
	public void loadMissionsList(){
		// Linked List Load
		missionsList = new LinkedList<Integer>();
		
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		
		String listStr = "";
		
		// Comma-separated ids: the first three are the displayed missions and the rest is the
		// queue. The default is the first-run order of all 17 ids. Any non-numeric item makes
		// parseInt throw.
		listStr = prefs.getString(Constants.SP_KEY_MISSION_LIST, "2,1,4,7,8,6,10,12,16,3,5,15,14,9,17,11,13");
		
		
		String items[] = listStr.split(",");
		DLog.d("MissionManager", "List: " + prefs.getString(Constants.SP_KEY_MISSION_LIST, "OMG!"));
		for(String item : items){
			missionsList.add(Integer.parseInt(item));
			DLog.d("MissionManager", "Construct: " + Integer.parseInt(item));
		}
		
		// Initialize first three missions
		missions = new Mission[3];
		
		// Check if we already created these missions
		boolean created = prefs.getBoolean(Constants.SP_KEY_MISSION_CREATED_FIRST, false);

		// First run: loadNextMission only reads the head, so each slot's id is removed here after
		// it is picked.
		if(!created){
			for(int i = 0; i < getMissions().length; ++i){
				missions[i] = loadNextMission();
				missionsList.remove();
				
				int index = missions[i].getId();
				missions[i].createMissionDisplay(index);
			}
			
			// saveMissionList then writes the three new ids in front of the remaining queue, so
			// later starts take the restore branch in the matching order.
			prefs.edit().putBoolean(Constants.SP_KEY_MISSION_CREATED_FIRST, true).commit();
			
			// Just to be sure...
			saveMissionList();
		} else {
			// Load the missions
			for(int i = 0; i < 3; ++i){
				// The saved list starts with the three displayed ids, so taking the first three
				// restores the slots. Their values come from the per-id keys written by
				// saveMission.
				missions[i] = new Mission(missionsList.removeFirst());
				
				int index = missions[i].getId();
				
				// Get X value
				missions[i].setX(prefs.getInt(Constants.SP_KEY_MISSION_X_ + index, 0));
				
				// Get Y value
				missions[i].setY(prefs.getInt(Constants.SP_KEY_MISSION_Y_ + index, 0));
				
				// Get To-go value
				missions[i].setTogo(prefs.getInt(Constants.SP_KEY_MISSION_TOGO_ + index, 0));
				
				// Get Reward value
				missions[i].setReward(prefs.getInt(Constants.SP_KEY_MISSION_REWARD_ + index, 0));
				
				// Get isComplete
				missions[i].setComplete(prefs.getBoolean(Constants.SP_KEY_MISSION_COMPLETE_ + index, false));
				
				// Create display texts
				missions[i].createMissionDisplay(index);
			}
		}
	}
	
	/**
	 * Refills the queue once it is empty. Only these ten ids recur, so 2, 6, 9, 11, 14, 15 and 16
	 * appear only in the first pass. The first refill also records that the full list was
	 * finished, which raises the use counts of mission 12.
	 */
	private void loadRecurrentMissionsList(){
		// Selected number - mission
		// 0  - (null)
		// 1  - Reach level
		// 2  - Reach height
		// 3  - Lost by
		// 4  - Lost at
		// 5  - Last level, first line
		// 6  - Fell distance in one jump
		// 7  - Get gold
		// 8  - Spend gold
		// 9  - Upgrade Power Up
		// 10 - Drink chaliche of youth
		// 11 - Finish a level under XX seconds
		// 12 - Use Power Up
		// 13 - Use all Power ups
		// 14 - Played Two days in a row
		// 15 - Almost died...
		// 16 - Hold the wall for XX seconds
		// 17 - Beat the high score
		
		// Refill the linked list of missions
		
		if(!completedAllMissionsOnce){
			SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
			prefs.edit().putBoolean(Constants.SP_KEY_MISSION_COMPLETED_ALL, true).commit();
			completedAllMissionsOnce = true;
		}
		
		missionsList.add(1);
		missionsList.add(4);
		missionsList.add(7);
		missionsList.add(8);
		missionsList.add(10);
		missionsList.add(12);
		missionsList.add(3);
		missionsList.add(5);
		missionsList.add(17);
		missionsList.add(13);
	}

	/**
	 * Builds a mission for the queue head and persists its values, but does not remove the head;
	 * callers do that. Ids skipped below (9, 12, 13) are removed here before recursing, so the
	 * caller then removes the replacement's id.
	 */
	public Mission loadNextMission(){
		Mission mission;
		
		int x, y, togo, reward;
		boolean chosen;
		
		x = 0; y = 0; togo = 0; reward = 0;
		
		chosen = false;
		
		int jump = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_SUPERJUMP);
		int delay = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_FLOORDELAY);
		int gathering = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_MAGNET);
		int lowGrav = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_SLOWFALL);
		
		if(missionsList.isEmpty()){
			loadRecurrentMissionsList();
		}
		
		mission = new Mission(missionsList.getFirst());

		// Determine new X and Y values and reward for each mission based on
		// player's progress.
		switch(mission.getId()){
		case 1: // Reach level
			// x = level - 1
			int maxLevel = GameManager.INSTANCE.getMaximumLevel();
			
			// For example, max level 6 gives 5, and anything below 4 gives 2.
			x = maxLevel - 1;
			
			if(x < 2)
				x = 2;
			
			reward = 20;
			break;
		case 2: // Reach height
			x = 400;
			reward = 20;
			break;
		case 3: // Lost by
			// x picks an enemy from 0 to 2. togo is 1-3 losses below level 5 and 3-7 from level 5
			// on. y keeps the full count while togo counts down.
			x = Utils.getPRNG().nextInt(3);
			
			if(GameManager.INSTANCE.getMaximumLevel() < 5)
				togo = Utils.getPRNG().nextInt(3) + 1;
			else {
				togo = Utils.getPRNG().nextInt(5) + 3;
			}
			
			y = togo;
			
			reward = 50;
			break;
		case 4: // Lost at
			if(GameManager.INSTANCE.getMaximumLevel() < 4){
				x = 2;
			} else {
				// Range is 2 to maxLevel-1, so max 7 gives 2-6. The guard keeps the nextInt bound
				// at least 2.
				x = Utils.getPRNG().nextInt(GameManager.INSTANCE.getMaximumLevel() - 2) + 2;
			}
			
			reward = 20;
			break;
		case 5: // Drank chalice
			if(GameManager.INSTANCE.getMaximumLevel() < 3){
				x = 1;
			} else {
				// Range is 1 to maxLevel-1, so max 5 gives 1-4.
				x = Utils.getPRNG().nextInt(GameManager.INSTANCE.getMaximumLevel() - 1) + 1;
			}
			
			reward = 50;
			break;
		case 6: // Last Level, first line
			// Equal chance of distance 190 for 100 coins or distance 95 for 50.
			if(Utils.getPRNG().nextBoolean()){
				x = 190;
				reward = 100;
			} else {
				x = 95;
				reward = 50;
			}
			break;
		case 7: // Get Gold
		case 8: // Spend Gold
			// Highest power-up level 0, 1 or 2 maps to price[1], [2] or [3]. Level 3 also maps to
			// [3], level 4 to [4] and level 5 to [5].
			if(jump < 3 && delay < 3 && gathering < 3 && lowGrav < 3){
				if(jump == 2 || delay == 2 || gathering == 2 || lowGrav == 2){
					x = Constants.POWERUP_PRICE[3];
				} else {
					if(jump == 1 || delay == 1 || gathering == 1 || lowGrav == 1){
						x = Constants.POWERUP_PRICE[2];
					} else {
						x = Constants.POWERUP_PRICE[1];
					}
				}
			} else {
				if(jump == 5 || delay == 5 || gathering == 5 || lowGrav == 5){
					x = Constants.POWERUP_PRICE[5];
				} else {
					if(jump == 4 || delay == 4 || gathering == 4 || lowGrav == 4){
						x = Constants.POWERUP_PRICE[4];
					} else {
						x = Constants.POWERUP_PRICE[3];
					}
				}
			}
			
			// togo counts the gold still to get or spend.
			togo = x;
			
			reward = 20;
			break;
		case 9: // Upgrade Power Up
			if(jump == 5 && gathering == 5 && delay == 5 && lowGrav == 5){
				missionsList.removeFirst();
				mission = loadNextMission();
				
				return mission;
			}

			// Upgrade any power up to level 5
			// Selected number - power up
			// 0 - SuperJump
			// 1 - Floor Delay
			// 2 - Magnet
			// 3 - Slow Fall
			y = Utils.getPRNG().nextInt(4);
			
			chosen = false;
			
			// y is the power-up index (0-3 as listed above) and x its next level. Starting from a
			// random index, the search steps 0→1→2→3→0, passing any power-up whose next level
			// would exceed 5.
			while(chosen == false){
				switch(y){
				case 0:
					x = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_SUPERJUMP) + 1;
					if(x > 5){
						y = 1;
						break;
					}
					
					chosen = true;
					break;
				case 1:
					x = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_FLOORDELAY) + 1;
					if(x > 5){
						y = 2;
						break;
					}
					
					chosen = true;
					break;
				case 2:
					x = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_MAGNET) + 1;
					if(x > 5){
						y = 3;
						break;
					}
					
					chosen = true;
					break;
				case 3:
					x = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_SLOWFALL) + 1;
					if(x > 5){
						y = 0;
						break;
					}
					
					chosen = true;
					break;
				} // switch(y)
			} // while(chosen == false)
			
			reward = 100;
			break;
		case 10: // Drink Chalice of Youth (times)
			// 1-3 drinks below level 5, otherwise 2-5. togo counts them down.
			if(GameManager.INSTANCE.getMaximumLevel() < 5){
				x = Utils.getPRNG().nextInt(3) + 1;
			} else {
				x = Utils.getPRNG().nextInt(4) + 2; // [2-5]
			}
			
			reward = 50;
			togo = x;
			break;
		case 11: // Finish a level under XX seconds
			x = 25;
			reward = 100;
			break;
		case 12: // Use Power Up
			// The search below needs an owned power-up (level above 0). With none it would never
			// end, so this id is skipped.
			if(jump == 0 && delay == 0 && gathering == 0 && lowGrav == 0){
				missionsList.removeFirst();
				mission = loadNextMission();
				
				return mission;
			}
			
			// y is the number of uses required and is copied into togo. It is 1 until the full
			// list has been completed once; after that it is 1-3 below level 5 and 3-7 from level
			// 5 on.
			if(completedAllMissionsOnce == false){
				y = 1;
			} else {
				if(GameManager.INSTANCE.getMaximumLevel() < 5){
					y = Utils.getPRNG().nextInt(3) + 1;
				} else {
					y = Utils.getPRNG().nextInt(5) + 3; // [3-7]
				}
			}

			x = Utils.getPRNG().nextInt(4);
			
			chosen = false;
			
			// x is the power-up index, stepped cyclically from a random start to the first one
			// with level above 0.
			while(chosen == false){
				switch(x){
				case 0:
					int level = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_SUPERJUMP);
					if(level > 0){
						chosen = true;
						break;
					}
					x = 1;
					break;
				case 1:
					level = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_FLOORDELAY);
					if(level > 0){
						chosen = true;
						break;
					}
					x = 2;
					break;
				case 2:
					level = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_MAGNET);
					if(level > 0){
						chosen = true;
						break;
					}
					x = 3;
					break;
				case 3:
					level = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_SLOWFALL);
					if(level > 0){
						chosen = true;
						break;
					}
					x = 0;
					break;
				} // switch(x)
			} // while(chosen == false)
			
			reward = 50;
			togo = y;
			break;
		case 13: // Use all power ups
			// Same guard as mission 12: the search needs an owned power-up.
			if(jump == 0 && delay == 0 && gathering == 0 && lowGrav == 0){
				missionsList.removeFirst();
				mission = loadNextMission();
				
				return mission;
			}
			
			// y is the count that resetMission13 restores into togo.
			if(GameManager.INSTANCE.getMaximumLevel() < 5)
				y = 2;
			else
				y = 3;
			
			x = Utils.getPRNG().nextInt(4);
			
			chosen = false;
			
			while(chosen == false){
				switch(x){
				case 0:
					int level = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_SUPERJUMP);
					if(level > 0){
						chosen = true;
						break;
					}
					x = 1;
					break;
				case 1:
					level = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_FLOORDELAY);
					if(level > 0){
						chosen = true;
						break;
					}
					x = 2;
					break;
				case 2:
					level = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_MAGNET);
					if(level > 0){
						chosen = true;
						break;
					}
					x = 3;
					break;
				case 3:
					level = GameManager.INSTANCE.getPowerUpLevel(PowerUpType.POWERUPTYPE_SLOWFALL);
					if(level > 0){
						chosen = true;
						break;
					}
					x = 0;
					break;
				} // switch(x)
			} // while(chosen == false)
			
			reward = 100;
			break;
		case 14: // Play two days in a row
			reward = 100;
			break;
		case 15: // Almost died
			reward = 50;
			break;
		case 16: // Hold the wall for XX seconds
			x = 4;
			reward = 100;
			break;
		case 17: // Beat the High Score
			reward = 100;
			break;
		}
		
		// Every branch that does not return reaches here, and ids without a case keep zeros.
		// saveMission stores the values under this id's keys so loadMissionsList can restore them.
		mission.setX(x);
		mission.setY(y);
		mission.setTogo(togo);
		mission.setReward(reward);
		mission.setComplete(false);
		
		mission.createMissionDisplay(mission.getId());
		saveMission(mission);

		return mission;
	} // loadNextMission()
	
	private void loadCompletedAllMissions(){
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		completedAllMissionsOnce = prefs.getBoolean(Constants.SP_KEY_MISSION_COMPLETED_ALL, false);
	}

	/**
	 * Pays and replaces each completed slot in place, then writes the slot ids followed by the
	 * queue, in the same format as saveMissionList. For example, two completed missions worth 20
	 * and 100 add 120 coins.
	 */
	public void rewardPlayer(){
		// Store coins of completed missions in player's balance and replace those missions
		int coinsEarned = 0;
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		
		for(int i = 0; i < getMissions().length; ++i){
			// Reward coins
			if(missions[i].isComplete()){
				coinsEarned += missions[i].getReward();
				
				// loadNextMission leaves the head in the queue, so it is removed right after.
				missions[i] = loadNextMission();
				missionsList.removeFirst();
			}
		}
		
		StringBuffer sb = new StringBuffer();
		
		sb.append(getMissions()[0].getId());
		DLog.d("MissionManager", "SaveMissionList: Add " + missions[0].getId());
		for(int i = 1; i < missions.length; ++i){
			sb.append(",");
			sb.append(missions[i].getId());
			DLog.d("MissionManager", "SaveMissionList: Add " + missions[i].getId());
		}
		
		for(Integer i : missionsList){
			sb.append(",");
			sb.append(i);
		}
		
		// Add coins to players balance
		GameManager.INSTANCE.addCoins(coinsEarned);
		
		// Update the missions list
		prefs.edit().putString(Constants.SP_KEY_MISSION_LIST, sb.toString()).commit();
		
		DLog.d("MissionManager", "New List: " + sb.toString());
	}
	
	/**
	 * Writes displayed ids first, then the queue, which is the order the restore branch of
	 * loadMissionsList expects. missions must hold at least one entry.
	 */
	public void saveMissionList(){
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		StringBuffer sb = new StringBuffer();
		
		// Elements
		sb.append(getMissions()[0].getId());
		DLog.d("MissionManager", "SaveMissionList: Add " + missions[0].getId());
		for(int i = 1; i < missions.length; ++i){
			sb.append(",");
			sb.append(missions[i].getId());
			DLog.d("MissionManager", "SaveMissionList: Add " + missions[i].getId());
		}
		
		for(int i : missionsList){
			sb.append(",");
			sb.append(i);
			DLog.d("MissionManager", "SaveMissionList: Add " + i);
		}
		
		// Update the missions list
		prefs.edit().putString(Constants.SP_KEY_MISSION_LIST, sb.toString()).commit();
		
		DLog.d("MissionManager", "New List: " + sb.toString());
	}
	
	/**
	 * Keys are built from the mission id only, so two displayed missions with the same id share
	 * one stored set. Each value is committed separately.
	 */
	public void saveMission(Mission mission){
		// 0 Save X value
		// 1 Save Y value
		// 2 Save To-go value
		// 3 Save Reward value
		// 4 Save Complete
		
		int index, x, y, togo, reward;
		boolean complete;
		
		index = mission.getId();
		x = mission.getXvalue();
		y = mission.getYvalue();
		togo = mission.getTogoValue();
		reward = mission.getReward();
		complete = mission.isComplete();
		
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		prefs.edit().putInt(Constants.SP_KEY_MISSION_X_ + index, x).commit();
		prefs.edit().putInt(Constants.SP_KEY_MISSION_Y_ + index, y).commit();
		prefs.edit().putInt(Constants.SP_KEY_MISSION_TOGO_ + index, togo).commit();
		prefs.edit().putInt(Constants.SP_KEY_MISSION_REWARD_ + index, reward).commit();
		prefs.edit().putBoolean(Constants.SP_KEY_MISSION_COMPLETE_ + index, complete).commit();
		
		mission.setTogoUpdate(true);
	}
	
	public int getMissionTotal(){
		return missionsTotal;
	}
	
	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * The event handlers mark completion through setComplete, which saves it under the mission's id;
	 * saveMission is called only when a counter is decremented. rewardPlayer pays out and replaces
	 * completed missions.
	 */
	public void reachedLevel(int level){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 1){
				// Check if it's for this X value
				if(missions[i].getXvalue() == level){
					missions[i].setComplete(true);
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	public void reachedHeight(int y){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 2){
				// Check if it's for this X value
				if(y >= missions[i].getXvalue()){
					missions[i].setComplete(true);
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	public void lostBy(int enemy){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 3){
				// Check if it's for this X value
				if(enemy == missions[i].getXvalue()){
					// Check if To-go equals 1
					if(missions[i].getTogoValue() <= 1){
						missions[i].setComplete(true);
					} else {					
						// For example, togo 3 needs three losses to enemy x. The last one
						// completes the mission without decrementing.
						missions[i].updateTogo(missions[i].getTogoValue() - 1);
						saveMission(missions[i]);
					}
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	public void lostAtLevel(int level){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 4){
				// Check if it's for this X value
				if(level == missions[i].getXvalue()){
					missions[i].setComplete(true);
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	/**
	 * Mission 5 needs the drink at level x. Mission 10 counts every drink regardless of level, and
	 * togo is zeroed on the final one.
	 */
	public void drankChaliceOfYouth(int level){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 5){
				// Check if it's for this X value
				if(level == missions[i].getXvalue()){
					missions[i].setComplete(true);
				}
			} else {
				// Might be for this mission
				if(missions[i].getId() == 10){
					// Check To-go value
					if(missions[i].getTogoValue() <= 1){
						missions[i].setTogo(0);
						missions[i].setComplete(true);
					} else {
						missions[i].updateTogo(missions[i].getTogoValue() - 1);
						saveMission(missions[i]);
					}
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	public void fallDistanceInOneJump(int distance){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 6){
				// Check if it's for this X value
				if(distance >= missions[i].getXvalue()){
					missions[i].setComplete(true);
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	public void gotGold(int gold){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 7){
				// X value is irrelevant
		
				// Check To-go
				if(gold >= missions[i].getTogoValue()){
					missions[i].updateTogo(0);
					missions[i].setComplete(true);
				} else {
					// For example, togo 500 and 200 gold leaves 300. Gold at or above togo
					// completes the mission and clears togo.
					missions[i].updateTogo(missions[i].getTogoValue() - gold);
					saveMission(missions[i]);
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	public void spendGold(int gold){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 8){
				// X value is irrelevant
				
				// Check To-go
				if(gold >= missions[i].getTogoValue()){
					missions[i].updateTogo(0);
					missions[i].setComplete(true);
				} else {
					missions[i].updateTogo(missions[i].getTogoValue() - gold);
					saveMission(missions[i]);
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	public void upgradePowerUp(int type){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 9){
				// Selected number - power up
				// 0 - SuperJump
				// 1 - Floor Delay
				// 2 - Magnet
				// 3 - Slow Fall
				
				// X value is irrelevant. Check Y value.
				if(type == missions[i].getYvalue()){
					// For mission 9, y holds the power-up index. The target level x is not
					// checked.
					missions[i].setComplete(true);
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	public void completedLevelInTime(int time){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 11){
				// X value is to be checked
				
				// time is in seconds
				if(time <= missions[i].getXvalue()){
					// time is in seconds and must be at most x, which is 25.
					missions[i].setComplete(true);
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	public void activatedPowerUp(int selected){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 12){
				// Selected number - power up
				// 0 - SuperJump
				// 1 - Floor Delay
				// 2 - Magnet
				// 3 - Slow Fall
				
				// X value is the power up
				
				if(selected == missions[i].getXvalue()){
					// Check X times
					if(missions[i].getTogoValue() == 1){
						missions[i].setComplete(true);
					} else {				
						missions[i].updateTogo(missions[i].getTogoValue() - 1);
						saveMission(missions[i]);
					}
				}
			} else {
				// Use all Power Ups
				if(missions[i].getId() == 13){
					// Selected number - power up
					// 0 - SuperJump
					// 1 - Floor Delay
					// 2 - Magnet
					// 3 - Slow Fall
					
					// X value is the power up
					
					if(selected == missions[i].getXvalue()){
						// Check X times
						if(missions[i].getTogoValue() <= 1){
							missions[i].setComplete(true);
						} else {				
							missions[i].updateTogo(missions[i].getTogoValue() - 1);
						}
					}
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	/**
	 * Restores mission 13's counter to its required count y.
	 */
	public void resetMission13(){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 13){
				missions[i].updateTogo(missions[i].getYvalue());
			}
		}
	}
	
	public void playedTwoDaysInARow(){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 14){
				missions[i].setComplete(true);
				DLog.d("MissionManager", "TOF");
			}
		}
	}
	
	public void almostDiedRightBeforeCompletingTheLevel(){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 15){
				missions[i].setComplete(true);
			}
		}
	}
	
	/**
	 * A float time in seconds is compared against the integer x, which is 4.
	 */
	public void holdTheWallWithTime(float time){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 16){
				// Check if it's for this X value
				if(time >= missions[i].getXvalue()){
					missions[i].setComplete(true);
				}
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	public void beatTheHighScore(){
		for(int i = 0; i < getMissions().length; ++i){
			// Check if this mission is for this event
			if(missions[i].getId() == 17){
				missions[i].setComplete(true);
			}
		} // for(int i = 0; i < getMissions().length; ++i)
	}
	
	public Mission[] getMissions(){
		return missions;
	}

	public void setMissions(Mission[] missions) {
		this.missions = missions;
	}
}
