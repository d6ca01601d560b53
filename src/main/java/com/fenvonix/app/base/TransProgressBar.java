/*
 * A full-screen modal dialog that shows the http_request_progressbar layout and takes all input
 * while visible. The constructors record the Activity's display size. show() then sizes the window
 * to that size and sets the content, and the back key cancels the dialog, which reaches any
 * OnCancelListener that was passed in.
 */
package com.fenvonix.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fenvonix.app.R;

public class TransProgressBar extends Dialog {

    private Context mActivity;

    protected int screenWidth = 0;
    protected int screenHeight = 0;

    public TransProgressBar(Activity activity) {
        super(activity, R.style.transbac);
        mActivity = activity;
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * The context must be an Activity, because it is cast to one to read the display size; any
     * other Context throws ClassCastException.
     */
    public TransProgressBar(Context activity, DialogInterface.OnCancelListener cancellistener) {
        super(activity, R.style.transbac);
        mActivity = activity;
        screenWidth = ((Activity) mActivity).getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = ((Activity) mActivity).getWindowManager().getDefaultDisplay().getHeight();
        setOnCancelListener(cancellistener);
    }

    /**
     * Returns true without calling super, so every touch is consumed here and never reaches the
     * dialog's views or the default outside-touch handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public void show() {
        // Exceptions from applying the animation style or from showing are swallowed, and the
        // sizing and content steps below still run.
        try {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
            super.show();
        } catch (Exception e) {

        }
        // The constructors set both sizes, so the window keeps its style's own size only if the
        // display reported a zero dimension.
        if (screenWidth != 0 && screenHeight != 0) {
            getWindow().setLayout(screenWidth, screenHeight);
        }
        // Content is set after the dialog is shown, and each call to show() inflates a fresh view.
        setContentView(initLayout());
    }

    private View initLayout() {
        View baseview = View.inflate(mActivity, R.layout.http_request_progressbar, null);

        return baseview;
    }

    /**
     * 按下返回键时取消窗口.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels rather than dismisses, so the OnCancelListener from the second constructor
        // runs; returning true stops any further handling of the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
