/*
 * Callbacks for either side dealing a card or calling snap.
 */
package com.dormedex.snap.dis;

public interface CardClickListener {
	
	public void onPlayerCardClicked();
	public void onComputerCardClicked();
	public void onPlayerSnap();
	public void onComputerSnap();

}
