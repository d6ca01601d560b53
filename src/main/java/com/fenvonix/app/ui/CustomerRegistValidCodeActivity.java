/*
 * Verification-code step of the customer flow: it shows the phone number passed in by the previous
 * screen and waits for a 6-digit code. It then asks the server "customer.isregcodepassed" before
 * opening CustomerRegistSetPwdActivity with the number and code. A countdown from the
 * PasscodeManager singleton drives the resend label: ticks update its text, and completion makes
 * it tappable again. Tapping it requests "customer.getregistercode" and restarts the countdown on
 * success. Every request goes through the one scene data manager set in onCreate, and its
 * listeners are set again before each fetch.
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
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.PasscodeManager;
import com.fenvonix.app.utils.AppUtils;
import com.fenvonix.app.utils.EditTextValidtor;
import com.umeng.analytics.MobclickAgent;

public class CustomerRegistValidCodeActivity extends StepActivity implements View.OnClickListener {
	/**
	 * 验证码
	 */
	private EditText mEdiTVCode;

	private TextView btnBack;

	private TextView btnNext;

	private ImageView numberEraser;
	
	private TextView mTxtCodeTimer;
	private TextView mTxtTelShower;

	/**
	 * Intent extra key for the phone number; CustomerRegistValidPhoneActivity puts the number
	 * under this key before starting this screen.
	 */
	public static final String TELEPH_NUMER = "teleph_numer";

	/**
	 * Read in initData; sent as "mobile" in both requests and forwarded to the password step as
	 * "tel_number".
	 */
	private String teleph_numer;

	/**
	 * Static reference to the most recently created instance, set in onCreate and returned by
	 * getInstance.
	 */
	private static CustomerRegistValidCodeActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both reGetVcode and nextOpr fetch through this manager, replacing its listeners each
		// time.
		setSceneDataManager(new SenceCustomerDataManager(getActivity()));
		setInstance(this);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.customer_regist_valid_registcode);
	}

	@Override
	protected void findViews() {
		mEdiTVCode = (EditText) findViewById(R.id.edit_phone);
		btnBack = (TextView) findViewById(R.id.back);
		btnNext = (TextView) findViewById(R.id.btn_v_phone);
		numberEraser = (ImageView) findViewById(R.id.phone_clear);
		
		mTxtCodeTimer = (TextView)findViewById(R.id.vcode_timer);
		mTxtTelShower = (TextView)findViewById(R.id.txt_telphone);
	}

	@Override
	protected void initData() {
		// The resend label starts disabled; only the countdown's onComplete enables it, so a new
		// code cannot be requested while counting.
		mTxtCodeTimer.setEnabled(false);
		teleph_numer = getIntent().getStringExtra(TELEPH_NUMER);
		mTxtTelShower.setText("+86 "+ teleph_numer);
		((TextView) findViewById(R.id.title)).setText(getActivity().getString(R.string.customer_regist_valid_code));
		
		// Starts the countdown as soon as the screen opens, because the previous screen already
		// requested a code.
		initGetCodeTxtView();
		
		setEditViewClear();
		facusManage();

	}
	
	private void setEditViewClear(){
		AppUtils.activeEditTextClearViewuList(this.mEdiTVCode, this.numberEraser, null);
	}



	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		mTxtCodeTimer.setOnClickListener(this);
	}

	@Override
	public void free() {

	}

	// 倒计时期间显示剩余秒数，结束后允许重新获取验证码
	@SuppressWarnings("deprecation")
	private void initGetCodeTxtView() {
		// Each tick posts the label update through the default handler rather than setting it
		// inside the callback; for resultTime 42 the text becomes the re_gettime string, then
		// "42", then the second string.
		PasscodeManager.getInstance().setOnCounterTickListener(
				new PasscodeManager.OnCounterTickListener() {
					@Override
					public void onTick(final int resultTime) {
						Runnable r = new Runnable() {

							@Override
							public void run() {
								mTxtCodeTimer.setText(
										getActivity()
												.getString(
														R.string.customer_regist_re_gettime)
												+ resultTime
												+ getActivity()
														.getString(
																R.string.customer_regist_second));
							}
						};
						getDefaultHandler().post(r);
					}
				});
		// Clickability is turned off here and turned back on only in onComplete.
		mTxtCodeTimer.setClickable(false);
		PasscodeManager.getInstance().reset();
		PasscodeManager.getInstance().setCounterCompListener(
				new PasscodeManager.CounterCompListener() {

					@Override
					public void onComplete() {
						mTxtCodeTimer.setClickable(true);
						mTxtCodeTimer.setEnabled(true);
						mTxtCodeTimer
								.setText(getActivity()
										.getString(
												R.string.customer_regist_re_getcode));
					}
				});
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

		case R.id.vcode_timer:
			// Requests a fresh code; the countdown restarts only if the request succeeds.
			reGetVcode();

			break;

		default:
			break;
		}
	}
	
	private void facusManage(){
		
		mEdiTVCode.addTextChangedListener(new TextWatcher() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Only a length of exactly 6 enables Next with the active style; 5 or 7 characters
				// disable it and switch to the hint colours.
				if (s.length() == 6) {
					btnNext.setEnabled(true);
					btnNext.setBackgroundResource(R.drawable.abdraw_common_submint);
					btnNext.setTextColor(getResources().getColor(R.color.whith));
				} else {
					btnNext.setEnabled(false);
					btnNext.setBackgroundResource(R.drawable.submitdownbtn);
					btnNext.setTextColor(getResources().getColor(R.color.txtview_hint_color));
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


	private void reGetVcode() {
		getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				// Restarting through initGetCodeTxtView makes the label unclickable again until
				// the new countdown completes.
				initGetCodeTxtView();
			}
		});
		Bundle info = new Bundle();
		info.putString("mobile", teleph_numer);
		getSceneDataManager().fetchData("customer.getregistercode", info);
	}

	private void nextOpr() {
		// Min and max are both 6, so the code must be six characters; on failure a hint is shown
		// and no request is sent.
		if (!EditTextValidtor.validatePassword(6, 6, mEdiTVCode.getText()
				.toString())) {
			showHint(AlertManager.HintType.HT_FAILED,
					R.string.customer_regist_input_right_vcode);
		} else {
			getSceneDataManager().setOnRequestSuccessListener(
					new DataManager.OnRequestSuccessListener() {
						@Override
						public void onSuccess() {
							// Reached only after the server accepts the code; the entered code is
							// read again from the field here and passed on as "val_code".
							Intent intent = new Intent(
									CustomerRegistValidCodeActivity.this,
									CustomerRegistSetPwdActivity.class);
							intent.putExtra(
									"tel_number",
									teleph_numer);
							intent.putExtra(
									"val_code",
									mEdiTVCode.getText().toString());
							startActivity(intent);
						}
					});
			getSceneDataManager().setOnRequestFailListener(
					new DataManager.OnRequestFailListener() {

						@Override
						public void onFail() {
							// The failure text comes from the description in the manager's last
							// return header, so it is whatever the server reported.
							showHintString(
									AlertManager.HintType.HT_FAILED,
									getSceneDataManager().getmLastReturnHead()
											.getDescription());
						}
					});

			Bundle info = new Bundle();
			info.putString("mobile", teleph_numer);
			info.putString("checkcode", mEdiTVCode.getText().toString());
			getSceneDataManager().fetchData("customer.isregcodepassed", info);
		}
	}

	@Override
	public void closeOpration() {
		super.closeOpration();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page-start and page-end calls are paired across onResume and onPause; Adobe state
		// tracking runs once per resume.
		MobclickAgent.onPageStart(getActivity().getString(R.string.data_analysis_registrationpagetwo));
		Analytics.trackState(getActivity().getString(R.string.data_analysis_registrationpagetwo), null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getString(R.string.data_analysis_registrationpagetwo));
	}

	/**
	 * Returns null until an instance has run onCreate.
	 */
	public static CustomerRegistValidCodeActivity getInstance() {
		return instance;
	}

	public static void setInstance(CustomerRegistValidCodeActivity instance) {
		CustomerRegistValidCodeActivity.instance = instance;
	}
}
