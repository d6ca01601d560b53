/*
 * The pull works by scrolling this container itself: a negative scrollY shows the header, a
 * positive one the footer, and 0 is the rest position. Touches pass through dispatchTouchEvent,
 * which reports direction, and onInterceptTouchEvent, which takes over once the child is at its
 * edge and the finger passes the touch slop. onTouchEvent then handles moves and releases, while
 * mPulling records which edge is being pulled. The header and footer states drive the logic:
 * REFRESHING on either blocks a new pull, and the owner's complete calls scroll back and reset
 * them. Subclasses supply the child view and the two at-edge tests.
 */
package com.fenvonix.app.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * A vertical container holding one refreshable view between a header and a footer that sit just
 * outside its bounds. Pulling down at the top reveals the header and, once pulled past its height
 * and released, refreshes (onPullDownToRefresh); pulling up at the bottom does the same with the
 * footer and loads more (onPullUpToRefresh). The owner ends each with onPullDown/UpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnStateChangedListener {
		void onCurrentState(ILoadingLayout.State state);
	}

	/** Reports the finger moving the content up (onToUpScroll) or down (onToDownScoll). */
	public interface OnUpOrDownScrollListener {
		void onToUpScroll();

		void onToDownScoll();
	}

	/** Pulled distance = finger distance / FRICTION. */
	private static final float FRICTION = 2.0f;

	protected T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	/**
	 * Height of the header and footer, 60 dp; also the pulled distance beyond which a release
	 * refreshes, e.g. 180 px at density 3.
	 */
	private final int mLoadingSize;
	/**
	 * Finger travel within this distance counts neither as a pull nor as a direction change.
	 */
	private final int mTouchSlop;
	private boolean mPullRefreshEnabled = true;
	/**
	 * Pull-up needs either this flag or scroll loading. Both start off, so by default only
	 * pull-down works.
	 */
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	/**
	 * When false, a pull-up still scrolls the footer into view, but it keeps its no-more text and
	 * a release loads nothing.
	 */
	private boolean mHasMoreData = true;
	private OnRefreshListener<T> mRefreshListener;
	private OnStateChangedListener mStateListener;
	private OnUpOrDownScrollListener mScrollListener;
	/**
	 * −1 until the first ACTION_DOWN; startPullIfReady ignores moves while it is negative.
	 */
	private float mDownY = -1;
	/**
	 * Kept apart from mDownY: it advances with each reported direction, so every slop-sized step
	 * is reported once.
	 */
	private float mLastScrollY;
	/** 0: not dragging, 1: pulling the header down, -1: pulling the footer up. */
	private int mPulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp converted to pixels and truncated.
		mLoadingSize = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// Called during construction, before a subclass's own field initializers have run, so
		// createRefreshableView must not rely on them.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
		// Height 0 with weight 1 gives the child all the space left after the header and footer.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
		// Header and footer lie outside the visible area until the view is scrolled to them.
		setPadding(0, -mLoadingSize, 0, -mLoadingSize);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	/** For list views: at the top when empty or the first row is fully shown. */
	protected static boolean isListAtTop(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		View first = list.getChildAt(0);
		// The top counts only when the first adapter position is visible and its top is not above
		// the padding, e.g. a first row at top −5 with padding 0 is partly scrolled off and blocks
		// the pull.
		return list.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= list.getPaddingTop());
	}

	/** For list views: at the bottom when empty or the last row is fully shown. */
	protected static boolean isListAtBottom(AbsListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = list.getLastVisiblePosition();
		// When the last adapter item is not even visible, the list cannot be at its bottom.
		if (last < adapter.getCount() - 1) {
			return false;
		}
		// Child indices count from the first visible row, so the last row's child sits at last −
		// first; its bottom must lie within the list's height.
		View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
		return lastChild == null || lastChild.getBottom() <= list.getHeight();
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		mPullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		mPullLoadEnabled = enabled;
	}

	/** With scroll loading, any pull-up at the bottom loads more, however short. */
	public void setScrollLoadEnabled(boolean enabled) {
		mScrollLoadEnabled = enabled;
	}

	/** Without more data, pull-up shows "no more" and loads nothing. */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		// A running load keeps its REFRESHING footer; onPullUpRefreshComplete applies the flag
		// when the load ends.
		if (mFooterLayout.getState() != ILoadingLayout.State.REFRESHING) {
			setFooterState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mRefreshListener = listener;
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		mStateListener = listener;
	}

	public void setOnUpOrDownScrollListener(OnUpOrDownScrollListener listener) {
		mScrollListener = listener;
	}

	public boolean isPullRefreshing() {
		return mHeaderLayout.getState() == ILoadingLayout.State.REFRESHING;
	}

	public boolean isPullLoading() {
		return mFooterLayout.getState() == ILoadingLayout.State.REFRESHING;
	}

	/** Starts a pull-down refresh after delayMillis, as if the user had pulled. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// Posting runs the refresh on the UI thread after the delay. startRefreshing drops it if a
		// refresh or load is already running.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		// Scrolls back only when the header side is showing, so completing a refresh does not undo
		// a footer pull in progress.
		if (getScrollY() < 0) {
			scrollTo(0, 0);
		}
		setHeaderState(ILoadingLayout.State.RESET);
	}

	public void onPullUpRefreshComplete() {
		if (getScrollY() > 0) {
			scrollTo(0, 0);
		}
		setFooterState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
	}

	private void startRefreshing() {
		// Refresh and load exclude each other; a request made while either runs is dropped.
		if (isPullRefreshing() || isPullLoading()) {
			return;
		}
		setHeaderState(ILoadingLayout.State.REFRESHING);
		// Holding scrollY at −mLoadingSize keeps the whole header in view while refreshing.
		scrollTo(0, -mLoadingSize);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		// Only a running refresh blocks it. release calls it only after a pull that could start,
		// and a pull cannot start while a load runs.
		if (isPullRefreshing()) {
			return;
		}
		setFooterState(ILoadingLayout.State.REFRESHING);
		scrollTo(0, mLoadingSize);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void setHeaderState(ILoadingLayout.State state) {
		// Listeners hear only real changes, so many moves within one state report it once. Header
		// and footer share the same listener.
		if (mHeaderLayout.getState() != state) {
			mHeaderLayout.setState(state);
			if (mStateListener != null) {
				mStateListener.onCurrentState(state);
			}
		}
	}

	private void setFooterState(ILoadingLayout.State state) {
		if (mFooterLayout.getState() != state) {
			mFooterLayout.setState(state);
			if (mStateListener != null) {
				mStateListener.onCurrentState(state);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Watches every move, even those the refreshable view keeps for its own scrolling.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastScrollY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mScrollListener != null) {
			// Direction is judged against the last reported point, e.g. with a slop of 24 a finger
			// moving up 30 px reports onToUpScroll and moves the reference, and the next report
			// needs more than another 24 px.
			float dy = ev.getY() - mLastScrollY;
			if (Math.abs(dy) > mTouchSlop) {
				mLastScrollY = ev.getY();
				if (dy < 0) {
					mScrollListener.onToUpScroll();
				} else {
					mScrollListener.onToDownScoll();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Every gesture starts fresh, so a pull never carries over from an earlier touch.
			mDownY = ev.getY();
			mPulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			startPullIfReady(ev.getY());
			break;
		default:
			break;
		}
		// Once a pull starts, the container takes the gesture from the child, which gets
		// ACTION_CANCEL; later moves arrive in onTouchEvent.
		return mPulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = 0;
			// Claiming DOWN keeps the rest of a gesture coming here when the child did not consume
			// it, e.g. on an empty list.
			return true;
		case MotionEvent.ACTION_MOVE:
			// A gesture that reached here without interception may still turn into a pull on a
			// later move.
			if (mPulling == 0) {
				startPullIfReady(ev.getY());
			} else {
				pull(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling != 0) {
				release();
			}
			// Reset after release so the next gesture decides afresh.
			mPulling = 0;
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private void startPullIfReady(float y) {
		float dy = y - mDownY;
		// No pull starts within the slop, or while a refresh or load runs, so a second one cannot
		// be stacked.
		if (mDownY < 0 || Math.abs(dy) <= mTouchSlop || isPullRefreshing() || isPullLoading()) {
			return;
		}
		if (dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
			mPulling = 1;
		} else if (dy < 0 && (mPullLoadEnabled || mScrollLoadEnabled) && isReadyForPullUp()) {
			mPulling = -1;
		}
	}

	private void pull(float y) {
		// Multiplying by mPulling makes movement toward the pulled edge positive and clamps the
		// other way to 0, e.g. a header pull with the finger 150 px below mDownY gives offset 75
		// and scrollY −75.
		int offset = (int) (Math.max(0, (y - mDownY) * mPulling) / FRICTION);
		scrollTo(0, -offset * mPulling);
		// Past mLoadingSize the state becomes release-to-refresh, e.g. at density 3 the offset
		// must exceed 180, which takes more than 360 px of finger travel.
		ILoadingLayout.State state = offset > mLoadingSize ? ILoadingLayout.State.RELEASE_TO_REFRESH
				: ILoadingLayout.State.PULL_TO_REFRESH;
		if (mPulling > 0) {
			mHeaderLayout.onPull(offset);
			setHeaderState(state);
		} else if (mHasMoreData) {
			mFooterLayout.onPull(offset);
			setFooterState(state);
		}
	}

	private void release() {
		if (mPulling > 0) {
			// A header released short of the threshold just springs back and resets.
			if (mHeaderLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				startRefreshing();
			} else {
				onPullDownRefreshComplete();
			}
		} else if (mHasMoreData && (mScrollLoadEnabled
				|| mFooterLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH)) {
			startLoading();
		} else {
			onPullUpRefreshComplete();
		}
	}

	/** The header or footer: one line of text telling the pull's state. */
	public static class LoadingLayout extends TextView implements ILoadingLayout {
		private final boolean mHeader;
		/**
		 * Overwritten by the constructor's setState(RESET), so getState reports RESET right after
		 * construction.
		 */
		private State mState = State.NONE;

		public LoadingLayout(Context context, boolean header) {
			super(context);
			mHeader = header;
			setGravity(Gravity.CENTER);
			setTextColor(Color.GRAY);
			setState(State.RESET);
		}

		@Override
		public void setState(State state) {
			mState = state;
			// RESET, PULL_TO_REFRESH and any other state fall to the default hint text, which
			// differs between header and footer.
			switch (state) {
			case RELEASE_TO_REFRESH:
				setText(mHeader ? "松开刷新" : "松开加载更多");
				break;
			case REFRESHING:
				setText("正在加载...");
				break;
			case NO_MORE_DATA:
				setText("没有更多数据了");
				break;
			default:
				setText(mHeader ? "下拉刷新" : "上拉加载更多");
				break;
			}
		}

		@Override
		public State getState() {
			return mState;
		}

		@Override
		public void onPull(float scrollOffset) {
			// Fades in with the pull: alpha starts at 0.3 and reaches 1 at 70 % of the view
			// height, e.g. offset 90 on a 180 px header gives 0.8. The max(1, …) guards a height
			// of 0 before layout.
			setAlpha(Math.min(1f, 0.3f + scrollOffset / Math.max(1, getHeight())));
		}

		@Override
		public int getContentSize() {
			return getHeight();
		}
	}
}
