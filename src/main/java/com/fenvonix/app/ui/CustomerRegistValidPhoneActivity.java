/*
 * First step of the customer flow: it checks the typed phone number locally, then asks the server
 * "customer.isregisted" whether it may be used. When that succeeds, a second, separate data
 * manager requests "customer.getregistercode". Only once that succeeds does it open
 * CustomerRegistValidCodeActivity with the number. If the first request fails, the server's
 * description is shown as a hint.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.fenvonix.app.utils.AppUtils;
import com.fenvonix.app.utils.EditTextValidtor;
import com.umeng.analytics.MobclickAgent;

public class CustomerRegistValidPhoneActivity extends StepActivity implements View.OnClickListener {
	/**
	 * 手机号码
	 */
	private EditText mEdiTelephone;

	private TextView btnBack;

	private TextView btnNext;

	private ImageView numberEraser;

	/**
	 * Created fresh in each gotoValidCode call, so its success listener is independent of the
	 * listeners on the scene data manager.
	 */
	private SenceCustomerDataManager forGetValidCodeManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSceneDataManager(new SenceCustomerDataManager(getActivity()));
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.customer_regist_valid_phone);
	}

	@Override
	protected void findViews() {
		mEdiTelephone = (EditText) findViewById(R.id.edit_phone);
		btnBack = (TextView) findViewById(R.id.back);
		btnNext = (TextView) findViewById(R.id.btn_v_phone);
		numberEraser = (ImageView) findViewById(R.id.phone_clear);
	}

	@Override
	protected void initData() {
		((TextView)findViewById(R.id.title)).setText(getActivity().getString(R.string.customer_regist_regist));
		setEditViewClear();
	}
	

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void free() {

	}
	
	private void setEditViewClear(){
		AppUtils.activeEditTextClearViewuList(this.mEdiTelephone, this.numberEraser, null);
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

	// 先检查号码是否可注册，成功后再请求验证码
	private void nextOpr() {
		// A number CheckPhone rejects shows a hint and sends no request.
		if(!EditTextValidtor.CheckPhone(mEdiTelephone.getText().toString())){
			showHint(AlertManager.HintType.HT_FAILED, R.string.customer_login_please_input_correct);
		} else {
			
			getSceneDataManager().setOnRequestSuccessListener(
					new DataManager.OnRequestSuccessListener(){
						@Override
						public void onSuccess() {
							gotoValidCode();
						}
			});
			
			// Only the first request gets a failure listener here; it shows the description from
			// the last return header.
			getSceneDataManager().setOnRequestFailListener(
					new DataManager.OnRequestFailListener(){
			
						@Override
						public void onFail() {
							showHintString(
								AlertManager.HintType.HT_FAILED, 
								getSceneDataManager().getmLastReturnHead().getDescription());							
						}
					});
			Bundle info = new Bundle();
			// The number is read from the field again in gotoValidCode and again for the intent,
			// so an edit between requests changes what is sent.
			info.putString("mobile", mEdiTelephone.getText().toString());
			getSceneDataManager().fetchData("customer.isregisted", info);			
		}
	}
	
	private void gotoValidCode(){
		forGetValidCodeManager = new SenceCustomerDataManager(getActivity());
		forGetValidCodeManager.setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener(){
					@Override
					public void onSuccess() {
						Intent intent = new Intent(CustomerRegistValidPhoneActivity.this,
								CustomerRegistValidCodeActivity.class);
						// Stored under TELEPH_NUMER, the key the code screen reads in initData.
						intent.putExtra(CustomerRegistValidCodeActivity.TELEPH_NUMER, mEdiTelephone.getText().toString());
						startActivity(intent);
					}
			
		});
		
		Bundle info = new Bundle();
		info.putString("mobile", mEdiTelephone.getText().toString());
		// The loading dismissal is called on the new manager before its fetch starts.
		forGetValidCodeManager.disMissLoading();
		forGetValidCodeManager.fetchData("customer.getregistercode", info);
	}

	@Override
	public void closeOpration() {
		super.closeOpration();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is paired across onResume and onPause, as on the code screen.
		MobclickAgent.onPageStart(getActivity().getString(R.string.data_analysis_registrationpageone));
		Analytics.trackState(getActivity().getString(R.string.data_analysis_registrationpageone), null);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getString(R.string.data_analysis_registrationpageone));
	}


	
}
