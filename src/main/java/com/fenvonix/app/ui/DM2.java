/*
 * Screen that inflates the dm2 layout and stores its four buttons in fields; initData, setListener
 * and free are empty, so no listeners are attached to them.
 */
package com.fenvonix.app.ui;

import android.widget.Button;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;

public class DM2 extends StepActivity {

	private Button btn_luyin,btn_stop,btn_play,btn_upadiou;

	@Override
	protected void createContent() {
		setContentView(R.layout.dm2);
	}

	@Override
	protected void findViews() {
		btn_luyin = (Button)findViewById(R.id.demo2_luyin);
		btn_stop = (Button)findViewById(R.id.demo2_stop);
		btn_play = (Button)findViewById(R.id.demo2_play);
		btn_upadiou = (Button)findViewById(R.id.demo2_upadiou);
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
