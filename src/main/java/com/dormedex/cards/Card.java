/*
 * Represents one playing card: a suit letter and a number, an image decoded from app resources
 * when the card is built, a random display angle, and a claim state naming who holds it. The
 * constructor must store the context before it decodes the image, and it draws the angle once,
 * after which the angle never changes. Ownership runs as a claim, pass and release cycle. getMe
 * succeeds only on an unowned card, passMe moves the owner name without touching the held flag,
 * and releaseMe clears the flag but keeps the last owner name.
 */
package com.dormedex.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dormedex.snap.R;

import java.util.Date;
import java.util.Random;

public class Card {

	/**
	 * Suit letter; setCardImage recognises only 's', 'c', 'd' and 'h'.
	 */
	private char suit;
	/**
	 * Rank that picks the image; Pack's snap check compares this value between neighbouring cards.
	 */
	private int number;
	private char displayChar;
	/**
	 * Besides identifying the card, this value multiplies the random seed, so it changes which
	 * angle the card gets.
	 */
	private int mSerielNumber;
	/**
	 * Set once in the constructor and never changed afterwards, since no setter exists.
	 */
	private float angle;
	private Random rand;
	private String mOwner;
	/**
	 * The held flag; mOwner keeps its last value after a release, so only this field says whether
	 * the card is currently held.
	 */
	private Boolean mOwned = false;
	private int pictureID;
	private Bitmap cardImage;
	/**
	 * Used to reach the app resources while setCardImage decodes the bitmap.
	 */
	private Context context;

	/**
	 * pictureID is stored as given but plays no part in choosing the image, which comes from suit
	 * and number alone.
	 */
	public Card (char suit, int number, int SerielNumber, int pictureID, Context context) {
		this.suit = suit;
		this.number = number;
		mSerielNumber = SerielNumber;
		this.pictureID = pictureID;
		this.context = context;
		// Must come after the context assignment above, because setCardImage reads context to get
		// the resources.
		setCardImage();
		// The seed is the current time in milliseconds times the serial number, so serial 3 at
		// time t seeds 3t; a serial of 0 seeds 0 whatever the time, so that card draws the same
		// angle on every run.
		rand = new Random(new Date().getTime() * mSerielNumber);
		// nextFloat returns a value in [0, 1), so the angle falls in [0, 360) degrees.
		angle = rand.nextFloat() * 360;


	}

	public float getAngle() {
		return angle;
	}

	public Bitmap getCardImage() {
		return cardImage;
	}

	public char getSuit() { return suit; }
	public int getNumber() { return number; }
	public String getOwner() { return mOwner; }
	public boolean getOwned() { return mOwned; }

	/**
	 * Claims the card for newOwner only if no one holds it; a second call before releaseMe returns
	 * false and keeps the first owner.
	 */
	public boolean getMe(String newOwner) {
		if(mOwned == false) {
			mOwner = newOwner;
			mOwned = true; 
			return true;
		}
		return false;
	}

	/**
	 * Clears the held flag but leaves mOwner set, so getOwner still returns the previous holder;
	 * the method always returns true.
	 */
	public boolean releaseMe() { 
		mOwned = false;
		return true; 
	}

	/**
	 * Replaces the owner name without checking or setting mOwned, so passing an unowned card
	 * leaves it unowned, and the method always returns true.
	 */
	public boolean passMe(String newOwner) { 
		mOwner = newOwner; 
		return true;
	}

	/**
	 * The char plus the " " String gives a String, so 'h' and 12 give "h 12" rather than a numeric
	 * sum.
	 */
	public String getName() {
		return suit+" " +number;
	}

	public int getSerielNumber() {
		return mSerielNumber;
	}

	public int getPictureID() {
		return pictureID;
	}

	/**
	 * Only suits 's', 'c', 'd', 'h' with numbers 1 to 13 match; any other pair leaves cardImage null.
	 */
	private void setCardImage() {

		// In each suit branch, number 1 picks the ace drawable, 2 to 10 the numbered ones, and 11,
		// 12 and 13 the jack, queen and king. A number outside 1 to 13 matches no branch. Each
		// Card decodes and holds its own bitmap.
		if (suit == 's'){
			if (number == 1){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.acespades);
			} else if (number == 2){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.twospades);
			} else if (number == 3){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.threespades);
			} else if (number == 4){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.fourspades);
			} else if (number == 5){

				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.fivespades);
			} else if (number == 6){	
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.sixspades);
			} else if (number == 7){	
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.sevenspades);
			} else if (number == 8){	
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.eightspades);
			} else if (number == 9){	
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninespades);
			} else if (number == 10){	
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.tenspades);
			} else if (number == 11){	
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.jackspades);
			} else if (number == 12){	
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.queenspades);
			} else if (number == 13){	
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.kingspades);
			}
		} else if (suit == 'c'){
			if (number == 1){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.aceclubs);
			}  else if (number == 2){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.twoclubs);
			} else if (number == 3){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.threeclubs);
			} else if (number == 4){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.fourclubs);
			} else if (number == 5){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.fiveclubs);
			} else if (number == 6){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.sixclubs);
			} else if (number == 7){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.sevenclubs);
			} else if (number == 8){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.eightclubs);
			} else if (number == 9){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.nineclubs);
			} else if (number == 10){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.tenclubs);
			} else if (number == 11){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.jackclubs);
			} else if (number == 12){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.queenclubs);
			} else if (number == 13){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.kingclubs);
			}
		} else if (suit == 'd'){

			if (number == 1){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.acediamonds);
			}  else if (number == 2){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.twodiamonds);
			} else if (number == 3){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.threediamonds);
			} else if (number == 4){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.fourdiamonds);
			} else if (number == 5){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.fivediamonds);
			} else if (number == 6){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.sixdiamonds);
			} else if (number == 7){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.sevendiamonds);
			} else if (number == 8){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.eightdiamonds);
			} else if (number == 9){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninediamonds);
			} else if (number == 10){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.tendiamonds);
			} else if (number == 11){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.jackdiamonds);
			} else if (number == 12){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.queendiamonds);
			} else if (number == 13){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.kingdiamonds);
			}
		} else if (suit == 'h'){

			if (number == 1){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.acehearts);
			}  else if (number == 2){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.twohearts);
			} else if (number == 3){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.threehearts);
			} else if (number == 4){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.fourhearts);
			} else if (number == 5){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.fivehearts);
			} else if (number == 6){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.sixhearts);
			} else if (number == 7){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.sevenhearts);
			} else if (number == 8){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.eighthearts);
			} else if (number == 9){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ninehearts);
			} else if (number == 10){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.tenhearts);
			} else if (number == 11){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.jackhearts);
			} else if (number == 12){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.queenhearts);
			} else if (number == 13){
				cardImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.kinghearts);
			}
		}

	}

	public char getDisplayChar(){
		return displayChar;
	}
}
