/*
 * Settings screen with four buttons. Two of them flip sound and punish-incorrect flags held by
 * `SettingsManager`, one picks a difficulty from a list, and one opens a dialog that edits the
 * player's display name in `PlayerSettings`. A name change is also sent to the server on a
 * background thread. After every change, `updateButtonText` rereads all settings and relabels the
 * four buttons. Any options menu item opens an email chooser.
 */
package com.dormedex.snap.dis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dormedex.config.Config;
import com.dormedex.snap.R;
import com.dormedex.snap.player.PlayerSettings;
import com.dormedex.snap.player.ServerComms;

public class SettingsActivity extends Activity{
	
	View dialogView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before `updateButtonText` and the dialog callbacks, because they call
		// `PlayerSettings.getInstance()`.
		PlayerSettings.initialise(getApplicationContext());
		
		setContentView(R.layout.settings);
		
		// Inflated once and reused each time the name dialog appears. Both `onCreateDialog` and
		// `onPrepareDialog` look up the name box inside this same view.
		dialogView = getLayoutInflater().inflate(R.layout.enter_name_dlg, null);
		
		Button soundBtn = (Button) findViewById(R.id.soundeffects);
		soundBtn.setOnClickListener(uiListener);

		Button difficultyButton = (Button) findViewById(R.id.difficulty);
		difficultyButton.setOnClickListener(uiListener);

		Button punishBtn = (Button) findViewById(R.id.punish_incorrect);
		punishBtn.setOnClickListener(uiListener);
		
		Button displayNameBtn = (Button) findViewById(R.id.display_name);
		displayNameBtn.setOnClickListener(uiListener);	
		
		updateButtonText();
		
	}
	
	
	View.OnClickListener uiListener = new View.OnClickListener() {
        public void onClick(View v) {
           	if (v.getId() == R.id.punish_incorrect) {
           		// Reads the current flag and stores its opposite. The setter saves all settings at
           		// once.
           		SettingsManager.getInstance(SettingsActivity.this).setPunishIncorrect(!SettingsManager.getInstance(SettingsActivity.this).getPunishIncorrect());
           	}
           	else if (v.getId() == R.id.soundeffects) {
           		SettingsManager.getInstance(SettingsActivity.this).setSoundOn(!SettingsManager.getInstance(SettingsActivity.this).getSoundOn());
           	}
           	else if (v.getId() == R.id.display_name) {
           		SettingsActivity.this.showDialog(0);
           	}
           	else if (v.getId() == R.id.difficulty) {
           		// Difficulty is set to NORMAL as soon as the button is tapped. If the list is
           		// dismissed without a choice, it stays NORMAL.
           		SettingsManager.getInstance(getApplicationContext()).setDifficulty(SettingsManager.DIFFICULTY_STETTINGS.NORMAL);
           		
           		AlertDialog.Builder difficultySetting = new AlertDialog.Builder(SettingsActivity.this);
           		difficultySetting.setCancelable(true);
           		difficultySetting.setTitle(R.string.difficulty);
           		
           		// The options follow the enum's order, so the tapped index is its ordinal. For
           		// example, the third item gives 2, which is HARD.
           		final CharSequence[] options = {getString(R.string.easy), getString(R.string.normal), getString(R.string.hard), getString(R.string.pro)};
           		
           		difficultySetting.setItems(options, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SettingsManager.getInstance(SettingsActivity.this).setDifficulty(which);
						// This is needed because the list choice arrives after `onClick` has
						// already refreshed the labels.
						updateButtonText();
					}
           		});
				AlertDialog alert = difficultySetting.create();
				alert.show();
           	}
           	// For the difficulty button, this runs while the list is still open, so the label
           	// shows NORMAL until a choice is made.
           	updateButtonText();
        }
    };
    
	private void updateButtonText(){
		Button soundBtn = (Button) findViewById(R.id.soundeffects);
		if (SettingsManager.getInstance(this).getSoundOn()) 
			soundBtn.setText(getString(R.string.sound_effects)+" ("+getString(R.string.on)+")");
		else
			soundBtn.setText(getString(R.string.sound_effects)+" ("+getString(R.string.off)+")");
			
		Button punishBtn = (Button) findViewById(R.id.punish_incorrect);
		if (SettingsManager.getInstance(this).getPunishIncorrect()) 
			punishBtn.setText(getString(R.string.loose_cards_for_incorrect_snap)+" ("+getString(R.string.on)+")");
		else
			punishBtn.setText(getString(R.string.loose_cards_for_incorrect_snap)+" ("+getString(R.string.off)+")");

		Button difficultyButton = (Button) findViewById(R.id.difficulty);
		// The enum's default `toString` gives its constant name, so the label ends in a form like
		// "(NORMAL)".
		difficultyButton.setText(getString(R.string.difficulty)+" ("+SettingsManager.getInstance(getApplicationContext()).getDifficulty()+")");
		
		Button displayNameBtn = (Button) findViewById(R.id.display_name);
		displayNameBtn.setText(getString(R.string.set_display_name)+"("+PlayerSettings.getInstance().getPlayerName()+")");
	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.contact,menu);
		return true;
	}
		
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// The selected item is not checked, so every menu entry sends the same email.
		super.onMenuItemSelected(featureId, item);
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {Config.getEmailAddress()});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Config.getEmailSubject());

		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id, and later `showDialog(0)` calls reuse this
		// dialog. That is why `onPrepareDialog` refills the name box each time.
		return new AlertDialog.Builder(SettingsActivity.this)
                .setTitle("Enter a display name")
                .setView(dialogView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int whichButton) {
                		EditText nameBox = (EditText) dialogView.findViewById(R.id.name_box);
                		PlayerSettings.getInstance().setPlayerName(nameBox.getText().toString());
                		// The server call runs off the UI thread, so a slow network does not block
                		// the screen.
                		new Thread(){
                			@Override
                			public void run(){
                				new ServerComms().commitPlayerStats();
                			}
                		}.start();
                		updateButtonText();
                }})
                .setCancelable(true)
                .create();
    }
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Puts the current name in the box each time the dialog opens, replacing any text left
		// from an earlier edit.
		EditText nameBox = (EditText) dialogView.findViewById(R.id.name_box);
		nameBox.setText(PlayerSettings.getInstance().getPlayerName());		
	}

	
}
