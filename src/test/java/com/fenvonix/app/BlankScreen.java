/*
 * Supplies a minimal StepActivity whose content is a bare FrameLayout and whose setup hooks do
 * nothing, so tests can build screen-bound managers without any real layout.
 */
package com.fenvonix.app;

import android.widget.FrameLayout;

import com.fenvonix.app.base.StepActivity;

/** A StepActivity with an empty content, for tests that need a screen to run the app's managers on. */
public class BlankScreen extends StepActivity {
	@Override
	protected void createContent() {
		setContentView(new FrameLayout(this));
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void free() {
	}
}
