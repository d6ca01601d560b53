/*
 * The grid rebuilds itself from scratch on every setData call. It clears all rows, then lays out
 * platforms first and own entries after them in one index sequence, opening a new horizontal row
 * every COLUMNS cells. Each cell has zero width and weight 1, so the cells of a row share it
 * equally. The parent must be set before a platform cell is tapped, since that click goes straight
 * to it.
 */
package com.fenvonix.app.onekeyshare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.fenvonix.app.R;

import java.util.List;

/**
 * The grid of the share panel: the platforms (logo drawable "logo_" + name + "1", label the
 * string named after the platform), then the caller's own entries, four to a row. Tapping a
 * platform hands it to the panel; tapping an own entry runs its listener.
 */
public class PlatformGridView extends LinearLayout {

	private static final int COLUMNS = 4;
	/**
	 * Set by OnekeyShare.show; platform taps are forwarded to it.
	 */
	private OnekeyShare parent;

	public PlatformGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	void setParent(OnekeyShare parent) {
		this.parent = parent;
	}

	void setData(Platform[] platforms, List<CustomerLogo> customers) {
		// Removing everything first lets setCustomerLogo redraw the whole grid after adding an
		// entry, without duplicating cells.
		removeAllViews();
		int count = 0;
		LinearLayout row = null;
		// One index runs over both lists: i below platforms.length is a platform, and the rest
		// index the own entries, e.g. 6 platforms and 1 entry make i = 6 map to entry 0.
		int total = platforms.length + customers.size();
		for (int i = 0; i < total; i++) {
			// count starts at 0, so the first cell always opens a row and row is never null when a
			// cell is added.
			if (count % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			View cell = LayoutInflater.from(getContext()).inflate(R.layout.share_panel_item, row, false);
			ImageView logo = (ImageView) cell.findViewById(R.id.share_item_logo);
			TextView label = (TextView) cell.findViewById(R.id.share_item_label);
			if (i < platforms.length) {
				final Platform platform = platforms[i];
				String name = platform.getName();
				logo.setImageResource(cn.sharesdk.framework.utils.R.getResId(R.drawable.class, "logo_" + name + "1"));
				int labelId = cn.sharesdk.framework.utils.R.getStringRes(getContext(), name);
				// Falls back to the platform's name when no string resource matches it.
				label.setText(labelId != 0 ? getContext().getString(labelId) : name);
				cell.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						parent.onPlatformSelected(platform);
					}
				});
			} else {
				final CustomerLogo entry = customers.get(i - platforms.length);
				logo.setImageBitmap(entry.logo);
				label.setText(entry.label);
				cell.setOnClickListener(entry.listener);
			}
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			count++;
		}
		// The last row keeps its cells the width of the others.
		while (count % COLUMNS != 0) {
			// Weighted empty views fill the gap, e.g. 7 cells get one filler so the last row has 4
			// slots. With no cells at all, nothing is added.
			row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
			count++;
		}
	}
}
