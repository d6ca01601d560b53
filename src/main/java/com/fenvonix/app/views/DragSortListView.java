/*
 * Reorders list rows by drag. onInterceptTouchEvent claims a press through startDrag; onTouchEvent
 * then tracks the allowed row under the finger in dragTo and, on release, hands (dragFrom, dragTo)
 * to the DropListener. The picked-up row is drawn at half alpha until endDrag restores it and
 * clears the state. The list moves no data itself; the listener has to change the adapter.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenvonix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView whose rows are reordered by dragging: a press on a row's visible drag handle
 * (R.id.drag_handle, or anywhere on a row without one) picks the row up, moving the finger
 * chooses the target row, and lifting it reports drop(from, to) to the DropListener, which
 * reorders the data. Rows listed by setNonDragPos can be neither picked up nor dropped onto.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	/**
	 * Adapter positions that are blocked both as a start and as a target. contains is called with
	 * an int that is boxed to an Integer, so positions are compared by value.
	 */
	private List<Integer> nonDragPos = new ArrayList<Integer>();
	/**
	 * INVALID_POSITION here means no drag is in progress; onTouchEvent checks this to decide
	 * whether to handle the event itself.
	 */
	private int dragFrom = INVALID_POSITION;
	private int dragTo = INVALID_POSITION;
	private View dragView;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener l) {
		dropListener = l;
	}

	public void setNonDragPos(List<Integer> positions) {
		// The caller's list is kept, not copied, so later changes to it take effect at once; null
		// becomes an empty list.
		nonDragPos = positions == null ? new ArrayList<Integer>() : positions;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only a press can start a drag. Returning true sends the rest of the gesture to
		// onTouchEvent, and the row's own views stop receiving it.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag((int) ev.getX(), (int) ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			// A move over a blocked row or over no row keeps the last valid target.
			if (pos != INVALID_POSITION && !nonDragPos.contains(pos)) {
				dragTo = pos;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Copied first, because endDrag resets both fields.
			int from = dragFrom;
			int to = dragTo;
			endDrag();
			// Releasing on the starting row, or with no target, drops nothing.
			if (dropListener != null && to != INVALID_POSITION && to != from) {
				dropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel restores the row without calling the listener.
			endDrag();
			break;
		default:
			break;
		}
		return true;
	}

	/** Picks up the row under (x, y) when it may be dragged and the press is on its handle. */
	private boolean startDrag(int x, int y) {
		int pos = pointToPosition(x, y);
		if (pos == INVALID_POSITION || nonDragPos.contains(pos)) {
			return false;
		}
		// Children are indexed from the first visible position, so position 12 with 10 first
		// visible is child 2.
		View row = getChildAt(pos - getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(R.id.drag_handle);
		if (handle != null) {
			Rect r = new Rect();
			handle.getDrawingRect(r);
			offsetDescendantRectToMyCoords(handle, r);
			// Only the handle's horizontal span is checked: any y within the row counts if x lies
			// between the handle's edges. An invisible handle blocks dragging that row entirely.
			if (handle.getVisibility() != VISIBLE || x < r.left || x > r.right) {
				return false;
			}
		}
		dragFrom = pos;
		dragTo = pos;
		dragView = row;
		dragView.setAlpha(0.5f);
		return true;
	}

	private void endDrag() {
		if (dragView != null) {
			dragView.setAlpha(1f);
		}
		dragView = null;
		dragFrom = INVALID_POSITION;
		dragTo = INVALID_POSITION;
	}
}
