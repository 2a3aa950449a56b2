/*
 * Keeps the player's progress, snap counts, name and id in one shared instance and mirrors them
 * into a private SharedPreferences file. initialise must run once with a Context before
 * getInstance returns anything but null. The constructor loads the stored values, and each setter
 * or increment writes every field back, so the file stays in step with memory.
 */
package com.dormedex.snap.player;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerSettings {
	
	public static final String PREFS_NAME = "snap_settings";
	
	public static final String PREF_PROGRESS = "progress_setting";
	public static final String STAT_PLAYER_TOTAL_SNAP_COUNT = "total_snap_count";
	public static final String STAT_PLAYER_WEEK_SNAP_COUNT = "week_snap_count";
	public static final String STAT_PLAYER_DAY_SNAP_COUNT = "day_snap_count";
	public static final String STAT_PLAYER_NAME = "player_name";
	public static final String STAT_PLAYER_ID = "player_id";
	
	
	
	/**
	 * Static and set only by the constructor, so the preferences file comes from the first Context
	 * given to initialise.
	 */
	private static Context context = null;
	private static SharedPreferences prefs = null;

	private int totalSnapCount = 0;
	private int weekSnapCount = 0;
	private int daySnapCount = 0;
	private String playerName = "";
	private String playerId = "0";
	private int progress = 0;
	
	private static PlayerSettings self = null;
	
	private PlayerSettings(Context parentContext) {
		context = parentContext;
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		// Has to follow the prefs assignment because loadSettings reads through that static field.
		loadSettings();		
	}
	
	public static PlayerSettings getInstance() {		
		return self;
	}
	
	/**
	 * Later calls do nothing, so a second Context never replaces the first.
	 */
	public static void initialise(Context context) {
		if (self == null) {
			self = new PlayerSettings(context);
		}
	}
	
	public void incrementSnapCount() {
		++totalSnapCount;
		saveSettings();
	}
	
	public int getTotalSnapCount() {
		return totalSnapCount;
	}
		
	public int getDaySnapCount() {
		return daySnapCount;
	}
	
	public int getWeekSnapCount() {
		return weekSnapCount;
	}
	
	public String getPlayerId() {
		return playerId;
	}

	public void setPlayerId(String newPlayerId) {
		this.playerId = newPlayerId;
		saveSettings();
	}
	
	public void setPlayerName(String newPlayerName) {
		this.playerName = newPlayerName;
		saveSettings();
	}
	
	public String getPlayerName() {
		return playerName;
	}
	
	public int getProgress() {
		return progress;
	}
	
	/**
	 * Progress only rises: with progress 3, setProgress(2) keeps 3 and setProgress(5) stores 5;
	 * the save runs either way.
	 */
	public void setProgress(int newProgress) {	
		if (newProgress > progress) {
			progress = newProgress;
		}
		saveSettings();
	}

	public void loadSettings() {
		this.progress = prefs.getInt(PREF_PROGRESS, 0);
		this.totalSnapCount = prefs.getInt(STAT_PLAYER_TOTAL_SNAP_COUNT, 0);
		this.weekSnapCount = prefs.getInt(STAT_PLAYER_WEEK_SNAP_COUNT, 0);
		this.daySnapCount = prefs.getInt(STAT_PLAYER_DAY_SNAP_COUNT, 0);
		// A missing name loads as "player" rather than the empty field default.
		this.playerName = prefs.getString(STAT_PLAYER_NAME, "player");
		this.playerId = prefs.getString(STAT_PLAYER_ID, "0");
	}
	
	/**
	 * All six values go into one editor, so every change saves the full state; commit writes
	 * synchronously and its result is ignored.
	 */
	private void saveSettings() {
		SharedPreferences.Editor edit = prefs.edit();
			
		edit.putInt(PREF_PROGRESS, progress);
		edit.putInt(STAT_PLAYER_TOTAL_SNAP_COUNT, totalSnapCount);
		edit.putInt(STAT_PLAYER_WEEK_SNAP_COUNT, weekSnapCount);
		edit.putInt(STAT_PLAYER_DAY_SNAP_COUNT, daySnapCount);
		edit.putString(STAT_PLAYER_NAME, playerName);
		edit.putString(STAT_PLAYER_ID, playerId);
		
		edit.commit();
	}
	
}
