/*
 * Holds the game's fixed settings as compile-time constants: popup thresholds, in-app purchase
 * product IDs with their coin amounts, tutorial and mission limits, power-up prices, and the key
 * strings under which purchases, progress, counters and timestamps are stored in Android
 * SharedPreferences. The enum has a single instance, SINGLETON, but every field is static, so
 * callers read them as Constants.NAME without touching the instance. The key strings name saved
 * data, so renaming one leaves values already stored under the old string unread.
 */
package com.jalnolor.templeadventure.system;

public enum Constants {
	// Class members
	SINGLETON;
	
	// Popups
	public static final int POPUP_DELUXEPACK_LEVEL_MIN = 5;
	/**
	 * Limits come in pairs per popup: the deluxe-pack popup has a level floor of 5 and a trigger
	 * ceiling of 5, while the double-gold popup has a coin floor of 10 and a trigger ceiling of
	 * 12, or 7 for its first showing.
	 */
	public static final int POPUP_DELUXEPACK_TRIGGER_MAX = 5;
	public static final int POPUP_DOUBLEGOLD_COINS_MIN = 10;
	public static final int POPUP_DOUBLEGOLD_TRIGGER_MAX = 12;
	public static final int POPUP_DOUBLEGOLD_TRIGGER_MAX_FIRST = 7;
	
	// IAPs
	public static final String IAP_SKU_GOLD1 = "temple.gold1";
	/**
	 * The four gold product IDs pair by number with the coin amounts below; for example,
	 * temple.gold3 goes with IAP_GOLD3_COINS = 5000.
	 */
	public static final String IAP_SKU_GOLD2 = "temple.gold2";
	public static final String IAP_SKU_GOLD3 = "temple.gold3";
	public static final String IAP_SKU_GOLD4 = "temple.gold4";
	public static final String IAP_SKU_CHARACTER_GIRL = "temple.girl";
	public static final String IAP_SKU_CHARACTER_KID = "temple.boy";
	public static final String IAP_SKU_DOUBLECOINS = "temple.doublecoins";
	public static final String IAP_SKU_DELUXEPACK = "temple.deluxepack";
	public static final String IAP_SKU_NOADS = "temple.noads";
	public static final int IAP_GOLD1_COINS = 500;
	public static final int IAP_GOLD2_COINS = 2000;
	public static final int IAP_GOLD3_COINS = 5000;
	public static final int IAP_GOLD4_COINS = 20000;
	
	// Start popups
	public static final String SP_SHOW_TUTORIAL_SHOP = "ShowShopTutorial";
	public static final String SP_SKIP_TUTORIAL_SHOP = "SkipShopTutorial";
	public static final int TUTORIAL_RESET_HEIGHT = 1500;
	
	// Missions
	public static final int MISSIONS_TOTAL = 17;
	
	// Power-up prices and tutorial limit
	public static final int[] POWERUP_PRICE = {0, 50, 200, 500, 1000, 2000};
	/**
	 * Works with SP_KEY_TUTORIAL_TIMES_SHOWED, which stores a count that this value of 2 caps.
	 */
	public static final int TUTORIAL_TIMES_MAX = 2;
	
	// SharedPreferences data keys
	public static final String SP_KEY_DOUBLE_COINS = "Bought Double Coins";
	public static final String SP_KEY_DELUXE_PACK = "Bought Deluxe Pack";
	public static final String SP_KEY_IAP_NOADS = "IAP: No Ads";
	
	public static final String SP_KEY_MISSION_LIST = "Mission List";
	/**
	 * Keys ending in a space or ": " act as prefixes, so a suffix is appended to build one key per
	 * mission or per mission field.
	 */
	public static final String SP_KEY_MISSION_ = "Mission ";
	public static final String SP_KEY_MISSION_X_ = "Mission X: ";
	public static final String SP_KEY_MISSION_Y_ = "Mission Y: ";
	public static final String SP_KEY_MISSION_REWARD_ = "Mission Reward: ";
	public static final String SP_KEY_MISSION_TOGO_ = "Mission to go: ";
	public static final String SP_KEY_MISSION_COMPLETE_ = "Mission Complete: ";
	public static final String SP_KEY_MISSION_CREATED_FIRST = "Created First Missions";
	public static final String SP_KEY_MISSION_COMPLETED_ALL = "Completed All Missions Once";

	/**
	 * Each of the two popups keeps its own Last, Trigger and First entry, matching the limit pairs
	 * at the top.
	 */
	public static final String SP_KEY_POPUP_DOUBLEGOLD_LAST = "Popup Double Gold Last";
	public static final String SP_KEY_POPUP_DELUXEPACK_LAST = "Popup Deluxe Pack Last";
	public static final String SP_KEY_POPUP_DOUBLEGOLD_TRIGGER = "Popup Double Gold Trigger";
	public static final String SP_KEY_POPUP_DELUXEPACK_TRIGGER = "Popup Deluxe Pack Trigger";
	public static final String SP_KEY_POPUP_DOUBLEGOLD_FIRST = "Popup Double Gold First";
	public static final String SP_KEY_POPUP_DELUXEPACK_FIRST = "Popup Deluxe Pack First";

	public static final String SP_KEY_TUTORIAL_TIMES_SHOWED = "Tutorial Times";
	
	public static final String SP_KEY_LEVEL_MAX = "Maximum Level Reached";
	public static final String SP_KEY_TOTALCOINS = "Total Coins";
	public static final String SP_KEY_TOTALHEIGHT = "Total Height";
	public static final String SP_KEY_TOTAL_COLLECTED_COINS = "Total Coins Collected Ever";
	public static final String SP_KEY_HIGHSCORE = "High Score";
	
	public static final String SP_KEY_LAST_DAY_PLAYED = "Last Day Played";
	
	/**
	 * These are prefixes too, so each power-up and each character gets its own stored entry.
	 */
	public static final String SP_KEY_POWERUP_ = "PowerUp: ";
	public static final String SP_KEY_CHARACTER_ = "Character: ";
	
	public static final String SP_KEY_SAVEME_QUANTITY = "Save Me Quantity";
	
	/**
	 * The mail and video entries each pair a last-day key with a times counter further down.
	 */
	public static final String SP_KEY_LAST_DAY_MAIL = "Last Day Mail";
	public static final String SP_KEY_LAST_DAY_VIDEO = "Last Day Video";
	public static final String SP_KEY_FREEGOLD_FACEBOOK_GAME = "Free Gold: Like Temple on Facebook";
	public static final String SP_KEY_FREEGOLD_FACEBOOK_COMPANY = "Free Gold: Like Us on Facebook";
	public static final String SP_KEY_FREEGOLD_MAIL = "Free Gold: e-mail";
	public static final String SP_KEY_FREEGOLD_VIDEO = "Free Gold: Watch a Video";
	public static final String SP_KEY_FREEGOLD_MAIL_TIMES = "Sent Mail Times";
	public static final String SP_KEY_FREEGOLD_VIDEO_TIMES = "Watched Video Times";
	
	// AppRater settings
	public static final int APPRATER_MIN_TIMES_PLAYED = 3;
	public static final int APPRATER_LEVEL_MIN = 7;
	public static final int APPRATER_INTERVAL_MIN = 7;
	public static final String SP_KEY_APPRATER_FIRST = "AppRater First Popup";
	public static final String SP_KEY_APPRATER_LAST = "AppRater Last Popup Time";
	public static final String SP_KEY_APPRATER_TIMES_PLAYED_TOTAL = "Total Times Played";
}
