/*
 * Contract for a loading indicator that holds one of the State values, takes the pull offset
 * through onPull and reports its content size.
 */
package com.fenvonix.app.pullrefresh;

public interface ILoadingLayout {
    public enum State {
        NONE,
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        @Deprecated LOADING,
        NO_MORE_DATA
    }

    public void setState(State state);

    public State getState();

    public void onPull(float scrollOffset);

    public int getContentSize();
}
