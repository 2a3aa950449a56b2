/*
 * Keeps the game's settings in static fields backed by the default `SharedPreferences`. The first
 * `getInstance` call opens the preferences and loads all four values. After that, each setter
 * updates one field and writes all four back.
 */
package com.dormedex.snap.dis;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsManager {
		
	public static final int DEFAULT_DIFFICULTY = 1;
	
	static SettingsManager self = null;
	
	public static final String APP_STORAGE_NAME = "dormedex_snap";
	private static SharedPreferences app_preferences;
	private static SharedPreferences.Editor editor;
	
	private static boolean soundOn = false;
	private static boolean punishIncorrect = false;
	private static int difficultySetting = 0;
	private static int snapDepth = 0;

	Context context;
	
	public enum DIFFICULTY_STETTINGS{
		/**
		 * Each difficulty holds the card delay value that `getCardTiming` returns. Ordinals 0 to 3
		 * are the indices stored as `difficultySetting`.
		 */
		EASY(1400),NORMAL(1050),HARD(750),PRO(600);
		
		int cardDelay = 0;
		
		DIFFICULTY_STETTINGS(int cardDelay){
			this.cardDelay = cardDelay;
		}
		
		public int getTime(){
			return cardDelay;
		}
		
	}
	
	private SettingsManager()
	{}
	
	public static SettingsManager getInstance(Context context)
	{
		// Only the first caller's `Context` is kept; later calls ignore their argument.
		// `LoadSettings` needs `app_preferences`, so it only works after this block has run.
		if (self == null)
		{
			self = new SettingsManager();
			self.context = context; 
			
			app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
			editor = app_preferences.edit();
			
			//load settings 
			LoadSettings();
		}         
		
		return self;
	}

	public int getCardTiming(){
		// With the default of 1, this resolves to NORMAL and returns 1050.
		return DIFFICULTY_STETTINGS.values()[difficultySetting].getTime();
	}
	
	public DIFFICULTY_STETTINGS getDifficulty(){
		DIFFICULTY_STETTINGS[] diff = DIFFICULTY_STETTINGS.values();
		return diff[difficultySetting];
	}
	
	public void setDifficulty(DIFFICULTY_STETTINGS difficulty){
		difficultySetting = difficulty.ordinal();
		saveSettings();
	}
	
	/**
	 * The value must be 0 to 3, because `getCardTiming` and `getDifficulty` use it to index
	 * `values()`.
	 */
	public void setDifficulty(int difficultyordinal){
		difficultySetting = difficultyordinal;
		saveSettings();
	}
	
	public void setSoundOn(boolean newSoundOn)
	{
		soundOn = newSoundOn;
		saveSettings();		
	}
	
	public boolean getSoundOn()
	{
		return soundOn;
	}
	
	public void setPunishIncorrect(boolean newPunishIncorrect)
	{
		punishIncorrect = newPunishIncorrect;
		saveSettings();		
	}
	
	public boolean getPunishIncorrect()
	{
		return punishIncorrect;
	}
	
	
	public void setSnapDepth(int newSpanDepth){
		snapDepth=newSpanDepth;
		
		saveSettings();
	}
	
	public int getSnapDepth(){
		return snapDepth;
	}
	
	public void saveSettings()
	{
		editor.putInt("difficulty", difficultySetting);
		editor.putBoolean("soundon", soundOn);
		editor.putInt("snapdepth", snapDepth);
		editor.putBoolean("punishincorrect", punishIncorrect);
		// `commit` writes synchronously on the calling thread.
		editor.commit();
	}

	public static void LoadSettings()
	{
		// Defaults on first run are difficulty 1 (NORMAL), sound on, depth 1 and punish-incorrect
		// off.
		difficultySetting = app_preferences.getInt("difficulty",DEFAULT_DIFFICULTY);
		soundOn = app_preferences.getBoolean("soundon",true);
		snapDepth = app_preferences.getInt("snapdepth",1);
		punishIncorrect = app_preferences.getBoolean("punishincorrect",false);
	}
	
	

}
