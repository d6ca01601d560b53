/*
 * First step of password recovery: it takes a mobile number and asks the server to send a
 * verification code to it. PhoneNumberFormattingTextWatcher formats the number box as the user
 * types. A second watcher enables the submit button once the formatted text is long enough. On a
 * successful reply the number, with separators removed, goes to ForgetMesageVerify and this screen
 * finishes; otherwise the server's description is shown. The isSubmit flag allows only one request
 * in flight at a time.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceForgetDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.utils.AppUtils;

public class ForgetPass extends StepActivity implements View.OnClickListener {

    private TextView            btnBack;
    private EditText            editText_number;                 // 与图片对应的编辑框
    private ImageView           password_clear;
    private TextView            submit;
    private TextView            title;
    /**
     * False while getValidationCode is pending; every reply path sets it back to true.
     */
    private boolean             isSubmit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createContent() {
        setContentView(R.layout.forgetpass_layout);
    }

    @Override
    protected void findViews() {
        title = (TextView) findViewById(R.id.title);
        btnBack = (TextView) findViewById(R.id.back);

        editText_number = (EditText) findViewById(R.id.forget_phonetext);
        password_clear = (ImageView) findViewById(R.id.forget_password_clear);
        submit = (TextView) findViewById(R.id.forgetnumber_submit);
        btnBack.setBackgroundDrawable(null);
        btnBack.setText("取消");
    }

    @Override
    protected void initData() {
        title.setText("找回密码");

        // This watcher puts separators into the text, so both the length check and the outgoing
        // number must allow for them.
        editText_number.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        setEditViewClear();
        inithint();

    }

    private void setEditViewClear() {
        AppUtils.activeEditTextClearViewuList(editText_number, password_clear, null);
    }

    @Override
    protected void setListener() {
        btnBack.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void free() {
    }

    private void inithint() {
        editText_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 13 is 11 digits plus the two separators of a 3-4-4 grouping. Anything shorter
                // keeps the button greyed and disabled.
                if (s.length() >= 13) {
                    submit.setTextColor(ForgetPass.this
                            .getResources().getColor(R.color.whith));
                    submit.setBackgroundResource(R.drawable.abdraw_common_submint);
                    submit.setEnabled(true);

                } else {
                    submit.setTextColor(ForgetPass.this
                            .getResources().getColor(R.color.txtview_hint_color));
                    submit.setBackgroundResource(R.drawable.submitdownbtn);
                    submit.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeOpration();
                break;
            case R.id.forgetnumber_submit:
                // Taps are dropped while a request is outstanding.
                if (isSubmit) {
                    submitNumber();
                }
                break;
            default:
                break;
        }
    }

    private void submitNumber() {
        isSubmit = false;
        this.setSceneDataManager(new SenceForgetDataManager(this.getActivity()));
        this.getSceneDataManager().setOnRequestSuccessListener(
                new DataManager.OnRequestSuccessListener() {

                    @Override
                    public void onSuccess() {
                        getSceneDataManager().getExistingList().optJSONObject(
                                "customer.getValidationCode");

                        // Only the exact status string true moves on to ForgetMesageVerify.
                        // Anything else shows the description when it is non-empty.
                        if (getSceneDataManager().getmLastReturnHead().getIsSuccessful().equals("true")) {
                            Intent intent = new Intent(ForgetPass.this, ForgetMesageVerify.class);
                            // Separators are removed so the next screen gets the plain 11-digit form
                            // that its 3-4-4 split expects.
                            intent.putExtra("PhoneNumber", editText_number.getText().toString().replaceAll("[\\s()-]", ""));
                            ForgetPass.this.startActivity(intent);
                            ForgetPass.this.finish();
                        } else {
                            String des = getSceneDataManager().getmLastReturnHead().getDescription();
                            if (null != des && !"".equals(des)) {
                                showHintString(AlertManager.HintType.HT_FAILED, des);
                            }
                        }
                        // Reset after either branch so the user can try again; after a success the
                        // activity is already finishing.
                        isSubmit = true;
                    }
                });
        this.getSceneDataManager().setOnRequestFailListener(new DataManager.OnRequestFailListener() {

            @Override
            public void onFail() {
                // On failure the description is passed on without the empty check used in
                // onSuccess.
                showHintString(AlertManager.HintType.HT_FAILED,
                        getSceneDataManager().getmLastReturnHead().getDescription());
                isSubmit = true;
            }
        });

        Bundle info = new Bundle();
        // Spaces, parentheses and hyphens are removed, as for the intent extra, so a formatted
        // 3-4-4 entry goes out as 11 bare digits. codeType 2 matches the resend and check requests
        // on the verify screen.
        info.putString("mobile", editText_number.getText().toString().replaceAll("[\\s()-]", ""));
        info.putString("codeType", "2");
        this.getSceneDataManager().fetchData("customer.getValidationCode", info);
    }

}
