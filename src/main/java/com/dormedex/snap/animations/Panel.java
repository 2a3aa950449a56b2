/*
 * Draws the table cloth and animates a card back along one of four paths: a player card, a
 * computer card, and the snap pile moving to either side. Card-click and snap callbacks only raise
 * a flag; each onDraw call then draws one step of the first raised animation and advances the
 * shared verCount and horCount. When a path passes its boundary, every registered PanelListener is
 * told, the flag is cleared and both counters go back to zero, ready for the next animation.
 */
package com.dormedex.snap.animations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dormedex.compatibility.Screen;
import com.dormedex.snap.R;
import com.dormedex.snap.dis.CardClickListener;

import java.util.ArrayList;

public class Panel extends SurfaceView implements SurfaceHolder.Callback, CardClickListener {	
	
	private CanvasThread canvasThread= null;
	
	/**
	 * Shared step counters for whichever animation runs; they start at 1, but every finished
	 * animation resets them to 0.
	 */
	private int verCount=1;
	private int horCount=1;
	
	Bitmap backCard = null;
	Bitmap backComputerCard = null;
	Bitmap cloth = null;
	boolean showPlayerPlayerCard = false;
	boolean showComputerCard = false;	
	boolean showComputerWonCards = false;
	boolean showPlayerWonCards = false;
	
	/**
	 * Layout values in pixels, rescaled in the constructor on normal-size screens.
	 */
	private int computerCardHorizonalBoundary = 200;
	private int playerCardVerticalBoundary = 440;
	private int computerCardHorizonalOffset = 60;
	private int computerCardVerticalOffset = 50;
	private int playerCardHorizonalOffset = 90;
	private int playerCardVerticalOffset = 550;	
	private int snapPileHorizonalOffset = 280;
	private int snapPileVerticalOffset = 190;		
	
	private float playerScale = .8f;
	private float computerScale = .5f;
	
	ArrayList<PanelListener> listeners;
	
