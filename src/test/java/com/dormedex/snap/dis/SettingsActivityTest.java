/*
 * Tests the settings screen. Before each test, app state is reset, a score server is started
 * through AppState and a fresh activity is built, and the server is stopped after each test. Each
 * test clicks a button or a dialog item, then checks the stored value in SettingsManager or
 * PlayerSettings and the label text on the button.
 */
package com.dormedex.snap.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.dormedex.snap.AppState;
import com.dormedex.snap.R;
import com.dormedex.snap.player.PlayerSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Held so that tearDown can stop the server started for each test.
	 */
	private HttpServer server;
	private SettingsActivity settings;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		server = AppState.startScoreServer();
		settings = Robolectric.setupActivity(SettingsActivity.class);
	}

	@After
	public void tearDown() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * Labels carry the current value in brackets, so reading the text checks what the screen
	 * shows.
	 */
	private String text(int id) {
		return ((Button) settings.findViewById(id)).getText().toString();
	}

	@Test
	public void soundAndLoseCardsButtonsFlipTheirSetting() {
		SettingsManager manager = SettingsManager.getInstance(settings);
		// Sound starts on and losing cards starts off; each click flips its setting and relabels
		// its button.
		assertTrue(manager.getSoundOn());
		settings.findViewById(R.id.soundeffects).performClick();
		assertEquals(false, manager.getSoundOn());
		assertEquals("Sound effects (off)", text(R.id.soundeffects));

		assertEquals(false, manager.getPunishIncorrect());
		settings.findViewById(R.id.punish_incorrect).performClick();
		assertTrue(manager.getPunishIncorrect());
		assertEquals("Lose cards for a wrong snap (on)", text(R.id.punish_incorrect));
	}

	@Test
	public void choosingHardSetsTheCardTiming() {
		settings.findViewById(R.id.difficulty).performClick();
		// Item 2 of the difficulty list is HARD, which is expected to set the card timing to 750.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(SettingsManager.DIFFICULTY_STETTINGS.HARD, SettingsManager.getInstance(settings).getDifficulty());
		assertEquals(750, SettingsManager.getInstance(settings).getCardTiming());
		assertEquals("Difficulty (HARD)", text(R.id.difficulty));
	}

	@Test
	public void displayNameIsSavedShownAndUploaded() throws Exception {
		settings.findViewById(R.id.display_name).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name_box)).setText("kim");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the positive button before the checks
		// read its results.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("kim", PlayerSettings.getInstance().getPlayerName());
		assertEquals("Display name (kim)", text(R.id.display_name));
		// The new name must appear as an entry in the top 10 list.
		assertTrue(AppState.top10Shows("<playername>kim</playername>"));
		// The player id changes from "0" off the test thread, so this polls up to 50 times at 100
		// ms each, about 5 seconds, before expecting id "1".
		for (int i = 0; i < 50 && PlayerSettings.getInstance().getPlayerId().equals("0"); i++) {
			Thread.sleep(100);
		}
		assertEquals("1", PlayerSettings.getInstance().getPlayerId());
	}
}
