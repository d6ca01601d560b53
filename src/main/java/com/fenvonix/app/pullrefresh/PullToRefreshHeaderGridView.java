/*
 * Wraps a HeaderGridView in the pull-to-refresh container. Pulls start only at the grid's top or
 * bottom, judged by the base's list tests. The owner's scroll listener is handed to the grid so it
 * can page.
 */
package com.fenvonix.app.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.fenvonix.app.views.HeaderGridView;

/** Pull-to-refresh around a HeaderGridView (the add-product catalogue grid). */
public class PullToRefreshHeaderGridView extends PullToRefreshBase<HeaderGridView> {

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new HeaderGridView(context);
    }

    /** The grid's own scroll listener: the owner pages on it. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The listener is set on the grid itself rather than the container, so it gets the grid's
        // own scroll events.
        mRefreshableView.setOnScrollListener(listener);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isListAtTop(mRefreshableView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isListAtBottom(mRefreshableView);
    }
}
