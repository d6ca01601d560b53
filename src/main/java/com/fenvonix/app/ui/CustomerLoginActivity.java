/*
 * Login screen that checks the phone number and password locally, then sends a "user_login"
 * request through the scene data manager set in onCreate. On success it saves the casting value,
 * session id and typed phone number to JPrefreUtil, opens either HomePagerActivity or the activity
 * whose class name arrived in the STEP_TO extra, and closes with a bottom transition. On failure
 * it shows the server's description as a hint. When STEP_TO is present, initData first starts
 * LaunchActivity for result on top of this screen. onResume and onPause report page start and end
 * to the analytics libraries.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.AppUtils;
import com.fenvonix.app.utils.EditTextValidtor;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class CustomerLoginActivity extends StepActivity implements
		View.OnClickListener {

	private EditText mEdiTelephone, mEdiPassword;
	private TextView mBtnCancle, mBtnLogin, mBtnRegist;
	private ImageView mPhoneClear, mPassClear;

	/**
	 * The extra's value is passed to Class.forName after login, so it must be a fully qualified
	 * class name.
	 */
	public static final String STEP_TO = "step_to";
	/**
	 * Request code for the LaunchActivity opened from initData when a target class is given.
	 */
	private static final int REQUST_LAUNCH = 10;

	// Class name of the activity to open after a successful login
	private String step_to;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSceneDataManager(new SenceCustomerDataManager(getActivity()));
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.customer_login_activity);
	}

	@Override
	protected void findViews() {
		mEdiTelephone = (EditText) findViewById(R.id.telphoe);
		mEdiPassword = (EditText) findViewById(R.id.password);
		mBtnLogin = (TextView) findViewById(R.id.btn_login);
		mPhoneClear = (ImageView) findViewById(R.id.phone_clear);
		mPassClear = (ImageView) findViewById(R.id.password_clear);
	}

	@Override
	protected void initData() {
		step_to = getIntent().getStringExtra(STEP_TO);
		disableSilide();
		// Prefills the phone field only when a non-empty number was saved by an earlier successful
		// login.
		if (JPrefreUtil.getInstance(getActivity()).getTelephoneNum() != null
				&& JPrefreUtil.getInstance(getActivity()).getTelephoneNum()
						.length() > 0) {
			mEdiTelephone.setText(JPrefreUtil.getInstance(getActivity())
					.getTelephoneNum());
		}
		AppUtils.activeEditTextClearView(mEdiTelephone, mPhoneClear,
				mPassClear);
		AppUtils.activeEditTextClearView(mEdiPassword, mPassClear, mPhoneClear);
		// A non-empty target means LaunchActivity is shown first, with this login screen left
		// underneath it.
		if (step_to != null && step_to.length() > 0) {
			Intent intent = new Intent(getActivity(), LaunchActivity.class);
			startActivityForResult(intent, REQUST_LAUNCH);
		}
	}

	@Override
	protected void setListener() {
		mBtnLogin.setOnClickListener(this);
	}

	@Override
	public void free() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			loginOpr();
			break;
		case R.id.txt_cacel:
			closeOpration();
			break;
		default:
			break;
		}
	}

	private void loginOpr() {

		// Both checks must pass before any request is sent; the password must be 6 to 16
		// characters, so a 5-character password shows the failure hint and stops here.
		if (!EditTextValidtor.CheckPhone(mEdiTelephone.getText().toString())
				|| !EditTextValidtor.validatePassword(6, 16, mEdiPassword
						.getText().toString())) {
			AlertManager.getInstance().showHint(
					getActivity(),
					AlertManager.HintType.HT_FAILED,
					getActivity().getString(
							R.string.customer_login_please_input_correct));
		} else {
			// Listeners are registered before fetchData so the outcome of this request reaches
			// them.
			getSceneDataManager().setOnRequestSuccessListener(
					new DataManager.OnRequestSuccessListener() {

						@Override
						public void onSuccess() {
							// Casting is stored for both branches, before the session id.
							JPrefreUtil.getInstance(getActivity()).setCasting(getSceneDataManager().getmLastReturnHead().getCasting());
							// This condition and the next one are complementary, so exactly one
							// branch runs; both save the session id and the typed phone number
							// that initData prefills next time.
							if (step_to == null || step_to.length() == 0) {
								JPrefreUtil.getInstance(getActivity())
										.setSessionId(
												getSceneDataManager()
														.getmLastReturnHead()
														.getSessionId());
								JPrefreUtil
										.getInstance(getActivity())
										.setTelephoneNum(
												mEdiTelephone.getText()
														.toString());
								Intent intent = new Intent(
										CustomerLoginActivity.this,
										HomePagerActivity.class);
								startActivity(intent);
								closeOpration();

							}

							if (step_to != null && step_to.length() > 0) {
								JPrefreUtil.getInstance(getActivity())
										.setSessionId(
												getSceneDataManager()
														.getmLastReturnHead()
														.getSessionId());
								JPrefreUtil
										.getInstance(getActivity())
										.setTelephoneNum(
												mEdiTelephone.getText()
														.toString());
								try {
									// If the class name cannot be resolved, the stack trace is
									// printed and the screen stays open, although the session id
									// and phone number are already saved.
									Intent intent = new Intent(
											CustomerLoginActivity.this, Class
													.forName(step_to));
									startActivity(intent);
									closeOpration();
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
							}
						}
					});

			getSceneDataManager().setOnRequestFailListener(
					new DataManager.OnRequestFailListener() {

						@Override
						public void onFail() {
							// The hint text is the description from the server's last reply
							// header.
							CustomerLoginActivity.this
									.showHintString(
											AlertManager.HintType.HT_FAILED,
											getSceneDataManager()
													.getmLastReturnHead()
													.getDescription());
						}
					});
			// The credentials go to the "user_login" request under the keys username and password.
			Bundle info = new Bundle();
			info.putString("username", mEdiTelephone.getText().toString());
			info.putString("password",
					mEdiPassword.getText().toString());
			getSceneDataManager().fetchData("user_login", info);
		}
	}

	/**
	 * Deletes a file, or a directory recursively: children are deleted depth-first before the
	 * directory itself, because File.delete only removes empty directories.
	 */
	public void deleteFile(File file) {
		Log.i("deleteFile", "delete file path=" + file.getAbsolutePath());

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("deleteFile", "delete file no exists " + file.getAbsolutePath());
		}
	}

	@Override
	public void closeOpration() {
		// Closing uses the base class's bottom-exit transition instead of the default finish.
		super.closeOprationfromBottom();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is passed to onPageStart here and onPageEnd in onPause, so the two
		// calls pair up; Adobe Analytics records the page only on resume.
		MobclickAgent.onPageStart(getActivity().getString(
				R.string.data_analysis_loginpage));
		Analytics.trackState(
				getActivity().getString(R.string.data_analysis_loginpage), null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getString(
				R.string.data_analysis_loginpage));
	}

}
