/*
 * The last registration step: takes a password twice, strips characters outside an allowed set as
 * they are typed, and submits customer.reg with the phone number and verification code received
 * through the intent. On success it saves casting, session id and phone number in JPrefreUtil,
 * opens HomePagerActivity with FLAG_ACTIVITY_CLEAR_TOP, and finishes earlier screens through their
 * static instances. On failure it shows the description from the server's last return head.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ReturnHead;
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.AppUtils;
import com.fenvonix.app.utils.EditTextValidtor;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 设置用户名 密码界面
 */
public class CustomerRegistSetPwdActivity extends StepActivity implements View.OnClickListener {

	private TextView btnBack;
	private TextView btnNext;
	private EditText mEdiTpwd;
	private EditText mEditRePwd;

	/**
	 * Intent extra keys that the previous step has to supply.
	 */
	public static final String TEL_NUMBER = "tel_number";
	private String tel_number;

	public static final String VAL_CODE = "val_code";
	private String val_code;

	private ImageView mPwdEraser;
	private ImageView mRPwdEraser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so nextOpr can attach its listeners to this manager.
		setSceneDataManager(new SenceCustomerDataManager(getActivity()));
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.customer_regist_set_password);
	}

	@Override
	protected void findViews() {
		btnBack = (TextView) findViewById(R.id.back);
		btnNext = (TextView) findViewById(R.id.btn_v_phone);
		mEdiTpwd = (EditText) findViewById(R.id.pwd);
		mEditRePwd = (EditText) findViewById(R.id.re_pwd);
		mPwdEraser = (ImageView) findViewById(R.id.pwd_clear);
		mRPwdEraser = (ImageView) findViewById(R.id.repwd_clear);
	}

	@Override
	protected void initData() {
		((TextView) findViewById(R.id.title)).setText(getActivity()
		        .getString(R.string.customer_regist_set_pwd));

		// TEL_NUMBER is required; spaces are removed, so "123 4567" is sent as "1234567".
		tel_number = getIntent().getStringExtra(TEL_NUMBER).replaceAll(" ", "");
		val_code = getIntent().getStringExtra(VAL_CODE);

		setEditViewClear();
		focusManage();
	}

	private void setEditViewClear() {
		// Each field gets its own clear icon, and the other field's icon is passed as well.
		AppUtils.activeEditTextClearView(mEdiTpwd, mPwdEraser, mRPwdEraser);
		AppUtils.activeEditTextClearView(mEditRePwd, mRPwdEraser, mPwdEraser);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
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
		case R.id.btn_v_phone:
			nextOpr();
			break;
		default:
			break;
		}
	}

	private void nextOpr() {
		// Both entries must pass validatePassword with bounds 6 and 16 and must be equal; any
		// failure shows the same hint without sending a request.
		if (EditTextValidtor.validatePassword(6, 16, mEdiTpwd.getText()
				.toString())
				&& EditTextValidtor.validatePassword(6, 16, mEditRePwd
						.getText().toString())
				&& mEdiTpwd
						.getText()
						.toString()
						.equals(mEditRePwd.getText().toString())) {
			// Both listeners are attached before fetchData, so they are in place when the response
			// arrives.
			getSceneDataManager()
					.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

						@Override
						public void onSuccess() {
							ReturnHead head = getSceneDataManager()
									.getmLastReturnHead();
							JPrefreUtil jpre = JPrefreUtil
									.getInstance(getActivity());
							jpre.setCasting(head.getCasting());
							jpre.setSessionId(getSceneDataManager()
									.getmLastReturnHead().getSessionId());
							JPrefreUtil.getInstance(getActivity())
									.setTelephoneNum(tel_number);

							Intent intent = new Intent(
									CustomerRegistSetPwdActivity.this,
									HomePagerActivity.class);
							// CLEAR_TOP makes an existing HomePagerActivity instance in the task
							// the top of the stack.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);

							closeUnUseRef();

						}
					});
			getSceneDataManager().setOnRequestFailListener(
			        new DataManager.OnRequestFailListener() {

				        @Override
				        public void onFail() {
					        showHintString(
					                AlertManager.HintType.HT_FAILED,
					                getSceneDataManager().getmLastReturnHead()
					                        .getDescription());
				        }
			        });

			// The request uses the keys username, password and checkcode; username is the phone
			// number with spaces removed.
			Bundle info = new Bundle();
			info.putString("username", tel_number);
			info.putString("password", mEdiTpwd.getText().toString());
			info.putString("checkcode", val_code);

			getSceneDataManager().fetchData("customer.reg", info);
		} else {
			showHint(AlertManager.HintType.HT_FAILED, R.string.customer_login_please_input_not);
		}
	}

	/**
	 * Finishes each of the four screens that still has a registered instance and clears its static
	 * reference, so later null checks find nothing.
	 */
	private void closeUnUseRef() {
		if (GuideActivity.getInstance() != null) {
			GuideActivity.getInstance().finish();
			GuideActivity.setInstance(null);
		}
		if (CustomerLogin_RegisActivity.getInstance() != null) {
			CustomerLogin_RegisActivity.getInstance().finish();
			CustomerLogin_RegisActivity.setInstance(null);
		}
		if (CustomerRegistValidCodeActivity.getInstance() != null) {
			CustomerRegistValidCodeActivity.getInstance().finish();
			CustomerRegistValidCodeActivity.setInstance(null);
		}
		if (LookAroundActivity.getInstance() != null) {
			LookAroundActivity.getInstance().finish();
			LookAroundActivity.setInstance(null);
		}

	}

	@Override
	public void closeOpration() {
		super.closeOpration();
	}

	private void focusManage() {
		mEdiTpwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			        int count) {
				// Filtering calls setText, which fires onTextChanged again; the filtered text
				// passes the filter unchanged, so the second pass ends there. The cursor is moved
				// to the end of the shortened text.
				String editable = mEdiTpwd.getText().toString();
				String str = stringFilter(editable.toString());
				if (!editable.equals(str)) {
					mEdiTpwd.setText(str);
					mEdiTpwd.setSelection(str.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			        int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEditRePwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			        int count) {

				// The next button is enabled only when both fields hold at least 6 characters, and
				// this check runs only when the confirmation field changes.
				if (s.length() >= 6 && mEdiTpwd.getText().length() >= 6) {
					btnNext.setEnabled(true);
					btnNext.setBackgroundResource(R.drawable.abdraw_common_submint);
					btnNext.setTextColor(getResources().getColor(R.color.whith));
				} else {
					btnNext.setEnabled(false);
					btnNext.setBackgroundResource(R.drawable.submitdownbtn);
					btnNext.setTextColor(getResources().getColor(
							R.color.txtview_hint_color));
				}

				String editable = mEditRePwd.getText().toString();
				String str = stringFilter(editable.toString());
				if (!editable.equals(str)) {
					mEditRePwd.setText(str);
					mEditRePwd.setSelection(str.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			        int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getActivity().getString(
				R.string.data_analysis_registrationpagethree));
		Analytics.trackState((getActivity().getString(
				R.string.data_analysis_registrationpagethree)), null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getString(
				R.string.data_analysis_registrationpagethree));
	}

	/**
	 * Removes every character the negated character class matches, meaning anything outside
	 * letters, digits and the listed punctuation, and then trims. For example, "pass word" becomes
	 * "password". The pattern is compiled again on each call.
	 */
	public static String stringFilter(String str)
			throws PatternSyntaxException {
		String regEx = "[^a-zA-Z0-9[,.?!:/@……\";'~()<>*#$%-+_={}|]]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
}
