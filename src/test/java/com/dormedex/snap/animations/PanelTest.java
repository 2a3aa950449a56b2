/*
 * Drives Panel's card and snap animations under Robolectric, drawing on a bitmap-backed
 * SurfaceHolder instead of a real surface. Two tests run frames through CanvasThread, which is
 * either started directly or by surfaceCreated. Those tests wait on a latch that the listener
 * counts down when an animation ends. The third test calls onDraw by hand to count the frames that
 * a computer snap takes on a small screen.
 */
package com.dormedex.snap.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {

	/** A holder whose canvas draws on a bitmap, as the surface's would. */
	private static class BitmapHolder implements SurfaceHolder {
		/**
		 * The 480 by 800 bitmap matches getSurfaceFrame, and every lockCanvas wraps this same
		 * bitmap, so frames draw over one another.
		 */
		private final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		/**
		 * Never returns null, so CanvasThread draws a frame on every pass.
		 */
		public Canvas lockCanvas() { return new Canvas(bitmap); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		/**
		 * A no-op: nothing is shown, since the tests only need onDraw to move the animations
		 * forward.
		 */
		public void unlockCanvasAndPost(Canvas canvas) {}
		public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 800); }
		public Surface getSurface() { return null; }
	}

	@Test
	public void framesFinishADealAndTellTheListeners() throws Exception {
		Panel panel = new Panel(RuntimeEnvironment.getApplication(), null);
		// A count of 2: one for the end of the player's deal and one for the end of the
		// computer's.
		final CountDownLatch done = new CountDownLatch(2);
		panel.addListener(new PanelListener() {
			public void onComputerCardAnimationComplete() { done.countDown(); }
			public void onPlayerCardAnimationComplete() { done.countDown(); }
			public void onPlayerSnapAnimationComplete() {}
			public void onComputerSnapAnimationComplete() {}
		});
		// Both deals are queued before any frame runs, and the thread's frames then carry them
		// through to the end.
		panel.onPlayerCardClicked();
		panel.onComputerCardClicked();
		CanvasThread frames = new CanvasThread(new BitmapHolder(), panel);
		frames.setRunning(true);
		frames.start();
		// The 5-second bound keeps an animation that never ends from hanging the test.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// Clearing the volatile flag ends run's loop, and join waits for the last frame so no
		// drawing outlives the test.
		frames.setRunning(false);
		frames.join();
	}

	@Test
	public void aSurfaceCreatedAgainDrawsOnANewThread() throws Exception {
		Panel panel = new Panel(RuntimeEnvironment.getApplication(), null);
		final CountDownLatch done = new CountDownLatch(1);
		panel.addListener(new PanelListener() {
			public void onComputerCardAnimationComplete() {}
			public void onPlayerCardAnimationComplete() { done.countDown(); }
			public void onPlayerSnapAnimationComplete() {}
			public void onComputerSnapAnimationComplete() {}
		});
		SurfaceHolder holder = new BitmapHolder();
		// Created, destroyed, then created again: the second creation must draw on a new thread,
		// since a Thread that has finished cannot be started again.
		panel.surfaceCreated(holder);
		panel.surfaceDestroyed(holder);
		panel.surfaceCreated(holder);
		panel.onPlayerCardClicked();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// Destroying the surface again stops the second thread.
		panel.surfaceDestroyed(holder);
	}

	/** On a 320-pixel screen the snap pile's offsets shrink with the rest: 146 pixels at 9 a frame. */
	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi")
	public void aComputerSnapOnANormalScreenRunsFromTheScaledPile() {
		Panel panel = new Panel(RuntimeEnvironment.getApplication(), null);
		// A one-element array lets the anonymous listener change a count that the test can read.
		final int[] finished = {0};
		panel.addListener(new PanelListener() {
			public void onComputerCardAnimationComplete() {}
			public void onPlayerCardAnimationComplete() {}
			public void onPlayerSnapAnimationComplete() {}
			public void onComputerSnapAnimationComplete() { finished[0]++; }
		});
		panel.onComputerSnap();
		// One canvas is reused for every frame, and onDraw is called on the test's own thread
		// without any CanvasThread.
		Canvas canvas = new BitmapHolder().lockCanvas();
		int frames = 0;
		// The 100-frame cap ends the loop if the listener never fires, so a failure shows as a
		// wrong count rather than a hang.
		while (finished[0] == 0 && frames < 100) {
			panel.onDraw(canvas);
			frames++;
		}
		// 16 frames at 9 pixels cover 144 of the 146, so the listener fires on the 17th frame.
		assertEquals(17, frames);
	}
}
