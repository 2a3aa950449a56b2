/*
 * Holds a player's hand as an ordered list with a size cap, plus a name and a player number. Cards
 * are added at the end and removeTopCard takes from the front, so cards leave the hand in the
 * order they were added. Each add and remove updates numberOfCards alongside the list.
 */
package com.dormedex.cards;

import java.util.ArrayList;

public class Player {

	private ArrayList<Card> hand;
	private int cardLimit;
	private int numberOfCards;
	private int playerNumber;
	private String name;
	
	public Player(int cardLimit, String name, int playerNumber){
		this.name = name;
		this.cardLimit = cardLimit;
		this.playerNumber = playerNumber;
		hand = new ArrayList<Card>();
	}
	
	public int getNumberOfCards() {
		return numberOfCards;
	}
	
	public boolean addCard(Card newCard){
		// Refuses a card once the hand size reaches cardLimit; a limit of 0 refuses every card.
		if (hand.size() != cardLimit) {
			hand.add(newCard);
			numberOfCards++;
			return true;
		}
		return false;
	}
	
	public boolean removeCard(Card newCard){
		
		// contains and remove compare with equals, which Card does not override, so only the very
		// same Card object matches.
		if(hand.contains(newCard)){
			hand.remove(newCard); 
		} else {
			return false;
		}

		numberOfCards--;
		return true;
	}
	
	public Card removeTopCard(){

		Card topCard;
		// An empty hand returns null and leaves numberOfCards unchanged.
		if(hand.size() > 0){
			numberOfCards--;
			topCard = hand.remove(0); 
		}

		else {
			return null;
		}	

		return topCard;
		
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public void setPlayerNumber(int playerNumber){
		this.playerNumber = playerNumber;
	}

	public int getPlayerNumber(){
		return playerNumber;
	}

}
