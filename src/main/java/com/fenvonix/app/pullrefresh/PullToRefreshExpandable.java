/*
 * Wraps an ExpandableListView in the pull-to-refresh container, which builds it through
 * createRefreshableView and lets a pull start only where the base's list top and bottom tests
 * allow.
 */
package com.fenvonix.app.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** Pull-to-refresh around an ExpandableListView. */
public class PullToRefreshExpandable extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are not passed on, so XML attributes apply only to the container and not to the
        // list.
        return new ExpandableListView(context);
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
