/*
 * Plays GameActivity under Robolectric with a stacked deck. Each test starts the activity at a
 * snap depth, empties both dealt hands and refills them so the chosen numbers are put in first.
 * Clicks on the player's pile and on the snap pile then drive the game. waitFor sleeps past the
 * computer's delay and then runs the work queued on the main looper. The assertions read the
 * hands, the pile labels, the cards on the table, the dialogs, and the local score server that
 * setUp starts through AppState behind the JVM's HTTP proxy.
 */
package com.dormedex.snap.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dormedex.cards.Card;
import com.dormedex.cards.Player;
import com.dormedex.snap.AppState;
import com.dormedex.snap.Dealer.DealerManager;
import com.dormedex.snap.R;
import com.dormedex.snap.player.PlayerSettings;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private HttpServer server;
	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private Player player, computer;

	@Before
	public void setUp() throws Exception {
		// Every MediaPlayer data source gets empty media info, so creating the game's sounds
		// doesn't fail for want of media.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		// A player name or progress left behind by an earlier test would otherwise change the
		// names and scores seen here.
		AppState.reset();
		server = AppState.startScoreServer();
	}

	@After
	public void tearDown() {
		// Stopping the score server frees its port for the next test's server.
		server.stop(0);
	}

	/** Starts a game at the depth, then lays the hands out: the player's top cards, then the computer's. */
	private void start(int depth, int[] playerTops, int[] computerTops, int computerCards) throws Exception {
		// setup() takes the activity through create, start and resume, so its DealerManager has
		// already dealt both hands.
		controller = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("SNAP_DEPTH", depth)).setup();
		game = controller.get();
		DealerManager dm = (DealerManager) field("dm");
		player = dm.playerlist[DealerManager.HUMAN_PLAYER];
		computer = dm.playerlist[DealerManager.COMPUTER_PLAYER];
		// Cards are taken from both hands in turns; since both hold 26 after the deal, this
		// empties the computer's hand as well.
		List<Card> cards = new ArrayList<Card>();
		while (player.getNumberOfCards() > 0) {
			cards.add(player.removeTopCard());
			cards.add(computer.removeTopCard());
		}
		// One card of each wanted number goes in before any other card is added.
		for (int number : playerTops) {
			player.addCard(take(cards, number));
		}
		for (int number : computerTops) {
			computer.addCard(take(cards, number));
		}
		// The computer is filled up to computerCards with 13s, or with whatever card is last once
		// no 13 is left; a count of 0 or 1 adds nothing beyond its tops.
		while (computer.getNumberOfCards() < computerCards) {
			computer.addCard(take(cards, 13));
		}
		// Every leftover card goes to the player, so all 52 cards stay in play.
		while (!cards.isEmpty()) {
			player.addCard(cards.remove(0));
		}
	}

	/**
	 * Removes and returns the first card with that number; if none is left it takes the last card
	 * instead, so a request never fails.
	 */
	private static Card take(List<Card> cards, int number) {
		for (Card card : cards) {
			if (card.getNumber() == number) {
				cards.remove(card);
				return card;
			}
		}
		return cards.remove(cards.size() - 1);
	}

	/**
	 * Reads a private field of the running activity by reflection.
	 */
	private Object field(String name) throws Exception {
		Field field = GameActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game);
	}

	private int cardsOnTable() {
		int shown = 0;
		ViewGroup table = (ViewGroup) game.findViewById(R.id.table_layout);
		for (int i = 0; i < table.getChildCount(); i++) {
			// Only children with this one id are counted; any other views in the table layout are
			// ignored.
			shown += table.getChildAt(i).getId() == 17051986 ? 1 : 0;
		}
		return shown;
	}

	private String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	/**
	 * The computer's delay passes in real time, so the test sleeps for it plus a 500 ms margin
	 * before idle runs the work it queued.
	 */
	private void waitFor(int millis) throws Exception {
		Thread.sleep(millis + 500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theComputerAnswersADealAfterItsDelay() throws Exception {
		// The player's 2 and the computer's 5 are no pair, so only the turn-taking is tested.
		start(1, new int[] {2}, new int[] {5}, 26);
		Button pile = (Button) game.findViewById(R.id.playerCards);
		pile.performClick();
		// The pile button's label shows the player's card count: 26 less the one just played.
		assertEquals("25", text(R.id.playerCards));
		assertEquals(1, cardsOnTable());
		assertFalse(pile.isEnabled());
		assertTrue(((MediaPlayer) field("placeCardSound")).isPlaying());
		// While it is the computer's turn a fling deals nothing.
		game.onFling(null, null, 0, 0);
		assertEquals(25, player.getNumberOfCards());

		// The computer answers after a quarter of the card timing, so waiting that long lets it
		// turn its card.
		waitFor(SettingsManager.getInstance(game).getCardTiming() / 4);
		assertEquals("25", text(R.id.computer_cards));
		assertEquals(2, cardsOnTable());
		assertTrue(pile.isEnabled());
	}

	@Test
	public void aRightSnapGivesThePileToThePlayerAndTheFiguresGoToTheServer() throws Exception {
		// The name is set before the game starts so that the figures are uploaded under it.
		PlayerSettings.getInstance().setPlayerName("sam");
		// Both tops are 7, so the two cards turned make a snap.
		start(1, new int[] {7}, new int[] {7}, 26);
		game.findViewById(R.id.playerCards).performClick();
		waitFor(SettingsManager.getInstance(game).getCardTiming() / 4);
		assertEquals(2, cardsOnTable());

		game.findViewById(R.id.snap_pile).performClick();
		// 26 less the card played, plus the 2 cards on the table, gives 27.
		assertEquals(27, player.getNumberOfCards());
		assertEquals(0, cardsOnTable());
		assertEquals("Total snaps: 1", text(R.id.total_snaps));

		// Pausing the activity leads to the upload, and top10Shows polls until the server lists
		// the player.
		controller.pause();
		assertTrue(AppState.top10Shows("<playername>sam</playername><total>1</total>"));
	}

	@Test
	public void leavingTheScreenStopsTheComputersTurn() throws Exception {
		start(1, new int[] {2}, new int[] {5}, 26);
		game.findViewById(R.id.playerCards).performClick();
		// The activity is paused right after the player's deal, so the computer's delayed turn
		// must not run, and it keeps all 26 cards.
		controller.pause();
		waitFor(SettingsManager.getInstance(game).getCardTiming() / 4);
		assertEquals(26, computer.getNumberOfCards());
	}

	@Test
	public void theComputerSnapsAPairThePlayerLeaves() throws Exception {
		start(1, new int[] {7}, new int[] {7}, 26);
		game.findViewById(R.id.playerCards).performClick();
		waitFor(SettingsManager.getInstance(game).getCardTiming() / 4);
		// After the computer turns its card, a further full card timing lets it claim the 7s the
		// player left: 25 + 2 = 27.
		waitFor(SettingsManager.getInstance(game).getCardTiming());
		assertEquals(27, computer.getNumberOfCards());
		assertEquals(0, cardsOnTable());
	}

	@Test
	public void aWrongSnapLosesThePileOnlyWhenLoseCardsIsOn() throws Exception {
		// The 2 against the 5 is no pair, so any snap is wrong.
		start(1, new int[] {2, 3}, new int[] {5}, 26);
		game.findViewById(R.id.playerCards).performClick();
		game.findViewById(R.id.snap_pile).performClick();
		// With the setting off, the wrong snap changes nothing: the card stays on the table and
		// the computer keeps 26.
		assertEquals(1, cardsOnTable());
		assertEquals(26, computer.getNumberOfCards());

		SettingsManager.getInstance(game).setPunishIncorrect(true);
		game.findViewById(R.id.snap_pile).performClick();
		assertEquals(0, cardsOnTable());
		// With the setting on, the pile's one card goes to the computer: 26 + 1 = 27.
		assertEquals(27, computer.getNumberOfCards());
	}

	@Test
	public void thePlayerWinsWhenTheComputerRunsOut() throws Exception {
		// At depth 2 the computer holds a single card, so its answering deal leaves it empty and
		// the player wins.
		start(2, new int[] {2, 3}, new int[] {5}, 1);
		game.findViewById(R.id.playerCards).performClick();
		waitFor(SettingsManager.getInstance(game).getCardTiming() / 4);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("You won!", ((TextView) dialog.findViewById(R.id.dlg_text)).getText().toString());
		// Winning this game at depth 2 records a progress of 2.
		assertEquals(2, PlayerSettings.getInstance().getProgress());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Pressing OK on the win dialog starts SetSnapDepthActivity.
		assertEquals(SetSnapDepthActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWinningDealEndsTheGame() throws Exception {
		// The computer has no cards, so the player's first deal already ends the game.
		start(1, new int[] {2}, new int[0], 0);
		game.findViewById(R.id.playerCards).performClick();
		waitFor(SettingsManager.getInstance(game).getCardTiming() / 4);
		// Exactly one dialog is shown, and the single card on the table shows the computer played
		// nothing after the game ended.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(1, cardsOnTable());
	}
}
