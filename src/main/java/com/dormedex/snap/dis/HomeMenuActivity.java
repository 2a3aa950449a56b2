/*
 * Shows the home screen. Its three buttons open a new game at snap depth 1, the settings screen or
 * the high scores, and every options menu item opens an email chooser. PlayerSettings is
 * initialised before the layout is set, so it is ready before any of those screens can be opened.
 * Settings and high scores start with no history, so they leave the back stack once the user moves
 * away from them.
 */
package com.dormedex.snap.dis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.dormedex.config.Config;
import com.dormedex.snap.R;
import com.dormedex.snap.player.PlayerSettings;

public class HomeMenuActivity extends Activity {

		
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first, before any screen reached from this menu reads PlayerSettings.
		PlayerSettings.initialise(getApplicationContext());
		setContentView(R.layout.home);
		Button newGameButton = (Button) findViewById(R.id.new_game);
		newGameButton.setOnClickListener(uiListener);
		Button settingsBtn = (Button) findViewById(R.id.settings);
		settingsBtn.setOnClickListener(uiListener);
		Button highScoresBtn = (Button) findViewById(R.id.highscores);
		highScoresBtn.setOnClickListener(uiListener);
		
	}

	View.OnClickListener uiListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.new_game) {	// Set up new game
				Intent i = new Intent(HomeMenuActivity.this, GameActivity.class);
				i.putExtra("SNAP_DEPTH", 1);
				startActivity(i);
			} else if(v.getId() == R.id.settings) {	// Settings activity
				Intent i = new Intent(HomeMenuActivity.this, SettingsActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i);
			} else if(v.getId() == R.id.highscores) {
				Intent i = new Intent(HomeMenuActivity.this, HighScoresActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(i);
			}
		}
	};

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.contact, menu);
        
        return true;	// menu popup as normal
    }
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		
		// make mail intent
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { Config.getEmailAddress() });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Config.getEmailSubject());
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		
		return true;
	}
	
}
