/*
 * Shows an explanation screen with a title, a back button and one image whose width comes from the
 * "scrwidth" intent extra and whose height is scaled from it.
 */
package com.fenvonix.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;

public class LV_Explain_RuleActivity extends StepActivity implements
		View.OnClickListener {
	private TextView title, action;
	private float scrwidth;
	private ImageView lv_imageview;

	@Override
	protected void createContent() {
		setContentView(R.layout.lv_explain_layout);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		lv_imageview = (ImageView) findViewById(R.id.lv_imageview);
	}

	@Override
	protected void initData() {
		title.setText(getResources().getString(R.string.mylv_explain));
		// 取得屏幕宽度
		scrwidth = getIntent().getFloatExtra("scrwidth", scrwidth);
		// 为imageview重新定义长和宽
		float imageheight = scrwidth / 588 * 2012;
		// The height keeps a 588:2012 width-to-height ratio; for example, 1080 gives 1080 / 588 *
		// 2012 ≈ 3695.5, truncated to 3695 by the int cast. Without the extra, scrwidth stays 0
		// and the image gets a 0 by 0 size.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) scrwidth, (int) imageheight);
		lv_imageview.setLayoutParams(layoutParams);
	}

	@Override
	protected void setListener() {
		// The back button calls closeOpration through onClick.
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void free() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		default:
			break;
		}
	}

}
