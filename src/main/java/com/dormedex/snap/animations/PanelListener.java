/*
 * Callbacks that Panel invokes when each of its four card animations finishes.
 */
package com.dormedex.snap.animations;

public interface PanelListener {	

	public void onComputerCardAnimationComplete();	
	public void onPlayerCardAnimationComplete();	
	public void onPlayerSnapAnimationComplete();
	public void onComputerSnapAnimationComplete();
	
	
}
