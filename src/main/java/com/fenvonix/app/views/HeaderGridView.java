/*
 * Wraps the caller's adapter in HeaderAdapter whenever headers exist, putting headers * columns
 * cells in front of it. The first cell of each header row is a FullWidthLayout holding the header
 * at the grid's full inner width; the other cells in that row are invisible spacers. The column
 * count is read again on every adapter call. The count last used is kept in usedColumns, so
 * onMeasure can see when an auto-fit grid settled on another number and ask for a refill.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its cells. Each header fills one whole row: its first cell
 * holds the header stretched to the grid's width, the other cells of that row stay empty, so the
 * adapter's positions follow after headers * columns. Headers may be added before or after
 * setAdapter.
 */
public class HeaderGridView extends GridView {

	/**
	 * Headers in display order; header i occupies positions i * columns through i * columns +
	 * columns - 1.
	 */
	private final List<View> headers = new ArrayList<View>();
	/**
	 * Kept unwrapped, so setting it again after addHeaderView never wraps a wrapper.
	 */
	private ListAdapter rawAdapter;
	/** Set from the XML attribute while GridView's constructor runs, so no initializer here. */
	private int requestedColumns;
	/**
	 * The column count headerCells last used; onMeasure compares it with the current count.
	 */
	private int usedColumns;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		headers.add(v);
		if (rawAdapter != null) {
			// Setting the adapter again makes the grid rebuild its cells with the new header row
			// counted.
			setAdapter(rawAdapter);
		}
	}

	public int getHeaderViewCount() {
		return headers.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		rawAdapter = adapter;
		// Without headers, the raw adapter is passed straight through, so positions match the
		// caller's.
		super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
	}

	@Override
	public void setNumColumns(int numColumns) {
		// AUTO_FIT (-1) stored here becomes 1 in columns() through Math.max(1, -1).
		requestedColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	/** The columns laid out, or before the first measure the requested count (auto-fit: 1). */
	private int columns() {
		return getNumColumns() > 0 ? getNumColumns() : Math.max(1, requestedColumns);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring first lets getNumColumns reflect this pass. If headerCells last used another
		// count, for example 1 before an auto-fit grid found 3, the notify recomputes positions
		// with 3 cells per header.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An auto-fit grid knows its columns only now: the header rows need refilling.
		if (getAdapter() instanceof HeaderAdapter && usedColumns != columns()) {
			((HeaderAdapter) getAdapter()).notifyDataSetChanged();
		}
	}

	/** A header's cell: measured as wide as the whole grid. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid's measured width minus its padding: a 600 px grid with 10 px padding on
			// each side gives the header exactly 580 px, whatever width a column would allow.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// Changes in the raw adapter are passed on through the wrapper, so the grid refreshes.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int headerCells() {
			// Side effect: records the count in the outer usedColumns, which onMeasure reads.
			usedColumns = columns();
			// 2 headers in a 3-column grid take 6 cells, so adapter item 0 sits at position 6.
			return headers.size() * usedColumns;
		}

		@Override
		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header cells are never enabled, so not every item is.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			// Header cells report ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which lies outside the counted
			// types, so those cells are not recycled as convertView for the adapter's rows.
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: adapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return adapter.getView(position - headerCells(), convertView, parent);
			}
			// position / columns picks the header: with 3 columns, positions 3 to 5 belong to
			// header 1.
			View header = headers.get(position / columns());
			// Other cells in a header row become invisible spacers as tall as the header's last
			// layout, which is 0 before the header has been laid out.
			if (position % columns() != 0) {
				View space = new View(parent.getContext());
				space.setVisibility(View.INVISIBLE);
				space.setMinimumHeight(header.getHeight());
				return space;
			}
			// A view can have only one parent, so the header is taken out of the cell that held it
			// before it goes into a new one.
			if (header.getParent() instanceof ViewGroup) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			// A new wrapper on every call, since header cells never get a convertView to reuse.
			FullWidthLayout cell = new FullWidthLayout(parent.getContext());
			cell.addView(header);
			return cell;
		}
	}
}
