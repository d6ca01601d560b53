/*
 * Plain activity that only shows the activity_homepager layout and has no logic of its own.
 */
package com.fenvonix.app.ui;

import android.app.Activity;
import android.os.Bundle;

import com.fenvonix.app.R;

public class TestActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepager);
	}
}
