/*
 * Adapts a ScrollListenScrollView to PullToRefreshBase by creating the inner view and telling the
 * base when a pull may start. Pull down is allowed only at the very top, and pull up only once the
 * view is scrolled to the bottom of its first child.
 */
package com.fenvonix.app.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenvonix.app.views.ScrollListenScrollView;

public class PullToRefreshScollListenScrollView extends PullToRefreshBase<ScrollListenScrollView> {

    public PullToRefreshScollListenScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScollListenScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollListenScrollView createRefreshableView(Context context, AttributeSet attrs) {
    	ScrollListenScrollView scrollView = new ScrollListenScrollView(context);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // getHeight() is this widget's height. For example, a 1500 px child in a 600 px widget
            // gives a threshold of 900, so pull up is allowed from scrollY 900.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // With no child, pull up never starts.
        return false;
    }

}