	public Panel(Context context, AttributeSet attr) {
		super(context, attr);
		
		
		
		if (Screen.isNormalSizeScreen(getContext())) {
		
			computerCardHorizonalBoundary = Screen.getNormalPixels(computerCardHorizonalBoundary);
			playerCardVerticalBoundary = Screen.getNormalPixels(playerCardVerticalBoundary);
			computerCardHorizonalOffset = Screen.getNormalPixels(computerCardHorizonalOffset);
			computerCardVerticalOffset = Screen.getNormalPixels(computerCardVerticalOffset);		
			playerCardHorizonalOffset = Screen.getNormalPixels(playerCardHorizonalOffset);
			playerCardVerticalOffset = Screen.getNormalPixels(playerCardVerticalOffset);
			snapPileHorizonalOffset = Screen.getNormalPixels(snapPileHorizonalOffset);
			snapPileVerticalOffset = Screen.getNormalPixels(snapPileVerticalOffset);
			playerScale = Screen.getNormalPixels(playerScale);
			computerScale = Screen.getNormalPixels(computerScale);			
		
		}
		
		
		
		getHolder().addCallback(this);
		canvasThread = new CanvasThread(getHolder(), this);
		setFocusable(true);	
				
		backCard = BitmapFactory.decodeResource(getResources(), R.drawable.backofcard);
		
		// The computer copy must be made before backCard is replaced below, otherwise it would be
		// scaled from the already shrunk player copy.
		Matrix matrix = new Matrix();
		matrix.postScale(computerScale, computerScale);		
		backComputerCard = Bitmap.createBitmap(backCard, 0, 0, backCard.getWidth(), backCard.getHeight(), matrix, true);

		Matrix matrix2 = new Matrix();
		matrix2.postScale(playerScale, playerScale);		
		backCard = Bitmap.createBitmap(backCard, 0, 0, backCard.getWidth(), backCard.getHeight(), matrix2, true);
		
		cloth = BitmapFactory.decodeResource(getResources(), R.drawable.tablecloth);
		
		listeners = new ArrayList<PanelListener>();
		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A thread runs only once, so a surface created again gets a new one.
		if (canvasThread.getState() != Thread.State.NEW) {
			canvasThread = new CanvasThread(holder, this);
		}
		canvasThread.setRunning(true);
		canvasThread.start();		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	
		// Only asks the thread to stop through its running flag; surfaceCreated makes a new thread
		// if the surface returns.
		canvasThread.setRunning(false);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		
		// Wipes the previous frame before the cloth is drawn from the top-left corner.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

		canvas.drawBitmap(cloth, 0, 0, null);
			
		// Only one animation is drawn per frame; the checks run in this order, so a later flag
		// waits until the earlier ones are cleared.
		if (showPlayerPlayerCard)
		{
			canvas.drawBitmap(backCard, playerCardHorizonalOffset + horCount, playerCardVerticalOffset - verCount, null);	
			
			verCount = verCount+29;
			horCount = horCount+11;
			
			// Unscaled, the card moves up 29 pixels a frame and finishes on the 16th frame, when
			// verCount reaches 464 (or 465 from the starting 1) and passes 440.
			if (verCount > playerCardVerticalBoundary)
			{			
				for (PanelListener l : listeners)
				{
					l.onPlayerCardAnimationComplete();
				}				
			
				// Cleared after the listeners run, so a listener that restarts this same animation
				// has its request cancelled here.
				showPlayerPlayerCard = false;
				verCount=0;
				horCount=0;
			}
		}		
		else if (showComputerCard)
		{	
			canvas.drawBitmap(backComputerCard, computerCardHorizonalOffset + horCount, computerCardVerticalOffset + verCount, null);
			
			verCount=verCount+5;
			horCount=horCount+15;
			
			// Unscaled, horCount passes 200 after 14 frames of 15 pixels.
			if (horCount > computerCardHorizonalBoundary)
			{			
				for (PanelListener l : listeners)
				{
					l.onComputerCardAnimationComplete();
				}
				
				showComputerCard = false;
				verCount=0;
				horCount=0;				
			}
		}
		else if (showComputerWonCards)
		{
			canvas.drawBitmap(backComputerCard, snapPileHorizonalOffset + horCount, snapPileVerticalOffset + verCount, null);
			
			verCount=verCount-3;
			horCount=horCount-9;
			
			// The pile slides left and up until it has travelled back to the computer card's
			// column: unscaled, -(280 - 60) = -220, passed on the 25th frame at -225.
			if (horCount < -(snapPileHorizonalOffset - computerCardHorizonalOffset))
			{			
				for (PanelListener l : listeners)
				{
					l.onComputerSnapAnimationComplete();
				}					
				
				showComputerWonCards = false;
				verCount=0;
				horCount=0;				
			}			
		}
		else if (showPlayerWonCards)
		{			
			// Uses the small computer-sized card back.
			canvas.drawBitmap(backComputerCard, snapPileHorizonalOffset + horCount, snapPileVerticalOffset + verCount, null);					
			
			verCount=verCount+9;
			horCount=horCount-3;			
			
			// Unscaled, verCount climbs 9 a frame and passes 550 on the 62nd frame at 558.
			if (verCount > playerCardVerticalOffset)
			{			
				for (PanelListener l : listeners)
				{
					l.onPlayerSnapAnimationComplete();
				}				
				
				showPlayerWonCards = false;
				verCount=0;
				horCount=0;
			}
		}
	}

	@Override
	public void onComputerCardClicked() {
		showComputerCard = true;
	}

	@Override
	public void onComputerSnap() {
		
		showComputerWonCards = true;		
	}

	@Override
	public void onPlayerSnap() {
		
		showPlayerWonCards = true;		
	}

	@Override
	public void onPlayerCardClicked() {
		showPlayerPlayerCard = true;
	}
	
	/**
	 * Listeners are notified in the order they were added.
	 */
	public void addListener(PanelListener listener)
	{
		listeners.add(listener);
	}
	
	public void removeListener(PanelListener listener)
	{
		listeners.remove(listener);
	}
}
