/*
 * Handles the final step of password recovery. The phone number and verification code arrive in
 * the intent, the user types a new password, and submitting sends it with the code to
 * customer.submitNewPwd. When that succeeds, the scene manager is swapped for a customer manager
 * that logs in with the same phone and password. The login reply's casting and session id are
 * saved in preferences along with the phone, then the home page opens and this screen finishes.
 * The isSubmit flag keeps a second submit from starting while the reset request is pending.
 */
package com.fenvonix.app.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ReturnHead;
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.protocal.SenceForgetDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.JPrefreUtil;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ForgetAnevSet extends StepActivity implements
        View.OnClickListener {

    private TextView btnBack;
    private TextView title;
    private EditText editanew;
    private ImageView cleartext;
    private TextView submit;
    /**
     * Verification code passed in from the previous step and sent as checkcode.
     */
    private String vcode;
    /**
     * Must be present in the intent, because the login request calls toString on it and strips its
     * spaces.
     */
    private String phonenumber;

    @Override
    protected void createContent() {
        setContentView(R.layout.forget_anevset);
    }

    @Override
    protected void findViews() {
        title = (TextView) findViewById(R.id.title);
        btnBack = (TextView) findViewById(R.id.back);

        cleartext = (ImageView) findViewById(R.id.forgetanev_password_clear);

        editanew = (EditText) findViewById(R.id.forget_anewsetpass);

        submit = (TextView) findViewById(R.id.forgetanew_submit);

        btnBack.setBackgroundDrawable(null);

        btnBack.setText("取消");
    }

    @Override
    protected void initData() {
        title.setText("找回密码");
        submit.setText("提交");

        Intent intent = getIntent();
        phonenumber = intent.getStringExtra("PhoneNumber");
        vcode = intent.getStringExtra("Vcode");
        inithint();
    }

    @Override
    protected void setListener() {
        btnBack.setOnClickListener(this);
        cleartext.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void free() {

    }

    /**
     * Cleared when a reset request is sent. It is set again on failure, or once the follow-up
     * login request has been sent rather than when it finishes.
     */
    private boolean isSubmit = true;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                closeOpration();
                break;
            case R.id.forgetanew_submit:
                // Ignores taps while a reset request is in flight.
                if (isSubmit) {
                    submitPassword();
                }
                break;
            case R.id.forgetanev_password_clear:
                editanew.setText("");
                break;
            default:
                break;
        }
    }

    private void submitPassword() {
        isSubmit = false;
        // A new manager is built for each submit, so listeners from an earlier attempt are not
        // carried over.
        setSceneDataManager(new SenceForgetDataManager(getActivity()));

        getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

            @Override
            public void onSuccess() {

                getSceneDataManager()
                        .getExistingList().optJSONObject(
                                "customer.submitNewPwd");
                // The scene manager is replaced before logging in, so the login callback below
                // reads the head of the login reply.
                setSceneDataManager(new SenceCustomerDataManager(ForgetAnevSet.this.getActivity()));
                getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

                    @Override
                    public void onSuccess() {
                        ReturnHead mLastReturnHead = getSceneDataManager()
                                .getmLastReturnHead();
                        JPrefreUtil pref = JPrefreUtil
                                .getInstance(getApplicationContext());
                        // Stores the session values from the login reply head, together with the
                        // phone number.
                        pref.setCasting(mLastReturnHead.getCasting());
                        pref.setSessionId(mLastReturnHead.getSessionId());
                        pref.setTelephoneNum(phonenumber);
                        Intent intent=new Intent(ForgetAnevSet.this,HomePagerActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

                Bundle info = new Bundle();
                // Spaces are removed from the phone number for the username, so "12 34" becomes
                // "1234"; the reset request sends the number unchanged.
                info.putString("username", phonenumber.toString().replaceAll(" ", ""));
                info.putString("password", editanew.getText().toString());
                getSceneDataManager().fetchData(
                        "user_login", info);
                // Submitting is re-enabled as soon as the login request is sent.
                isSubmit = true;
            }
        });

        getSceneDataManager().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
            @Override
            public void onFail() {
                // Only a non-empty description is shown, but the button is re-enabled either way.
                String description = getSceneDataManager()
                        .getmLastReturnHead().getDescription();
                if (description != null && !"".equals(description)) {
                    showHintString(AlertManager.HintType.HT_FAILED,
                            description);
                }
                isSubmit = true;

            }
        });

        Bundle info = new Bundle();
        info.putString("mobile", phonenumber);
        info.putString("checkcode", vcode);
        info.putString("password", editanew.getText().toString());
        // Both fields come from the same input, so the password and its confirmation always match.
        info.putString("comfirmPwd", editanew.getText().toString());
        getSceneDataManager().fetchData(
                "customer.submitNewPwd", info);
    }

    private void inithint() {
        editanew.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled from six characters upward; with five it is greyed out and
                // disabled.
                if (s.length() >= 6) {
                    submit.setTextColor(getResources().getColor(R.color.whith));
                    submit.setBackgroundResource(R.drawable.abdraw_common_submint);
                    submit.setEnabled(true);

                } else {
                    submit.setTextColor(getResources().getColor(R.color.txtview_hint_color));
                    submit.setBackgroundResource(R.drawable.submitdownbtn);
                    submit.setEnabled(false);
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

}
