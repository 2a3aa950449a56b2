/*
 * Runs one game of snap against the computer on a single screen. The player deals by tapping,
 * touching or flinging, and snaps by tapping the pile image. Each deal adds to cardPile and draws
 * a card view on the table. Computer moves are scheduled on Timers whose tasks only post messages
 * to handler, which then runs doComputerTurn or doComputerSnapCheck on the handler's thread.
 * Whoever wins a snap takes the whole cardPile into their DealerManager hand, and a side left with
 * no cards ends the game through a winner dialog. Pausing cancels pending computer moves, sends
 * stats in the background and finishes the activity.
 */
package com.dormedex.snap.dis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormedex.cards.Card;
import com.dormedex.compatibility.Screen;
import com.dormedex.config.Config;
import com.dormedex.snap.Dealer.DealerManager;
import com.dormedex.snap.R;
import com.dormedex.snap.animations.Panel;
import com.dormedex.snap.animations.PanelListener;
import com.dormedex.snap.player.PlayerSettings;
import com.dormedex.snap.player.ServerComms;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity implements PanelListener, GestureDetector.OnGestureListener {
	
	protected static final String TAG = "GameActivity";
		/**
		 * Message codes for handler; Timer threads send them so that the work they name runs on
		 * the handler's thread.
		 */
		private static final int REMOVE_SNAP_IMAGE = 0;
	private static final int DO_COMPUTER_TURN = 1;
	private static final int DO_COMPUTER_SNAP_CHECK = 2;
	private DealerManager dm;
	private ArrayList<Card> cardPile;
	private Card dealtCard;
	/**
	 * Delay in milliseconds from the card-timing setting; it drives the computer's turn and
	 * snap-check timers, used in full, as a quarter or as a half.
	 */
	private int computerDelay;
	/**
	 * Pending computer deal-or-snap; cancelled when the player snaps and replaced on each new
	 * schedule.
	 */
	private Timer computerTurnTimer;
	/**
	 * Pending check for whether the computer can snap; the player's next deal cancels it, so a
	 * check scheduled for the earlier pile does not run.
	 */
	private Timer computerSnapTimer;
	/**
	 * False while a deal animation is playing; the panel's completion callbacks and onPause set it
	 * back to true.
	 */
	private boolean animationCompleted = true;
	private Panel animationPanel = null;
	boolean soundOn = false;
	
	/** sounds + timer for snap */
	private MediaPlayer placeCardSound, cheeringSound, clappingSound, booingSound;

	private Timer t;
	/**
	 * How many cards below the top are compared for a snap; 1 unless the launching intent carries
	 * SNAP_DEPTH.
	 */
	private int snapDepth = 1;
	TextView cardHint = null, snapHint = null;

	private GestureDetector gestureScanner;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureScanner = new GestureDetector(this);
		setContentView(R.layout.main);

		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			// With extras present but no SNAP_DEPTH key, getInt gives 0, and in SNAP mode
			// snapAllowed's loop then never runs.
			snapDepth = extras.getInt("SNAP_DEPTH");
		}

		dm = new DealerManager(getApplicationContext());
		cardPile = new ArrayList<Card>();
		computerDelay = SettingsManager.getInstance(getApplicationContext()).getCardTiming();
		t = new Timer();

		setUpUI();

		placeCardSound = MediaPlayer.create(this, R.raw.place_card2);
		cheeringSound = MediaPlayer.create(this, R.raw.cheer);
		clappingSound = MediaPlayer.create(this, R.raw.clapping);
		booingSound = MediaPlayer.create(this, R.raw.boo3);
		
		soundOn = SettingsManager.getInstance(this).getSoundOn();
		
		cardHint = (TextView) findViewById(R.id.card_hint);
		snapHint = (TextView) findViewById(R.id.snap_hint);
		TextView totalSnaps;
		totalSnaps = (TextView) findViewById(R.id.total_snaps);
		totalSnaps.setText(getString(R.string.total_snaps) + PlayerSettings.getInstance().getTotalSnapCount());
		
		
	}
	
	@Override
	public void onPause() {
		animationCompleted = true;

		// The game ends here, so no pending computer move may run after it.
		if (computerTurnTimer != null) {
			computerTurnTimer.cancel();
		}
		if (computerSnapTimer != null) {
			computerSnapTimer.cancel();
		}
		// Clears any DO_COMPUTER_TURN or snap-check message already posted, which cancelling the
		// timers cannot reach.
		handler.removeCallbacksAndMessages(null);

		// kill sounds
		try {
			placeCardSound.stop();
			placeCardSound.release();
			placeCardSound = null;
		} catch (IllegalStateException ise) {
		}

		// Detaches this activity so the panel stops reporting animation completions to it.
		animationPanel.removeListener(this);
		
		// Stats are sent off the UI thread, and nothing waits for that thread.
		new Thread() {
			@Override
			public void run() {
				new ServerComms().commitPlayerStats();
			}
		}.start();
		
		super.onPause();
		// Finishing here means leaving the screen ends the game rather than pausing it.
		finish();
	}

	@Override
	public void onDestroy() {
		// placeCardSound was already released in onPause.
		for (MediaPlayer sound : new MediaPlayer[] {cheeringSound, clappingSound, booingSound}) {
			if (sound != null) {
				sound.release();
			}
		}
		super.onDestroy();
	}

	private void setUpUI() {
		Button playerpile = (Button) findViewById(R.id.playerCards);
		playerpile.setOnClickListener(uiListener);
		playerpile.setOnTouchListener(touchListener);
		
		Button computerpile = (Button) findViewById(R.id.computer_cards);
		computerpile.setOnClickListener(uiListener);
		ImageView snapPile = (ImageView) findViewById(R.id.snap_pile);
		snapPile.setOnClickListener(uiListener);
		
		// Each pile's button shows its player's card count.
		playerpile.setText("" + dm.playerlist[DealerManager.HUMAN_PLAYER].getNumberOfCards());
		computerpile.setText("" + dm.playerlist[DealerManager.COMPUTER_PLAYER].getNumberOfCards());
		// The player's pile starts selected, marking the player as the first to deal.
		playerpile.setSelected(true);
		animationPanel = (Panel)findViewById(R.id.card_animation_view);
		animationPanel.addListener(this);
	}

	/**
	 * A tap on the player's pile deals and a tap on the snap pile image snaps. The computer pile
	 * has this listener but starts nothing here. Counts and table cards are refreshed after any of
	 * these taps.
	 */
	private View.OnClickListener uiListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.playerCards) {
				onPlayerCardClicked();
			} else if (v.getId() == R.id.snap_pile) {
				onSnapImageClicked();
			}
			
			updateCardNumbers();
			updateDownPileVisibility();
		}
	};
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		

		// Returns false so the button still handles the event itself, including its click
		// listener; only the player's pile is given this listener, so only the first branch can
		// match.
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.playerCards) {
				onPlayerCardClicked();
			} else if (v.getId() == R.id.snap_pile) {
				onSnapImageClicked();
			}
			updateCardNumbers();
			updateDownPileVisibility();
			return false;
		}
	};
	

	private void updateCardNumbers() {
		Button playerpile = (Button) findViewById(R.id.playerCards);

		playerpile.setText("" + dm.playerlist[DealerManager.HUMAN_PLAYER].getNumberOfCards());
		Button computerpile = (Button) findViewById(R.id.computer_cards);
		computerpile.setText("" + dm.playerlist[DealerManager.COMPUTER_PLAYER].getNumberOfCards());

	}

	/**
	 * Deals the human's card, then hands the turn to the computer by disabling the player's pile
	 * and scheduling computerTurnTimer.
	 */
	private void onPlayerCardClicked() {
		if (computerSnapTimer != null) {
			computerSnapTimer.cancel();
			computerSnapTimer = null;
		}

		// The first deal swaps the deal hint for the snap hint; later deals hide the snap hint.
		if(cardHint.getVisibility() == View.VISIBLE) {
			cardHint.setVisibility(View.GONE);
			snapHint.setVisibility(View.VISIBLE);
		} else {
			snapHint.setVisibility(View.GONE);
		}
		
		dealtCard = dm.dealCard(DealerManager.HUMAN_PLAYER);
		if (dealtCard != null) {
			playPlayerCardAnimation();
			long timeStamp = System.currentTimeMillis();
			// Spins until the animation flag is set or 500 ms pass, whichever comes first, before
			// placing the card.
			while (!animationCompleted && System.currentTimeMillis() < timeStamp + 500) {
				// wait
			}
			if (dealtCard != null && soundOn && placeCardSound != null) {
				placeCardSound.start();
			}
			cardPile.add(dealtCard);
			updateSnapCards();
			dealtCard = null;
		}
		// The player is declared winner when the computer has no cards left after this deal.
		if (dm.playerlist[DealerManager.COMPUTER_PLAYER].getNumberOfCards() != 0) {
			Button playerPile = (Button) findViewById(R.id.playerCards);
			playerPile.setEnabled(false);
			playerPile.setSelected(false);
			Button computerPile = (Button) findViewById(R.id.computer_cards);
			computerPile.setSelected(true);
		} else {
			onPlayerWin();
			// The game is over, so the computer takes no turn.
			return;
		}

		int delay;
		// Example with a card timing of 2000: when the pile can be snapped the computer waits 2000
		// ms before acting, otherwise it plays after 500 ms.
		if(snapAllowed()) {
			delay = computerDelay;
		} else {
			delay = computerDelay / 4;
		}
		startComputerTurnTimer(delay);

	}

	/**
	 * Deals the computer's card and returns the turn to the player unless the human hand is empty.
	 * In both cases it then schedules a computer snap check on the new pile.
	 */
	private void onComputerCardClicked() {
		dealtCard = dm.dealCard(DealerManager.COMPUTER_PLAYER);
		if (dealtCard != null) {
			playComputerCardAnimation();
			long timeStamp = System.currentTimeMillis();
			while (!animationCompleted && System.currentTimeMillis() < timeStamp + 500) {
				// wait
			}

			if (dealtCard != null && soundOn && placeCardSound != null) {
				placeCardSound.start();
			}

			cardPile.add(dealtCard);
			updateSnapCards();
			updateCardNumbers();
			dealtCard = null;
		}
		if (dm.playerlist[DealerManager.HUMAN_PLAYER].getNumberOfCards() != 0) {
			Button playerPile = (Button) findViewById(R.id.playerCards);
			playerPile.setSelected(true);
			playerPile.setEnabled(true);
			Button computerPile = (Button) findViewById(R.id.computer_cards);
			computerPile.setSelected(false);
		} else {
			onComputerWin();
		}

		// Runs even after onComputerWin, so a snap check is still scheduled then.
		startComputerSnapTimer();
	}

	/**
	 * On a valid snap both computer timers are cancelled, the player's snap total is raised and
	 * shown, and the whole pile moves to the human hand. On a wrong snap the pile goes to the
	 * computer only when punishing is turned on.
	 */
	private void onSnapImageClicked() {
		if (snapAllowed()) {
			if (computerTurnTimer != null) {
				computerTurnTimer.cancel();
				computerTurnTimer = null;
			}

			if (computerSnapTimer != null) {
				computerSnapTimer.cancel();
				computerSnapTimer = null;
			}
			
			if(soundOn && cheeringSound != null) {
				cheeringSound.start();
			}
			
			PlayerSettings.getInstance().incrementSnapCount();
			TextView totalSnaps = (TextView) findViewById(R.id.total_snaps);
			totalSnaps.setText(getString(R.string.total_snaps) + PlayerSettings.getInstance().getTotalSnapCount());

			ImageView snapimage = (ImageView) findViewById(R.id.snapimage);
			snapimage.setImageResource(R.drawable.snap_win);
			snapimage.setVisibility(View.VISIBLE);
			int size = cardPile.size();
			// Taking from the end reverses the order: a pile of A, B, C is added to the hand as C,
			// B, A.
			for (int i = 0; i < size; i++) {
				dm.playerlist[DealerManager.HUMAN_PLAYER].addCard(cardPile
						.remove(cardPile.size() - 1));
			}
			
			Button playerPile = (Button) findViewById(R.id.playerCards);
			playerPile.setEnabled(true);
			playerPile.setSelected(true);
			Button computerpile = (Button) findViewById(R.id.computer_cards);
			computerpile.setSelected(false);

			
			/** Remove the SNAP image after a short period of time */
			Timer t = new Timer();
			t.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(REMOVE_SNAP_IMAGE);
				}
			}, 1500);
			
			animationPanel.onPlayerSnap();
		} else {
			if(SettingsManager.getInstance(this).getPunishIncorrect()) {
				snapCardsToComputer();
			}
		}

	}

	/**
	 * Replaces any earlier check so only one is pending; its task posts DO_COMPUTER_SNAP_CHECK
	 * after computerDelay ms.
	 */
	private void startComputerSnapTimer() {
		if (computerSnapTimer != null) {
			computerSnapTimer.cancel();
			computerSnapTimer = null;
		}

		computerSnapTimer = new Timer();
		computerSnapTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(DO_COMPUTER_SNAP_CHECK);
			}

		}, computerDelay);

	}

	/**
	 * Same replace-then-schedule pattern, posting DO_COMPUTER_TURN after the given delay.
	 */
	private void startComputerTurnTimer(int delay) {

		if (computerTurnTimer != null) {
			computerTurnTimer.cancel();
			computerTurnTimer = null;
		}

		computerTurnTimer = new Timer();
		computerTurnTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(DO_COMPUTER_TURN);
			}

		}, delay);

	}

	/**
	 * The computer snaps when the pile allows it, otherwise it deals; the player wins if that
	 * leaves the computer with no cards.
	 */
	private void doComputerTurn() {
		if (snapAllowed()) {
			// do snap
			snapCardsToComputer();
		} else {
			// turn card over
			onComputerCardClicked();
		}

		if (dm.playerlist[DealerManager.COMPUTER_PLAYER].getNumberOfCards() == 0) {
			onPlayerWin();
		}

	}

	/**
	 * Scheduled after the computer's own deal; the player's next deal cancels it before it fires.
	 */
	private void doComputerSnapCheck() {
		// check to see if computer CAN snap
		if (snapAllowed()) {
			snapCardsToComputer();
		}

	}
	
	/**
	 * Every table card view shares the id set in updateSnapCards. findViewById returns one of them
	 * at a time, so the loop removes them until none is found. A non-empty pile changes nothing.
	 */
	private void updateDownPileVisibility() {
		if(cardPile.size() == 0) {	// empty pile: remove every card image left on the table
			ImageView iv;
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.table_layout);
			iv = (ImageView) findViewById(17051986);
			while(iv != null) {
				rl.removeView(iv);
				iv = (ImageView) findViewById(17051986);
			}
			return;
		}
	}

	/**
	 * The code that does the SNAP check here for the different game type.
	 */
	private boolean snapAllowed() {
		// In SNAP mode the top card is compared with each of the snapDepth cards beneath it.
		// Example with depth 2 and a pile of 5, 9, 5: i=0 compares 5 with 9, i=1 compares 5 with
		// 5, so a snap is allowed.
		if(Config.getGameType() == Config.GameType.SNAP) {
			
		// last cards in pile need to match in order for player to SNAP
		boolean snapAllowed = false;
		for (int i = 0; i < snapDepth; i++) {
			// The size check keeps the compared index at 0 or above; with fewer than i+2 cards
			// that comparison is skipped.
			if ((cardPile.size() > (i + 1))
					&& (cardPile.get(cardPile.size() - 1).getNumber() == cardPile
							.get((cardPile.size() - (1 + i)) - 1).getNumber())) {
				snapAllowed = true;
			}
		}
		
			return snapAllowed;
			
		} else if(Config.getGameType() == Config.GameType.SLAPJACK) {
			
			// In SLAPJACK mode the pile needs at least two cards and a top card numbered 11.
			return (cardPile.size() > 1) && 
					(cardPile.get(cardPile.size() - 1).getNumber() == 11); // Jack
			
		}
		
		return true;	// other game types always allow a snap
	}

	/** Move all cards to the computer's pile for losing */
	private void snapCardsToComputer() {
		
		// Used for a computer snap and for a punished wrong snap by the player; in both cases the
		// pile moves to the computer and the computer plays next.
		if(soundOn && booingSound != null) {
			booingSound.start();
		}
		
		ImageView snapimage = (ImageView) findViewById(R.id.snapimage);
		snapimage.setImageResource(R.drawable.lose_snap);
		snapimage.setVisibility(View.VISIBLE);
		int size = cardPile.size();
		for (int i = 0; i < size; i++) {
			dm.playerlist[DealerManager.COMPUTER_PLAYER].addCard(cardPile.remove(cardPile.size() - 1));
		}

		updateDownPileVisibility();
		
		updateCardNumbers();

		/** Remove the SNAP image after a short period of time */
		t = new Timer();
		t.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(REMOVE_SNAP_IMAGE);
			}
		}, 1500);

		// Example: with a 2000 ms timing the computer acts again 1000 ms after taking the pile.
		startComputerTurnTimer(computerDelay / 2);
		
		animationPanel.onComputerSnap();
	}
	

	/**
	 * Built during activity construction, so it handles messages on the thread that created it;
	 * this is how timer-triggered work reaches the views.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REMOVE_SNAP_IMAGE:
				ImageView snapImage = (ImageView) findViewById(R.id.snapimage);
				snapImage.setVisibility(View.GONE);
				break;
			case DO_COMPUTER_TURN:
				doComputerTurn();
				break;
			case DO_COMPUTER_SNAP_CHECK:
				doComputerSnapCheck();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	
	/***
	 * Shows the new card as required. If you have a card pile config that needs removing (say a stack) add that in
	 * before calling this method.
	 */
	@SuppressWarnings("deprecation")
	private void updateSnapCards() {
		
		// Draws only the top card; earlier card views stay on the table underneath until the pile
		// empties.
		Bitmap cardImage = cardPile.get(cardPile.size() - 1).getCardImage();
		
		Matrix matrix = new Matrix();
		float angle = cardPile.get(cardPile.size() - 1).getAngle();
		
		// Scales by 1.5, then rotates by the card's own angle; the true filter flag smooths the
		// scaled bitmap.
		matrix.postScale(1.5f, 1.5f);
		matrix.postRotate(angle);
		cardImage = Bitmap.createBitmap(cardImage, 0, 0, cardImage.getWidth(), cardImage.getHeight(), matrix, true);
		
		ImageView iv = new ImageView(this);
		iv.setId(17051986);	// JUST THE SAME ONE
		iv.setImageBitmap(cardImage);
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.table_layout);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.computer_cards);
		lp.addRule(RelativeLayout.ALIGN_TOP, R.id.computer_cards);
		
		// Offsets from the computer pile's right edge, converted for normal-size screens. With
		// these defaults even pile sizes are placed at 137, 30 and odd ones at 167, -10, so
		// consecutive cards alternate position.
		int startX = 152, startY = 15;
		if (Screen.isNormalSizeScreen(getApplicationContext())) {
	    	startX = Screen.getNormalPixels(startX);
	    	startY = Screen.getNormalPixels(startY);
	    }
		
		if(cardPile.size() % 2 == 0) {
			lp.setMargins(startX - 15, startY + 15, 0, 0);
		} else {
			lp.setMargins(startX + 15, startY - 25, 0, 0);
		}
		rl.addView(iv, lp);
		
	}
	
	private void playPlayerCardAnimation() {
		animationPanel.onPlayerCardClicked();
		// Cleared after the panel animation starts; onPlayerCardAnimationComplete sets it back.
		animationCompleted = false;
	}
	
	private void playComputerCardAnimation() {
		animationPanel.onComputerCardClicked();
		animationCompleted = false;
	}

	public void onComputerCardAnimationComplete() {
		animationCompleted = true;
	}

	public void onPlayerCardAnimationComplete() {
		animationCompleted = true;
		
	}

	
	

	@Override
	public void onComputerSnapAnimationComplete() {
		
	}

	@Override
	public void onPlayerSnapAnimationComplete() {
		
	}

	/**
	 * Records snapDepth as the player's progress before showing the dialog.
	 */
	private void onPlayerWin() {
		PlayerSettings.getInstance().setProgress(snapDepth);
		showWinnerDialog(getString(R.string.player_won), R.drawable.fireworks);
		
		if(soundOn && clappingSound != null) {
			clappingSound.start();
		}
	}

	private void onComputerWin() {
		// -1 leaves the dialog background unset, because only positive resource ids are applied.
		showWinnerDialog(getString(R.string.computer_won), -1);
		
		if(soundOn && booingSound != null) {
			booingSound.start();
		}
	}

	private void showWinnerDialog(String text, int nBackground) {
		View dialog = getLayoutInflater().inflate(R.layout.winner_dialog, null);
		TextView textv = (TextView) dialog.findViewById(R.id.dlg_text);
		textv.setText(text);

		if (nBackground > 0) {
			ImageView imagev = (ImageView) dialog.findViewById(R.id.dlg_background);
			imagev.setBackgroundResource(nBackground);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setCancelable(true);
		builder.setView(dialog);
		// In SNAP mode, play again opens depth selection; other modes restart this screen at the
		// same depth.
		builder.setPositiveButton(getString(R.string.play_again), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if(Config.getGameType() == Config.GameType.SNAP) {
					Intent i = new Intent(GameActivity.this, SetSnapDepthActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent(GameActivity.this, GameActivity.class);
					i.putExtra("SNAP_DEPTH", snapDepth);
					startActivity(i);
				}
			}

		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Touches on the activity outside the piles go to the gesture detector, which calls onFling.
	 */
	public boolean onTouchEvent(MotionEvent me) {
		return gestureScanner.onTouchEvent(me);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling anywhere on the screen deals the player's card, but only on the player's turn,
		// while the pile is enabled.
		if (findViewById(R.id.playerCards).isEnabled()) {
			onPlayerCardClicked();
		}
		return false;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent me) {
		return false;
	}

}
