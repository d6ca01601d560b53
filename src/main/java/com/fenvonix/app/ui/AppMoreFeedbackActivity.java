/*
 * Collects written feedback and submits it as "feedback.submitfeedback" with the stored phone
 * number as contact; on success a hint is shown and the screen closes. A text watcher keeps the
 * submit button enabled and styled only while the box has text. A second button copies a fixed
 * account name to the clipboard. Every close hides the soft keyboard first.
 */
package com.fenvonix.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class AppMoreFeedbackActivity extends StepActivity implements View.OnClickListener
{
	// 提交意见
	private TextView btnSubmit;

	private TextView btn_weixinname;

	private EditText editInputContent;

	private SenceCustomerDataManager customerDataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createContent()
	{
		setContentView(R.layout.app_more_feedback);
	}

	@Override
	protected void findViews()
	{
		editInputContent = (EditText) findViewById(R.id.feed_back_content);

		btnSubmit = (TextView) findViewById(R.id.btn_feedback);

		btn_weixinname = (TextView) findViewById(R.id.btn_weixinname);
	}

	@Override
	protected void initData()
	{
		((TextView) findViewById(R.id.title)).setText(R.string.beedback_feedback_title);

		customerDataManager = new SenceCustomerDataManager(getActivity());

		// Disabled until text is typed; the text watcher below then controls setEnabled, and
		// feedback() rejects empty text either way.
		btnSubmit.setEnabled(false);
	}

	@Override
	protected void setListener()
	{
		findViewById(R.id.back).setOnClickListener(this);

		btnSubmit.setOnClickListener(this);
		
		btn_weixinname.setOnClickListener(this);

		editInputContent.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// 有输入内容时 变色, 无内容时恢复
				if (s.length() >= 0)
				{
					btnSubmit.setTextColor(getResources().getColor(R.color.whith));
					btnSubmit.setEnabled(true);
					btnSubmit.setBackgroundResource(R.drawable.abdraw_common_submint);
				}

				if (s.length() == 0)
				{
					btnSubmit.setTextColor(getResources().getColor(R.color.txtview_hint_color));
					btnSubmit.setEnabled(false);
					btnSubmit.setBackgroundResource(R.drawable.submitdownbtn);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

	}

	@Override
	public void free()
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			closeOpration();
			break;

		case R.id.btn_feedback:
			feedback();
			break;
			
		case R.id.btn_weixinname:
			btn_weixinname();
			break;
		}
	}
	
	public void btn_weixinname()
	{
		// Puts a fixed account name on the clipboard and confirms with a long toast.
		ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText("example_wechat");
		
		Toast.makeText(getActivity(), "微信号已复制", Toast.LENGTH_LONG).show();
	}

	@Override
	public void closeOpration()
	{
		// Hides the keyboard through btnSubmit's window before the base class closes the screen.
		AppUtils.hiddenInputMethod(getActivity(), btnSubmit);
		super.closeOpration();
	}

	// 反馈用户意见
	private void feedback()
	{
		// 1.判断 是否输入 意见内容

		if (editInputContent.getText().toString().equals(""))
		{
			showHint(AlertManager.HintType.HT_FAILED, R.string.feedback_feedback_empty_content_ware);
		} else
		{
			// Only an exactly empty box is rejected; whitespace-only text is sent as is.
			String content = editInputContent.getText().toString();

			// The contact is the phone number saved in preferences, not something typed on this
			// screen.
			String contact = JPrefreUtil.getInstance(getActivity()).getTelephoneNum();

			// Only success is handled here; no fail listener is set, so a failed submit leaves the
			// screen open with the text intact.
			customerDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener()
			{
				@Override
				public void onSuccess()
				{
					showHint(AlertManager.HintType.HT_SUCCESS, R.string.feedback_feedback_successful);
					closeOpration();
				}
			});

			// The bundle keys Feedback and Contact are the request's parameter names.
			Bundle info = new Bundle();

			info.putString("Feedback", content);
			info.putString("Contact", contact);

			customerDataManager.fetchData("feedback.submitfeedback", info);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Resume reports the page to both Umeng and Adobe Analytics; onPause closes only the Umeng
		// page.
		MobclickAgent.onPageStart(getActivity().getString(R.string.data_analysis_feedbackpage));
		Analytics.trackState(getActivity().getString(R.string.data_analysis_feedbackpage), null);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getString(R.string.data_analysis_feedbackpage));
	}
}
