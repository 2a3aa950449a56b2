/*
 * Checks the snap depth picker with progress set to 1. The first four rows must show tick,
 * unlocked, padlock and padlock icons. A click on a padlocked row must start nothing, and a click
 * on the open row starts a game one depth past its position.
 */
package com.dormedex.snap.dis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dormedex.snap.AppState;
import com.dormedex.snap.R;
import com.dormedex.snap.player.PlayerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetSnapDepthActivityTest {

	@Test
	public void rowsFollowProgressAndOnlyOpenRowsStartAGame() throws Exception {
		AppState.reset();
		// With progress 1, row 0 shows a tick, row 1 is unlocked and rows 2 and 3 are padlocked.
		PlayerSettings.getInstance().setProgress(1);
		SetSnapDepthActivity picker = Robolectric.setupActivity(SetSnapDepthActivity.class);
		ListView list = picker.getListView();
		int[] icons = {R.drawable.tick, R.drawable.unlocked, R.drawable.padlock, R.drawable.padlock};
		for (int row = 0; row < 4; row++) {
			// Rows are built straight from the adapter with no recycled view, so each icon is
			// checked without laying out the list.
			View view = list.getAdapter().getView(row, null, list);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			// getCreatedFromResId gives the drawable resource the icon was loaded from.
			assertEquals(icons[row], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		// Row 2 is padlocked, so no intent may be queued.
		list.performItemClick(null, 2, 2);
		assertNull(shadowOf(picker).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		Intent game = shadowOf(picker).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// Row 1 starts depth 2, which is the row position plus one.
		assertEquals(2, game.getIntExtra("SNAP_DEPTH", 0));
	}
}
