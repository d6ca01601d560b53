/*
 * Helpers shared by the share tests. They find the latest dialog, tap a labelled cell in its
 * two-level grid of rows and cells, and read what a ShareSDK platform stored in its database after
 * a share. The last share is stored as a JSON string and the share count as a plain string.
 */
package com.fenvonix.app.share;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fenvonix.app.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: the open share panel and what the ShareSDK stand-in recorded. */
final class SharePanel {
	private SharePanel() {
	}

	static Dialog open() {
		// The panel is taken to be whichever dialog was shown most recently, so it must be read
		// before any other dialog opens.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no share panel", d);
		return d;
	}

	/** Taps the panel entry labelled label (the grid holds rows of cells). */
	static void tap(Dialog panel, String label) {
		ViewGroup grid = (ViewGroup) panel.findViewById(R.id.share_panel_grid);
		for (int r = 0; r < grid.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) grid.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				// A cell without a share_item_label view gives null and is skipped; contentEquals
				// compares the label text directly, whatever CharSequence type it is.
				TextView t = (TextView) row.getChildAt(c).findViewById(R.id.share_item_label);
				if (t != null && label.contentEquals(t.getText())) {
					row.getChildAt(c).performClick();
					return;
				}
			}
		}
		// A failed assertion is thrown instead of a silent return, so a missing entry fails the
		// test at the point of the tap.
		throw new AssertionError("no entry " + label);
	}

	/** The content last shared to a platform, or null. */
	static JSONObject lastShare(String platform) throws Exception {
		// Returns null when the platform has not stored any share yet.
		String s = ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), platform).getDb().get("last_share");
		return s == null ? null : new JSONObject(s);
	}

	/** How many shares a platform recorded ("share_count"), or null. */
	static String count(String platform) {
		return ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), platform).getDb().get("share_count");
	}
}
