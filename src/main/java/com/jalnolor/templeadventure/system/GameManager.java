/*
 * Keeps the player's progress and shop state in one enum singleton, and copies most of it to the
 * activity's SharedPreferences. Every load method and most update methods reach those preferences
 * through getActivity(), so setActivity must run before loadGameData. loadGameData fills the
 * in-memory fields, hands the activity to MissionManager, loads its data, and then records today's
 * day number. Update methods usually change a field and commit the matching key at once. Several
 * also report events to MissionManager, such as a beaten high score, gold spent, power-up upgrades
 * and play on consecutive days.
 */
package com.jalnolor.templeadventure.system;

import android.app.Activity;
import android.content.SharedPreferences;

import com.jalnolor.templeadventure.system.game.PowerUpType;

import java.util.HashMap;
import java.util.HashSet;

public enum GameManager
{
	/**
	 * The single constant is the shared instance, created once by the JVM on first use, so every
	 * field below is global to the process.
	 */
	INSTANCE;
	
	/**
	 * mainMenuFirstTime and mute are never read from preferences, so they start over on each
	 * launch; showTutorial starts true and only loadShowTutorial or updateShowTutorial turn it
	 * off.
	 */
	private boolean mainMenuFirstTime = true, showTutorial = true, noAds = false, iRateFirst, mute = false, waitingMoreGames;
	/**
	 * level and lastLevel are reset to 1 and 0 on every load, while maxLevel is persisted;
	 * coinMultiplier is only ever 1 or 2.
	 */
	private int highScore, timesPlayedTotal, iRateLast, lastLevel, level, maxLevel, itemSaveMeQty, totalCoins, coinMultiplier = 1, totalCoinsCollected;
	private long totalHeight;
	/**
	 * Character here is the game's own enum (it has values() and CHARACTER_* constants), not
	 * java.lang.Character.
	 */
	private Character currentCharacter;
	/**
	 * Unlocked characters; being a set, repeated unlocks are ignored, and after loadCharacters it
	 * always holds CHARACTER_NORMAL.
	 */
	private HashSet<Character> characters = new HashSet<Character>();
	/**
	 * After loadPowerUps it has one entry per PowerUpType, with 0 meaning never upgraded.
	 */
	private HashMap<PowerUpType, Integer> powerUps = new HashMap<PowerUpType, Integer>();
	/**
	 * Incremented by countLowScore and never saved, so it counts low runs for this process only.
	 */
	public int lowScore = 0;
	public boolean lowScoreFirstPopUp = true;
	
	// Free Gold
	private boolean freeGoldLikeGame, freeGoldLikeCompany;
	/**
	 * Day numbers (milliseconds since the epoch divided by 86,400,000) of the last invite and the
	 * last video, used to restart each daily count.
	 */
	private int lastDayMail, lastDayVideo;
	
	// Pop Up Deluxe Pack
	private boolean popupDeluxePackFirst;
	/**
	 * Last holds timesPlayedTotal at the moment the popup was shown; Trigger counts plays since
	 * then.
	 */
	private int popupDeluxePackLast, popupDeluxePackTrigger;
	
	// Pop Up Double Gold
	private boolean popupDoubleGoldFirst, popupDoubleGoldTrigger2;
	/**
	 * popupDoubleGoldTrigger2 is raised when a play bumps the double-gold trigger and cleared by
	 * updatePopupDoubleGoldTrigger2; it is not saved, and loadPopupInfo resets it to false.
	 */
	private int popupDoubleGoldLast, popupDoubleGoldTrigger;
	
	// Not Saved Locally
	private Activity activity;
	private SceneType previousScene;
	public boolean isRestore = false;
	private boolean doingPurchase = false, showDeluxePopUp = true;
	/**
	 * Per-run values: score is set by setScore and currentPlayCoins accumulates through
	 * addCurrentPlayCoins.
	 */
	private int currentPlayCoins, score;
	private String mUrl;
	
	// Store Tutorial
	public boolean skipShopTutorial = false;
	public boolean showShopTutorial = false;

