package com.dormedex.snap.animations;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the Panel's frames while the surface exists: each pass locks the holder's canvas, lets the
 * Panel draw on it and posts it.
 */
public class CanvasThread extends Thread {
	
	private SurfaceHolder surfaceHolder;
	private Panel panel;
	/**
	 * Volatile, so a setRunning call from another thread is seen by the loop. False ends the loop
	 * after the current pass.
	 */
	private volatile boolean run = false;
	
	public CanvasThread(SurfaceHolder surfaceHolder, Panel panel) {
		this.surfaceHolder = surfaceHolder;
		this.panel = panel;
	}
	
	public void setRunning(boolean run) {
		this.run = run;
	}
	
	@Override
	public void run() {
		Canvas c;
		while (run) {
			c = null;
			try {
				c = surfaceHolder.lockCanvas(null);
				// No canvas while the surface is not ready, so no frame this pass.
				if (c != null) {
					synchronized (surfaceHolder) {
						panel.onDraw(c);
					}
				}
			} finally {
				// Only a canvas that was locked is posted, and the finally posts it even when
				// drawing throws.
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}
