/*
 * Builds a shuffled pack, creates two players and deals the whole pack between them, sharing one
 * instance through getInstance. dealCard then takes a player's top card and records who played
 * last.
 */
package com.dormedex.snap.Dealer;

import android.content.Context;

import com.dormedex.cards.Card;
import com.dormedex.cards.Pack;
import com.dormedex.cards.Player;

public class DealerManager {
	public static final int HUMAN_PLAYER = 0;
	public static final int COMPUTER_PLAYER = 1;
		
	private Pack pack;		
	private int numberOfPlayers;
	
	private int numberOfCardPerPlayer = 26;
	
	public Player[] playerlist;
	
	private static DealerManager self = null;
	
	private int lastPlayed = 0;
	
	/**
	 * Order matters: the pack must exist before it is shuffled, and the players before dealing,
	 * since dealCards indexes playerlist.
	 */
	public DealerManager(Context context) {
		getPack(context);
		pack.shufflePack();
		setupPlayers();
		dealCards();
	}
			
	private void dealCards() {
		// Cards alternate, the human taking even pack positions and the computer odd ones; i = 3
		// gives cards 6 and 7, and the 26th round uses cards 50 and 51.
		for (int i = 0; i < numberOfCardPerPlayer; i++) {
    		playerlist[HUMAN_PLAYER].addCard(pack.getCard(i*2));
    		playerlist[COMPUTER_PLAYER].addCard(pack.getCard((i*2)+1));
		}
	}
	
	private void setupPlayers()
	{
		playerlist = new Player[2];
		
		playerlist[HUMAN_PLAYER] = new Player(52, "Sam", HUMAN_PLAYER);
		numberOfPlayers++;
		
		playerlist[COMPUTER_PLAYER] = new Player(52, "Computer", COMPUTER_PLAYER);
		numberOfPlayers++;		
	}
	
	private void getPack(Context context) {
		pack = new Pack(context);
	}	

	public static DealerManager getInstance(Context context)
	{
		// The context is used only on the first call; later calls return the same instance.
		if (self == null)
			self = new DealerManager(context);
		
		return self;		
	}
	
	public void addPlayer(){
		numberOfPlayers++;
	}
	
	public int getNumberOfPlayers(){
		return numberOfPlayers;
	}
	
	public Card dealCard(int playerID){
		
		Card temp = null;
		
		// Recorded before the card is removed, so it changes even when the hand is empty and null
		// is returned.
		lastPlayed = playerID;
				
		//take Card from top of list
		temp = playerlist[playerID].removeTopCard();   		
		
		if(temp == null){
			return null;    		
		}   			
					
		return temp;
	}
	
	public int getLastPlayed()
	{
		return lastPlayed;
	}
	
	public int getPackSize(){
		return pack.getPackSize();
	}
}
