/*
 * Builds and shuffles a 52-card deck held in a static array, so every Pack instance shares one
 * array and constructing a new Pack replaces it for all of them. The constructor fills the deck in
 * suit order, callers read cards by index, and shufflePack reorders the array in place.
 */
package com.dormedex.cards;

import android.content.Context;
import android.util.Log;

import com.dormedex.config.Config;

import java.util.Date;
import java.util.Random;

public class Pack {

	private static Card[] pack;
	private static int packSize = 52;
	Context context;

	public Pack(Context context) {
		this.context = context;
		initilisePack();
	}

	public int getPackSize() {
		return packSize;
	}

	private void initilisePack() {

		pack = new Card[packSize]; //initilise the pack array
		
		for(int i=0; i<13; i++){
			// Spades take indices 0 to 12, clubs 13 to 25, diamonds 26 to 38 and hearts 39 to 51;
			// each card's serial number and picture ID equal its starting index.
			pack[i] = new Card('s',i+1,i,i,context);
		}
		for(int i=0; i<13; i++){
			pack[i+13] = new Card('c',i+1,i+13,i+13,context);
		}
		for(int i=0; i<13; i++){
			pack[i+26] = new Card('d',i+1,i+26,i+26,context);
		}
		for(int i=0; i<13; i++){
			pack[i+39] = new Card('h',i+1,i+39,i+39,context);
		}
	}

	public Card getCard(int cardPosition){
		return pack[cardPosition];
	}

	public void shufflePack(){

		int i;

		Random rand = new Random();
		rand.setSeed(new Date().getTime());
		// In snap mode the outer loop repeats rounds of 50 moves until some adjacent pair shares a
		// number.
		boolean snapFound = false;

		// For snap, keep shuffling until at least one adjacent pair matches
		while (snapFound == false){
			for(i = 0; i < 50; i++){
				// One move-to-front step: for position 5, the card there is saved, cards 0 to 4
				// shift up to 1 to 5, and the saved card lands at index 0.
				int shuffleposition = rand.nextInt(packSize);
				Card shuffleCard = pack[shuffleposition];
				System.arraycopy(pack,0,pack,1,shuffleposition);
				System.arraycopy(pack,shuffleposition,pack,shuffleposition,packSize - shuffleposition);
				pack[0] = shuffleCard;
			}

			if (Config.getGameType() == Config.GameType.SNAP){

				for(i = 0; i < packSize - 1; i++){
					if(pack[i].getNumber() == pack[i+1].getNumber()){
						snapFound = true;
					}
				}
			} else {
				snapFound = true;
			}
		}
	}

	@Override
	public String toString(){
		String string = "";

		for(int i=0; i<packSize; i++){
			if(pack[i] != null)
				Log.e("Pack","pack " + i + " = " + pack[i].getName());
			string+=pack[i].getName() + ", ";
		}
		return string;
	}
}
