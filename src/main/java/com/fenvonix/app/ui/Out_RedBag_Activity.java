/*
 * Notice page for a red bag that could not be opened; its close view ends both this page and the
 * red bag page under it.
 */
package com.fenvonix.app.ui;

import android.view.View;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;

/**
 * Shown by RedBagActivity when opening the red bag fails (already opened, gone or expired). Its
 * button closes this page together with the red bag under it.
 */
public class Out_RedBag_Activity extends StepActivity implements View.OnClickListener {

	private View close;

	@Override
	protected void createContent() {
		setContentView(R.layout.out_redbag_layout);
	}

	@Override
	protected void findViews() {
		close = findViewById(R.id.out_redbag_close);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The red bag page may already be gone, so its static instance is checked before finishing
		// it.
		if (RedBagActivity.instance != null) {
			RedBagActivity.instance.finish();
		}
		finish();
	}

	@Override
	public void free() {
	}
}