	/**
	 * Requires setActivity first, since each loader calls getActivity().getPreferences and a null
	 * activity throws NullPointerException.
	 */
	public void loadGameData()
	{
		loadNoAds();
		loadCharacters();
		loadHeight();
		loadIRate();
		loadTotalTimesPlayed();
		loadShowTutorial();
		loadTotalCoins();
		loadSaveMeQty();
		loadPowerUps();
		loadLevelInfo();
		loadDoubleCoins();
		loadFreeGoldInfo();
		loadPopupInfo();
		loadShopTutorial();
		
		// Cleared on every load, whatever its previous value was.
		waitingMoreGames = false;
		
		DLog.w("GameManager", "Mission Manager Set Activity");
		MissionManager.INSTANCE.setActivity(getActivity());
		DLog.w("GameManager", "Mission Manager Load");
		MissionManager.INSTANCE.loadMissionsData();
		// Runs after MissionManager has loaded, so the consecutive-day event it may send arrives
		// after the mission data is in place.
		updateLastDayPlayed();
	}
	
	private void loadShopTutorial()
	{
		// getPreferences(0) opens the activity's own private preferences file; mode 0 is
		// MODE_PRIVATE.
		SharedPreferences sp = getActivity().getPreferences(0);
		
		skipShopTutorial = sp.getBoolean(Constants.SP_SKIP_TUTORIAL_SHOP, false);
		showShopTutorial = sp.getBoolean(Constants.SP_SHOW_TUTORIAL_SHOP, false);
	}
	
	/**
	 * Sets both skip and show to true with separate commits; a later updateShowShopTutorial clears
	 * only show, leaving skip true and show false.
	 */
	public void updateSkipShopTutorial()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		sp.edit().putBoolean(Constants.SP_SKIP_TUTORIAL_SHOP, true).commit();
		skipShopTutorial = true;
		
