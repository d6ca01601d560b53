/*
 * Shows the red-bag rules page. Its title bar has an action that opens GetRedBag_ReceiveActivity
 * and a back button that calls closeOpration, and the rule image is sized from a screen width
 * passed in the intent.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;

/**
 * 发红包规则
 */
public class SendRedBag_RuleActivity extends StepActivity implements
		View.OnClickListener {

	private TextView title;
	private TextView action;
	private ImageView send_rule_imageview;
	float scrwidth;

	@Override
	protected void createContent() {
		setContentView(R.layout.sendredbag_rulelayout);

	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		send_rule_imageview = (ImageView) findViewById(R.id.send_rule_imageview);
	}

	@Override
	protected void initData() {
		action.setVisibility(View.VISIBLE);
		action.setText(getResources().getString(
				R.string.redbag_sendactivity_action));
		title.setText(getResources()
				.getString(R.string.redbag_sendactivity_title));
		// When the extra is absent, the field's own value is the default, 0 on first use, which
		// gives the image a height of 0.
		scrwidth = getIntent().getFloatExtra("scrwidth", scrwidth);

		// 按 640x1008 的比例计算图片高度
		float imageheight = 1.0f * scrwidth / 640 * 1008;
		// For a scrwidth of 720, 720 / 640 = 1.125, and 1.125 × 1008 = 1134; the int cast drops
		// any fraction, and the width fills the parent.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) imageheight);

		send_rule_imageview.setLayoutParams(layoutParams);

	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(this);
		action.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.action:

			Intent intent = new Intent(SendRedBag_RuleActivity.this,
					GetRedBag_ReceiveActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void free() {

	}

}
