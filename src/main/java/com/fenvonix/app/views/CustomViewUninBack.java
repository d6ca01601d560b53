/*
 * Scrolls its own content vertically with a Scroller, as a pull-down area. Up events start an
 * animation back to a 60 dp resting offset, and other events go to a GestureDetector whose
 * listener turns each drag step into a short scroll. computeScroll steps the Scroller each frame,
 * and every target is measured from the Scroller's last final position.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 下拉刷新
 */
public class CustomViewUninBack extends LinearLayout {

	private static final String TAG = "CustomViewUninBack";
	private GestureDetector mGestureDetector;
	private Scroller mScroller;

	private int relative_dimi = 0;

	private static final int RELATIVE_DIMI = 60;

	private static final int FIRST_RELATIVE = 150;

	private Context mContext;

	public CustomViewUninBack(Context context) {
		this(context, null);
	}

	public CustomViewUninBack(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		relative_dimi = dip2px(RELATIVE_DIMI);
		setClickable(true);
		setLongClickable(true);
		mScroller = new Scroller(context);
		initScrool();
		mGestureDetector = new GestureDetector(context,
				new CustomGestureListener());
	}

	private void initScrool() {
		// Seeds the final Y, so the first animation starts from y 150 whatever the current scroll
		// is.
		mScroller.setFinalY(FIRST_RELATIVE);
	}

	public void smoothScrollTo(int fx, int fy) {
		Log.i(TAG, "smoothScrollTo(int fx, int fy)-fx:" + fx + ",fy:" + fy);
		// With final Y 150 and fy 120, dy is -30 even if an earlier animation has not yet reached
		// 150.
		int dx = fx - mScroller.getFinalX();
		int dy = fy - mScroller.getFinalY();
		smoothScrollBy(dx, dy);
	}

	public void smoothScrollBy(int dx, int dy) {

		Log.i(TAG, "smoothScrollBy(int fx, int fy)-fx:" + dx + ",fy:" + dy
				+ ",mScroller.getFinalX()|Y:" + mScroller.getFinalX() + "|"
				+ mScroller.getFinalY());

		// Restarting from the previous target drops any unfinished path but keeps its end point as
		// the new start.
		mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx,
				dy);
		Log.i("CUS", "dx|dy:" + dx + "|" + dy);
		invalidate();
	}

	@Override
	public void computeScroll() {
		Log.i(TAG, "computeScroll()");
		// Returns false once the animation ends, which stops the postInvalidate loop that
		// re-enters this method.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			Log.i(TAG,
					"scrollTo(mScroller.getCurrX(), mScroller.getCurrY()|mScroller.getCurrY()):"
							+ mScroller.getCurrX() + "|"
							+ mScroller.getCurrY());
			postInvalidate();
		}
		// 一定要调用父类的computeScroll
		super.computeScroll();
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			Log.i(TAG, "MotionEvent.ACTION_UP");
			// Up bypasses the detector: it starts the snap back, then runs the superclass
			// handling.
			smoothScrollTo(0, relative_dimi);
			result = super.onTouchEvent(event);
			break;
		default:
			Log.i(TAG, "default:mGestureDetector.onTouchEvent(event)");
			// onDown returns true, so the down event is consumed and the following moves keep
			// arriving.
			result = mGestureDetector.onTouchEvent(event);
			break;
		}
		return result;

	}

	class CustomGestureListener implements GestureDetector.OnGestureListener {

		public static final String TAG = "CustomViewUninBack"
				+ "CustomGestureListener";
		public static final String TAG2 = "CustomViewUninBack"
				+ "CustomGestureListener";

		/**
		 * 按住事件发生接收
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			if (mScroller != null) {
				System.out.println(23);
			}
			return true;
		}

		/**
		 * 显示接收
		 */
		@Override
		public void onShowPress(MotionEvent e) {

		}

		/**
		 * 单击一下事件发生的时候
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return false;
		}

		/**
		 * 推动事件发生的时候
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// A third of the drag step: distanceY 10.5 gives (10.5 - 0.5) / 3 = 3.33, truncated to
			// 3, and steps between -2.5 and 3.5 give 0.
			int dis = (int) ((distanceY - 0.5) / 3);
			Log.i(TAG, "onScroll:dis|distanceY:" + dis + "|" + distanceY);
			smoothScrollBy(0, (int) ((distanceY - 0.5) / 3));

			Log.i("", "");
			return false;
		}

		/**
		 * 长按事件发生的时候
		 */
		@Override
		public void onLongPress(MotionEvent e) {

		}

		/**
		 * 抛投事件发生的时候
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

	}

	public GestureDetector getmGestureDetector() {
		return mGestureDetector;
	}

	public void setmGestureDetector(GestureDetector mGestureDetector) {
		this.mGestureDetector = mGestureDetector;
		// Setting a detector also animates the content to the resting offset.
		smoothScrollTo(0, relative_dimi);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dip2px(float dpValue) {
		return dip2px(mContext, dpValue);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public int px2dip(float pxValue) {
		return px2dip(mContext, pxValue);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to nearest: 60 dp at density 1.5 is 90.5, cast to 90.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in reverse: 121 px at density 2.0 gives 60.5 + 0.5, cast to 61.
		return (int) (pxValue / scale + 0.5f);
	}

}
