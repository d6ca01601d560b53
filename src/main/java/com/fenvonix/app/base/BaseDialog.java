/*
 * A Dialog that keeps the Activity it was built with, so that show() can widen its window to that
 * Activity's display width. Through onKeyDownListner a caller can take over all key handling.
 */
package com.fenvonix.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;

public class BaseDialog extends Dialog {

	/**
	 * Set by every constructor through init; show() reads it.
	 */
	private Activity mActivity;
	private onKeyDownListner monKeyDownListner;

	public void setOnKeyDownListener(onKeyDownListner mListner) {
		this.monKeyDownListner = mListner;
	}

	public BaseDialog(Activity activity, int theme) {
		super(activity, theme);
		init(activity);
	}

	protected BaseDialog(Activity activity, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(activity, cancelable, cancelListener);
		init(activity);
	}

	public BaseDialog(Activity activity) {
		super(activity);
		init(activity);
	}

	private void init(Activity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A registered listener replaces default handling entirely, Back included, and its return
		// value is passed on unchanged.
		if (monKeyDownListner != null) {
			return monKeyDownListner.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public interface onKeyDownListner {
		public boolean onKeyDown(int keyCode, KeyEvent event);
	}

	@Override
	public void show() {
		super.show();
		// This runs after super.show(), so the size applies to the window now on screen. The width
		// is the Activity's display width in pixels and the height fills the parent, whatever the
		// theme's own size.
		getWindow()
				.setLayout(mActivity.getWindowManager().getDefaultDisplay().getWidth(),
						ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