		sp.edit().putBoolean(Constants.SP_SHOW_TUTORIAL_SHOP, true).commit();
		showShopTutorial = true;
	}
	
	public void updateShowShopTutorial()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		sp.edit().putBoolean(Constants.SP_SHOW_TUTORIAL_SHOP, false).commit();
		showShopTutorial = false;
	}

	/**
	 * Compares whole UTC day numbers. With stored 19000, today 19001 fires the event, 19000 does
	 * not, and 19002 does not. On the first run the default equals today, so nothing fires.
	 */
	private void updateLastDayPlayed()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		// 24*60*60*1000 is 86,400,000, which fits in an int; the division happens in long because
		// currentTimeMillis returns a long.
		long today = System.currentTimeMillis() / (24 * 60 * 60 * 1000);
		long lastDay = sp.getLong(Constants.SP_KEY_LAST_DAY_PLAYED, today);
		
		DLog.d("GameManager", "Last Day = " + lastDay + ", Today = " + today);
		
		// Overwrites the stored day before comparing; lastDay already holds the old value.
		sp.edit().putLong(Constants.SP_KEY_LAST_DAY_PLAYED, today).commit();
		
		// Fires only when the stored day is yesterday.
		if (today == lastDay + 1)
		{
			MissionManager.INSTANCE.playedTwoDaysInARow();
		}
	}

	private void loadLevelInfo()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		level = 1;
		lastLevel = 0;
		maxLevel = sp.getInt(Constants.SP_KEY_LEVEL_MAX, 0);
	}

	private void loadNoAds()
	{
		SharedPreferences sp = getActivity().getPreferences(0);

		noAds = sp.getBoolean("IAP: No Ads", false);
	}

	public void setNoAds()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		sp.edit().putBoolean("IAP: No Ads", true).commit();
		noAds = true;
	}

	public boolean hasNoAds()
	{
		return noAds;
	}

	/**
	 * Only adds to the set, so calling it again keeps earlier unlocks. The current choice is not
	 * saved, and each load resets it to the normal character.
	 */
	private void loadCharacters()
	{
		SharedPreferences sp = getActivity().getPreferences(0);

		for (Character pers : Character.values())
		{
			if (sp.getBoolean("Character: " + pers.toString(), false))
			{
				characters.add(pers);
			}
		}

		// First One
		characters.add(Character.CHARACTER_NORMAL);
		
		// Current
		currentCharacter = Character.CHARACTER_NORMAL;
	}

	public boolean isCharacterAvailable(Character pers)
	{
		return characters.contains(pers);
	}

	/**
	 * Writes the preference only for a character not yet owned, so repeat unlocks cost no commit.
	 */
	public void addNewCharacter(Character pers)
	{
		if (!characters.contains(pers))
		{
			SharedPreferences sp = getActivity().getPreferences(0);
			sp.edit().putBoolean("Character: " + pers.toString(), true).commit();
			characters.add(pers);
		}
	}

	/**
	 * A locked character is ignored silently, and the current choice stays as it was.
	 */
	public void changeCurrentCharacter(Character pers)
	{
		if (isCharacterAvailable(pers))
		{
			currentCharacter = pers;
		}
	}

	public Character getCurrentCharacter()
	{
		return currentCharacter;
	}

	private void loadHeight()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		highScore = sp.getInt(Constants.SP_KEY_HIGHSCORE, 0);
		totalHeight = sp.getLong(Constants.SP_KEY_TOTALHEIGHT, 0L);
	}

	/**
	 * Only a strictly higher score is saved. With highScore 1200, a score of 1500 is stored and
	 * reported to MissionManager, while 1200 does nothing. loadHeight then re-reads the field from
	 * preferences.
	 */
	public void setHighScore(int score)
	{
		if (highScore < score)
		{
			SharedPreferences sp = getActivity().getPreferences(0);
			sp.edit().putInt(Constants.SP_KEY_HIGHSCORE, score).commit();
			loadHeight();
			
			MissionManager.INSTANCE.beatTheHighScore();
		}
	}

	public int getHighScore()
	{
		return highScore;
	}

	private void loadIRate()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		iRateFirst = sp.getBoolean(Constants.SP_KEY_APPRATER_FIRST, false);
		iRateLast = sp.getInt(Constants.SP_KEY_APPRATER_LAST, 0);
	}
	
	/**
	 * Each call also runs countLowScore, so setting the score twice in one run counts a low score
	 * twice.
	 */
	public void setScore(int pScore)
	{
		score = pScore;
		
		countLowScore();	
	}
	
	public int getScore()
	{
		return score;
	}
	
	/**
	 * Counts runs with a score below 1500. It is called from every setScore and is not
	 * persisted.
	 */
	public void countLowScore()
	{
		// The comparison is strict: 1499 counts and 1500 does not.
		if (getScore() < 1500)
		{
			lowScore ++;
		}
	}
	
	public void setMute(boolean ON_OFF)
	{
		mute = ON_OFF;
	}
	
	public boolean isMute()
	{
		return mute;
	}
	
	public void setUrl(String pUrl)
	{
		mUrl = pUrl;
	}
	
	public String getUrl()
	{
		return mUrl;
	}
	
	/**
	 * Stores the current total play count as the play at which the rate prompt last appeared, then
	 * reloads both rate fields.
	 */
	public void updateIRateLast()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		sp.edit().putInt(Constants.SP_KEY_APPRATER_LAST, timesPlayedTotal).commit();
		loadIRate();
	}

	public int getIRateLast()
	{
		return iRateLast;
	}

	/**
	 * Marks the first rate prompt as done and reloads, so getIRateFirst returns true from then on.
	 */
	public void updateIRateFirst()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		sp.edit().putBoolean(Constants.SP_KEY_APPRATER_FIRST, true).commit();
		loadIRate();
	}

	public boolean getIRateFirst()
	{
		return iRateFirst;
	}

	/**
	 * Pre-increments the field before writing it, for example 9 becomes 10 and 10 is saved, then
	 * re-reads the field from preferences.
	 */
	public void updateTotalTimesPlayed()
	{
		SharedPreferences preferences = getActivity().getPreferences(0);
		preferences.edit().putInt(Constants.SP_KEY_APPRATER_TIMES_PLAYED_TOTAL, ++timesPlayedTotal).commit();
		loadTotalTimesPlayed();
	}

	private void loadTotalTimesPlayed()
	{
		SharedPreferences preferences = getActivity().getPreferences(0);
		timesPlayedTotal = preferences.getInt(Constants.SP_KEY_APPRATER_TIMES_PLAYED_TOTAL, 0);
	}
	
	public int getTotalTimesPlayed()
	{
		return timesPlayedTotal;
	}

	public boolean isMainMenuFirstTime()
	{
		return mainMenuFirstTime;
	}

	public void updateMainMenuFirstTime()
	{
		mainMenuFirstTime = false;
	}
	
	/**
	 * Can only turn the tutorial off; below the limit, showTutorial keeps its initial true.
	 */
	private void loadShowTutorial()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		int times = sp.getInt(Constants.SP_KEY_TUTORIAL_TIMES_SHOWED, 0);
		if (times >= Constants.TUTORIAL_TIMES_MAX)
		{
			showTutorial = false;
		}
	}
	
	public boolean willShowTutorial()
	{
		return showTutorial;
	}
	
	/**
	 * Adds one to the stored count each call and keeps counting past the limit; showTutorial turns
	 * false once the new count reaches TUTORIAL_TIMES_MAX.
	 */
	public void updateShowTutorial()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		int times = sp.getInt(Constants.SP_KEY_TUTORIAL_TIMES_SHOWED, 0);
		times++;
		if (times >= Constants.TUTORIAL_TIMES_MAX)
		{
			showTutorial = false;
		}
		
		sp.edit().putInt(Constants.SP_KEY_TUTORIAL_TIMES_SHOWED, times).commit();
	}
	
	/**
	 * Zeroes the saved count so the tutorial shows again for the full number of times.
	 */
	public void resetTutorial()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		sp.edit().putInt(Constants.SP_KEY_TUTORIAL_TIMES_SHOWED, 0).commit();
		
		showTutorial = true;
	}

	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}
	
	public int getCurrentLevel()
	{
		return level;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public int getLastLevel()
	{
		return lastLevel;
	}
	
	public void setLastLevel(int lastLevel)
	{
		this.lastLevel = lastLevel;
	}
	
	public int getMaximumLevel()
	{
		return maxLevel;
	}
	
	/**
	 * Only raises the saved maximum. If level is 4 and maxLevel is 3, 4 is stored; a level at or
	 * below the maximum changes nothing.
	 */
	public void updateMaximumLevel()
	{
		if (level > maxLevel)
		{
			maxLevel = level;
			
			SharedPreferences sp = getActivity().getPreferences(0);
			sp.edit().putInt(Constants.SP_KEY_LEVEL_MAX, level).commit();
		}
	}

	public int getTotalCoins()
	{
		return totalCoins;
	}
	
	public int getTotalCoinsCollected()
	{
		return totalCoinsCollected;
	}
	
	public void loadTotalCoins()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		totalCoins = sp.getInt(Constants.SP_KEY_TOTALCOINS, 0);
		totalCoinsCollected = sp.getInt(Constants.SP_KEY_TOTAL_COLLECTED_COINS, 0);
	}
	
	/**
	 * Writes both totals with two separate commits.
	 */
	private void saveCoins()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		sp.edit().putInt(Constants.SP_KEY_TOTALCOINS, totalCoins).commit();
		sp.edit().putInt(Constants.SP_KEY_TOTAL_COLLECTED_COINS, totalCoinsCollected).commit();
	}

	/**
	 * Lowers only the balance; totalCoinsCollected stays as a lifetime total. The amount goes to
	 * MissionManager before saving.
	 */
	public void spendCoins(int coins)
	{
		totalCoins -= coins;
		
		MissionManager.INSTANCE.spendGold(coins);
		saveCoins();
	}

	/**
	 * Raises the balance and the lifetime total by the same amount; coinMultiplier is not applied
	 * here.
	 */
	public void addCoins(int coins)
	{
		totalCoins += coins;
		totalCoinsCollected += coins;

		saveCoins();
	}
	
	public SceneType getPreviousScene()
	{
		return previousScene;
	}
	
	public void setPreviousScene(SceneType previousScene)
	{
		this.previousScene = previousScene;
	}
	
	public void loadSaveMeQty()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		itemSaveMeQty = sp.getInt(Constants.SP_KEY_SAVEME_QUANTITY, 0);
	}
	
	public int getSaveMeQty()
	{
		return itemSaveMeQty;
	}
	
	/**
	 * Decrements and commits the new quantity without looking at the current count.
	 */
	public void spendSaveMe()
	{
		itemSaveMeQty--;
		
		SharedPreferences sp = getActivity().getPreferences(0);
		sp.edit().putInt(Constants.SP_KEY_SAVEME_QUANTITY, itemSaveMeQty).commit();
	}
	
	public void addSaveMe(int qty)
	{
		itemSaveMeQty += qty;
		
		SharedPreferences sp = getActivity().getPreferences(0);
		sp.edit().putInt(Constants.SP_KEY_SAVEME_QUANTITY, itemSaveMeQty).commit();
	}
	
	/**
	 * Reads key "PowerUp: " plus the type name, defaulting to 0, and overwrites each map entry.
	 */
	public void loadPowerUps()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		for (PowerUpType t : PowerUpType.values())
		{
			powerUps.put(t, sp.getInt("PowerUp: " + t.toString(), 0));
		}
	}
	
	/**
	 * Relies on loadPowerUps having filled every type, since unboxing a missing entry throws
	 * NullPointerException.
	 */
	public int getPowerUpLevel(PowerUpType pType)
	{
		return powerUps.get(pType);
	}
	
	/**
	 * Adds exactly one level with no upper limit here, commits it, then tells MissionManager the
	 * index of the type.
	 */
	public void upgradePowerUp(PowerUpType pType)
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		int newLevel = powerUps.get(pType) + 1;
		powerUps.put(pType, newLevel);
		
		sp.edit().putInt("PowerUp: " + pType.toString(), newLevel).commit();
		
		// Mission power-up indices: 0 super jump, 1 floor delay, 2 magnet, 3 slow fall
		switch (pType)
		{
			case POWERUPTYPE_SUPERJUMP:
				MissionManager.INSTANCE.upgradePowerUp(0);
				break;
			case POWERUPTYPE_FLOORDELAY:
				MissionManager.INSTANCE.upgradePowerUp(1);
				break;
			case POWERUPTYPE_MAGNET:
				MissionManager.INSTANCE.upgradePowerUp(2);
				break;
			case POWERUPTYPE_SLOWFALL:
				MissionManager.INSTANCE.upgradePowerUp(3);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Reads the flag from preferences on every call; no field caches it.
	 */
	public boolean didBuyDeluxePack()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		return sp.getBoolean("Bought Deluxe Pack", false);
	}
	
	/**
	 * Sets all four power-ups to level 5, replacing their old levels instead of adding. It then
	 * unlocks two characters and turns on double coins. MissionManager is not told about these
	 * upgrades.
	 */
	public void boughtDeluxePack()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		sp.edit().putBoolean("Bought Deluxe Pack", true).commit();
		
		powerUps.put(PowerUpType.POWERUPTYPE_FLOORDELAY, 5);
		sp.edit().putInt("PowerUp: " + PowerUpType.POWERUPTYPE_FLOORDELAY.toString(), 5).commit();
		
		powerUps.put(PowerUpType.POWERUPTYPE_MAGNET, 5);
		sp.edit().putInt("PowerUp: " + PowerUpType.POWERUPTYPE_MAGNET.toString(), 5).commit();
		
		powerUps.put(PowerUpType.POWERUPTYPE_SLOWFALL, 5);
		sp.edit().putInt("PowerUp: " + PowerUpType.POWERUPTYPE_SLOWFALL.toString(), 5).commit();
		
		powerUps.put(PowerUpType.POWERUPTYPE_SUPERJUMP, 5);
		sp.edit().putInt("PowerUp: " + PowerUpType.POWERUPTYPE_SUPERJUMP.toString(), 5).commit();
		
		addNewCharacter(Character.CHARACTER_GIRL);
		addNewCharacter(Character.CHARACTER_KID);
		
		// Double Coins
		boughtDoubleCoins();
	}

	public int getCoinMultiplier()
	{
		return coinMultiplier;
	}
	
	public void boughtDoubleCoins()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		sp.edit().putBoolean("Bought Double Coins", true).commit();
		
		coinMultiplier = 2;
	}
	
	public boolean hasDoubleCoins()
	{
		return coinMultiplier > 1;
	}
	
	/**
	 * The saved flag alone chooses the multiplier: true gives 2 and false gives 1.
	 */
	private void loadDoubleCoins()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		if (sp.getBoolean("Bought Double Coins", false))
		{
			coinMultiplier = 2;
		}
		else
		{
			coinMultiplier = 1;
		}
	}
	
	private void loadFreeGoldInfo()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		freeGoldLikeGame = sp.getBoolean(Constants.SP_KEY_FREEGOLD_FACEBOOK_GAME, false);
		freeGoldLikeCompany = sp.getBoolean(Constants.SP_KEY_FREEGOLD_FACEBOOK_COMPANY, false);
	
		lastDayMail = sp.getInt(Constants.SP_KEY_LAST_DAY_MAIL, 0);
		lastDayVideo = sp.getInt(Constants.SP_KEY_LAST_DAY_VIDEO, 0);
	}
	
	private void loadPopupInfo()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		// Deluxe Pack
		popupDeluxePackFirst = sp.getBoolean(Constants.SP_KEY_POPUP_DELUXEPACK_FIRST, false);
		popupDeluxePackLast = sp.getInt(Constants.SP_KEY_POPUP_DELUXEPACK_LAST, 0);
		popupDeluxePackTrigger = sp.getInt(Constants.SP_KEY_POPUP_DELUXEPACK_TRIGGER, 0);
		
		// Double Gold
		popupDoubleGoldFirst = sp.getBoolean(Constants.SP_KEY_POPUP_DOUBLEGOLD_FIRST, false);
		popupDoubleGoldLast = sp.getInt(Constants.SP_KEY_POPUP_DOUBLEGOLD_LAST, 0);
		popupDoubleGoldTrigger = sp.getInt(Constants.SP_KEY_POPUP_DOUBLEGOLD_TRIGGER, 0);
		popupDoubleGoldTrigger2 = false;
	}
	
	public boolean didLikeGame()
	{
		return freeGoldLikeGame;
	}
	
	public void likedGame()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		freeGoldLikeGame = true;
		
		sp.edit().putBoolean(Constants.SP_KEY_FREEGOLD_FACEBOOK_GAME, true).commit();
	}
	
	public boolean didLikeCompany()
	{
		return freeGoldLikeCompany;
	}
	
	public void likedCompany()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		freeGoldLikeCompany = true;
		
		sp.edit().putBoolean(Constants.SP_KEY_FREEGOLD_FACEBOOK_COMPANY, true).commit();
	}
	
	/**
	 * True only when the last invite was today and at least three were sent. A count of 3 left
	 * over from yesterday gives false.
	 */
	public boolean didInviteFriend()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		int today = (int) (System.currentTimeMillis() / (24 * 60 * 60 * 1000));
		int times = sp.getInt(Constants.SP_KEY_FREEGOLD_MAIL_TIMES, 0);
		
		if (today == lastDayMail)
		{
			if (times >= 3)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * A first invite on a new day saves 1, for example when lastDayMail is 19000, today is 19001
	 * and the stored count is 3. A second invite the same day saves 2.
	 */
	public void invitedFriend()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		// Day numbers fit easily in an int, so the cast keeps the value.
		int today = (int) (System.currentTimeMillis() / (24 * 60 * 60 * 1000));
		int times = sp.getInt(Constants.SP_KEY_FREEGOLD_MAIL_TIMES, 0);
		// A new day's first invite starts the count again
		if (today != lastDayMail)
			times = 0;
		sp.edit().putInt(Constants.SP_KEY_LAST_DAY_MAIL, today).commit();
		sp.edit().putInt(Constants.SP_KEY_FREEGOLD_MAIL_TIMES, times + 1).commit();
		
		lastDayMail = today;
	}
	
	public boolean didWatchVideo()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		int today = (int) (System.currentTimeMillis() / (24 * 60 * 60 * 1000));
		int times = sp.getInt(Constants.SP_KEY_FREEGOLD_VIDEO_TIMES, 0);
		
		if (today == lastDayVideo)
		{
			if (times >= 3)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Same daily counting as invitedFriend, using the video keys and lastDayVideo.
	 */
	public void watchedVideo()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		int today = (int) (System.currentTimeMillis() / (24 * 60 * 60 * 1000));
		int times = sp.getInt(Constants.SP_KEY_FREEGOLD_VIDEO_TIMES, 0);
		// A new day's first video starts the count again
		if (today != lastDayVideo)
			times = 0;
		sp.edit().putInt(Constants.SP_KEY_LAST_DAY_VIDEO, today).commit();
		sp.edit().putInt(Constants.SP_KEY_FREEGOLD_VIDEO_TIMES, times + 1).commit();
		
		lastDayVideo = today;
	}
	
	public void setCurrentPlayCoins(int coins)
	{
		currentPlayCoins = coins;
	}
	
	public void addCurrentPlayCoins(int coins)
	{
		currentPlayCoins += coins;
	}
	
	public int getCurrentPlayCoins()
	{
		return currentPlayCoins;
	}
	
	/**
	 * Marks the popup as shown once, saves the current play count as the last showing, and resets
	 * the trigger to 0 in memory and in preferences.
	 */
	public void updatePopupDeluxePack()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		if (!popupDeluxePackFirst)
		{
			popupDeluxePackFirst = true;
			sp.edit().putBoolean(Constants.SP_KEY_POPUP_DELUXEPACK_FIRST, true).commit();
		}
		
		// Records the play count when the popup was shown, and saves the trigger reset with it.
		popupDeluxePackLast = timesPlayedTotal;
		popupDeluxePackTrigger = 0;
		sp.edit().putInt(Constants.SP_KEY_POPUP_DELUXEPACK_LAST, popupDeluxePackLast).commit();
		sp.edit().putInt(Constants.SP_KEY_POPUP_DELUXEPACK_TRIGGER, popupDeluxePackTrigger).commit();
	}
	
	/**
	 * There are three cases. An owner of the pack gets 0, not saved. Before the first showing, the
	 * trigger jumps to POPUP_DELUXEPACK_TRIGGER_MAX in memory only. After that, each call adds one
	 * and saves, for example 2 becomes 3.
	 */
	public void updatePopupDeluxePackTrigger()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		if (didBuyDeluxePack())
		{
			popupDeluxePackTrigger = 0;
		}
		else if (!popupDeluxePackFirst)
		{
			popupDeluxePackTrigger = Constants.POPUP_DELUXEPACK_TRIGGER_MAX;
		}
		else
		{
			popupDeluxePackTrigger++;
			sp.edit().putInt(Constants.SP_KEY_POPUP_DELUXEPACK_TRIGGER, popupDeluxePackTrigger).commit();
		}
	}
	
	public void updatePopupDoubleGold()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		if (!popupDoubleGoldFirst)
		{
			popupDoubleGoldFirst = true;
			sp.edit().putBoolean(Constants.SP_KEY_POPUP_DOUBLEGOLD_FIRST, true).commit();
		}
		
		popupDoubleGoldLast = timesPlayedTotal;
		popupDoubleGoldTrigger = 0;
		sp.edit().putInt(Constants.SP_KEY_POPUP_DOUBLEGOLD_LAST, popupDoubleGoldLast).commit();
		sp.edit().putInt(Constants.SP_KEY_POPUP_DOUBLEGOLD_TRIGGER, popupDoubleGoldTrigger).commit();
	}
	
	/**
	 * Owners of double coins keep the trigger at 0. For others, each call adds one and raises the
	 * second flag. Before the first showing, reaching POPUP_DOUBLEGOLD_TRIGGER_MAX_FIRST jumps the
	 * count to POPUP_DOUBLEGOLD_TRIGGER_MAX. The result is saved.
	 */
	public void updatePopupDoubleGoldTrigger()
	{
		SharedPreferences sp = getActivity().getPreferences(0);
		
		if (hasDoubleCoins())
		{
			popupDoubleGoldTrigger = 0;
		}
		else
		{
			popupDoubleGoldTrigger++;
			popupDoubleGoldTrigger2 = true;
			if (!popupDoubleGoldFirst)
			{
				if (popupDoubleGoldTrigger >= Constants.POPUP_DOUBLEGOLD_TRIGGER_MAX_FIRST)
				{
					popupDoubleGoldTrigger = Constants.POPUP_DOUBLEGOLD_TRIGGER_MAX;
				}
			}
			sp.edit().putInt(Constants.SP_KEY_POPUP_DOUBLEGOLD_TRIGGER, popupDoubleGoldTrigger).commit();
		}
	}
	
	/**
	 * Clears the per-process flag raised by updatePopupDoubleGoldTrigger.
	 */
	public void updatePopupDoubleGoldTrigger2()
	{
		popupDoubleGoldTrigger2 = false;
	}
	
	public int getPopupDeluxePackTrigger()
	{
		return popupDeluxePackTrigger;
	}
	
	public int getPopupDoubleGoldTrigger()
	{
		return popupDoubleGoldTrigger;
	}
	
	public boolean getPopupDoubleGoldTrigger2()
	{
		return popupDoubleGoldTrigger2;
	}
	
	public boolean getDoingPurchase()
	{
		return doingPurchase;
	}
	
	public void setDoingPurchase(boolean doingPurchase)
	{
		this.doingPurchase = doingPurchase;
	}
	
	public void setShowDeluxePopUp(boolean show)
	{
		this.showDeluxePopUp = show;
	}
	
	public boolean showDeluxePopUp()
	{
		return showDeluxePopUp;
	}

	/**
	 * Process-only flag, set by callers and forced to false by loadGameData.
	 */
	public boolean isWaitingForMoreGames()
	{
		return waitingMoreGames;
	}
	
	public void setWaitingMoreGames(boolean state)
	{
		waitingMoreGames = state;
	}
}
