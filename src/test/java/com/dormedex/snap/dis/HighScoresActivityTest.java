/*
 * Opens HighScoresActivity under Robolectric against the local score server that AppState starts
 * behind the JVM proxy. Scores are stored by calling the server's insert page directly. loaded
 * polls the list adapter while idling the main looper, since the rows arrive from background work.
 * The tests check the ranked rows and the player's own row, the name prompt and its upload, the
 * single own row left when the server is down, and that the progress dialog closes when the screen
 * is left during loading.
 */
package com.dormedex.snap.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dormedex.snap.AppState;
import com.dormedex.snap.R;
import com.dormedex.snap.player.PlayerSettings;
import com.sun.net.httpserver.HttpServer;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HighScoresActivityTest {

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		server = AppState.startScoreServer();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Writes a score straight to the score server through the proxy, with every other figure set
	 * to zero.
	 */
	private static void store(String name, int total) throws Exception {
		new URL("http://scores.example/games/insert_player_score.php?playername=" + name + "&totalsnap=" + total
				+ "&daysnap=0&weeksnap=0&playerid=0").openStream().readAllBytes();
	}

	/**
	 * Builds the row's view through the adapter and reads its text, as the list view would show
	 * it.
	 */
	private static String row(HighScoresActivity activity, int position) {
		ListAdapter adapter = activity.getListAdapter();
		return ((TextView) adapter.getView(position, null, activity.getListView()).findViewById(R.id.text)).getText().toString();
	}

	/** Opens the screen and waits up to five seconds for its rows. */
	private static HighScoresActivity loaded() throws Exception {
		HighScoresActivity activity = Robolectric.setupActivity(HighScoresActivity.class);
		// Up to 50 rounds of 100 ms, each idling the main looper so that results posted back from
		// background work are applied.
		for (int i = 0; i < 50 && activity.getListAdapter().getCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void listsTheTopTenHighestFirstThenThePlayersOwnRow() throws Exception {
		// Stores p1 to p11 with totals 10 to 110, so eleven scores mean one must drop out of the
		// top ten.
		for (int total = 1; total <= 11; total++) {
			store("p" + total, total * 10);
		}
		PlayerSettings.getInstance().setPlayerName("sam");
		// Adds one snap to the player's own count, which the last row should show.
		PlayerSettings.getInstance().incrementSnapCount();
		HighScoresActivity activity = loaded();
		assertEquals(11, activity.getListAdapter().getCount());
		for (int position = 0; position < 10; position++) {
			// Position 0 holds p11 with 110, down to position 9 holding p2 with 20; p1's 10 is
			// left out.
			assertEquals((position + 1) + ") " + (110 - position * 10) + " - p" + (11 - position), row(activity, position));
		}
		// The player's own row carries no rank and shows the local count of 1 under the name me.
		assertEquals("--) 1 - me", row(activity, 10));
	}

	@Test
	public void asksForANameWhileItIsTheDefaultAndUploadsIt() throws Exception {
		// After reset no name has been set, so the name dialog is the first one shown.
		Robolectric.setupActivity(HighScoresActivity.class);
		AlertDialog nameDialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertTrue(nameDialog.isShowing());
		((EditText) nameDialog.findViewById(R.id.name_box)).setText("zed");
		nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idle runs the work the click queued, and top10Shows then waits for the upload to reach
		// the server.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("zed", PlayerSettings.getInstance().getPlayerName());
		assertTrue(AppState.top10Shows("<playername>zed</playername>"));
	}

	@Test
	public void withTheServerUnreachableOnlyThePlayersOwnRowShows() throws Exception {
		// The server is stopped before the screen opens, so the fetch fails and only the local row
		// is left, with 0 snaps.
		server.stop(0);
		PlayerSettings.getInstance().setPlayerName("sam");
		HighScoresActivity activity = loaded();
		assertEquals(1, activity.getListAdapter().getCount());
		assertEquals("--) 0 - me", row(activity, 0));
	}

	@Test
	public void leavingWhileLoadingClosesTheProgressDialog() throws Exception {
		// Background tasks queue on a paused executor and don't run until runAll, so the screen is
		// still loading when it is left.
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		PlayerSettings.getInstance().setPlayerName("sam");
		ActivityController<HighScoresActivity> controller = Robolectric.buildActivity(HighScoresActivity.class).setup();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Destroying the activity while its task is still pending must dismiss the progress
		// dialog.
		controller.pause().stop().destroy();
		assertFalse(progress.isShowing());
		// The held task then runs after the destroy, and the test passes only if its late result
		// is handled without error.
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
