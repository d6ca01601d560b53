/*
 * ListView that swallows move events, so touch dragging never scrolls the list.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class NoMoveListView extends ListView {
	/**
	 * @see android.widget.ListView#ListView(Context)
	 */
	public NoMoveListView(Context context) {
		super(context);
	}
	
	/**
	 * @see android.widget.ListView#ListView(Context, AttributeSet)
	 */
	public NoMoveListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * @see android.widget.ListView#ListView(Context, AttributeSet, int)
	 */
	public NoMoveListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			return true; // 消费滑动事件，列表不滚动
		default:
			// Down, up and every other non-move action reach the ListView handling unchanged.
			return super.onTouchEvent(ev);
		}
	}
}
