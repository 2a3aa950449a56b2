/*
 * Drives the home menu under Robolectric by clicking each of its three buttons and then the
 * contact menu item. After each click it reads the next intent the activity started from its
 * shadow, and checks that intent's target screen and extras.
 */
package com.dormedex.snap.dis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormedex.config.Config;
import com.dormedex.snap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuActivityTest {

	@Test
	public void buttonsAndContactMenuStartTheirScreens() {
		HomeMenuActivity home = Robolectric.setupActivity(HomeMenuActivity.class);

		home.findViewById(R.id.new_game).performClick();
		// getNextStartedActivity takes intents from a queue in start order, so each click's intent
		// must be read before the next click.
		Intent game = shadowOf(home).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// The default of 0 would only come back if the extra were missing; a new game must start
		// at depth 1.
		assertEquals(1, game.getIntExtra("SNAP_DEPTH", 0));

		home.findViewById(R.id.settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.highscores).performClick();
		assertEquals(HighScoresActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		shadowOf(home).clickMenuItem(R.id.contact);
		// The contact item wraps the mail intent in a chooser, so the send intent is read from the
		// chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// Recipients travel as a String array, so the single configured address is compared as a
		// one-element array.
		assertArrayEquals(new String[] {Config.getEmailAddress()}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(Config.getEmailSubject(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
