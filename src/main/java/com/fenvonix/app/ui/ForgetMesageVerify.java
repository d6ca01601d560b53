/*
 * Second step of password recovery: it shows the number a verification code was sent to, lets the
 * user ask for a new code after a countdown, and checks the typed code with the server. initData
 * reads the PhoneNumber extra and adds the length check on the code box. It also starts the
 * countdown through the PasscodeManager singleton, whose tick and completion callbacks drive the
 * text_timer label. When the check succeeds, the phone number and the typed code go to
 * ForgetAnevSet and this screen finishes. Each request replaces the scene data manager with a new
 * SenceForgetDataManager, so only listeners set on that newest instance answer.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import com.fenvonix.app.tools.PasscodeManager;

public class ForgetMesageVerify extends StepActivity implements View.OnClickListener {

    private TextView            btnBack;
    private ImageView           password_clear;
    private EditText            editText_number;                 // 验证码输入框
    private TextView            submit;                          // 提交验证码

    private TextView            text_timer;                      // 获取验证码

    private TextView            hintPhone;                       // 提示已发送短信验证码

    private TextView            title;
    /**
     * Blocks a second checkVerificationCode request while one is pending; submitNumber clears it
     * and all three reply paths set it back to true.
     */
    private boolean             isSubmit         = true;
    /**
     * Plain 11-digit number handed over by the previous screen; initData splits it 3-4-4.
     */
    private String              phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createContent() {
        setContentView(R.layout.forget_verify);
    }

    @Override
    protected void findViews() {
        title = (TextView) findViewById(R.id.title);
        btnBack = (TextView) findViewById(R.id.back);
        submit = (TextView) findViewById(R.id.btn_forget_submit);
        editText_number = (EditText) findViewById(R.id.forget_message);

        text_timer = (TextView) findViewById(R.id.forget_vcode_timer);
        hintPhone = (TextView) findViewById(R.id.forget_hintphone);
        // Clears the button's background image so only the 取消 text shows.
        btnBack.setBackgroundDrawable(null);
        btnBack.setText("取消");

    }

    @Override
    protected void initData() {
        title.setText("找回密码");
        Intent intent = getIntent();
        phoneNumber = intent.getStringExtra("PhoneNumber");

        // The number needs at least 11 characters, since substring(7, 11) throws on anything
        // shorter, and a missing extra leaves phoneNumber null. For 11 digits abcdefghijk the hint
        // reads +86 abc defg hijk, with the digits in grey #999999.
        hintPhone.setText(Html.fromHtml("<font>已发送验证码到 </font> <font color=#999999>+86 " + phoneNumber.substring(0, 3)
                + " " + phoneNumber.substring(3, 7) + " " + phoneNumber.substring(7, 11) + "</font>"));
        // The resend label stays disabled until the countdown's onComplete enables it again.
        text_timer.setClickable(false);
        text_timer.setEnabled(false);
        inithint();
        initGetCodeTxtView();

    }

    @Override
    protected void setListener() {
        btnBack.setOnClickListener(this);
        submit.setOnClickListener(this);
        text_timer.setOnClickListener(this);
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

            // Asks for a new code, then restarts the countdown, which makes the label unclickable
            // again.
            case R.id.forget_vcode_timer:
                AnewVcode();
                initGetCodeTxtView();
                break;
            case R.id.btn_forget_submit:
                // Taps are ignored while isSubmit is false, that is, while a check is still in
                // flight.
                if (isSubmit) {
                    submitNumber();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to send another code to the same number with codeType 2, the type also used
     * by the previous screen and by the check. This new manager gets no success or fail listener,
     * so the reply shows nothing on this screen.
     */
    private void AnewVcode() {
        this.setSceneDataManager(new SenceForgetDataManager(this.getActivity()));
        Bundle info = new Bundle();
        info.putString("mobile", phoneNumber);
        info.putString("codeType", "2");
        this.getSceneDataManager().fetchData("customer.getValidationCode", info);
    }

    private void submitNumber() {
        // Cleared before the request so that repeated taps do nothing until a listener resets it.
        isSubmit = false;
        this.setSceneDataManager(new SenceForgetDataManager(this.getActivity()));
        this.getSceneDataManager().setOnRequestSuccessListener(
                new DataManager.OnRequestSuccessListener() {

                    @Override
                    public void onSuccess() {
                        getSceneDataManager().getExistingList().optJSONObject(
                                "customer.checkVerificationCode");

                        // Comparing from the literal side stops a null status from throwing; any
                        // value other than the string true counts as a rejected code.
                        if (!"true".equals(getSceneDataManager().getmLastReturnHead().getIsSuccessful())) {
                            String des = getSceneDataManager().getmLastReturnHead().getDescription();
                            // A missing or empty description shows no hint, but the button is
                            // still unlocked below.
                            if (null != des && !"".equals(des)) {
                                showHintString(AlertManager.HintType.HT_FAILED, des);
                            }
                            isSubmit = true;
                            return;
                        }
                        Intent intent = new Intent(ForgetMesageVerify.this, ForgetAnevSet.class);
                        intent.putExtra("PhoneNumber", phoneNumber);
                        // ForgetAnevSet receives the code exactly as typed, with no trimming.
                        intent.putExtra("Vcode", editText_number.getText().toString());
                        ForgetMesageVerify.this.startActivity(intent);
                        // Finishing removes this screen, so back navigation from ForgetAnevSet
                        // does not return to code entry.
                        ForgetMesageVerify.this.finish();
                        isSubmit = true;
                    }
                });
        this.getSceneDataManager().setOnRequestFailListener(new DataManager.OnRequestFailListener() {

            @Override
            public void onFail() {
                String des = getSceneDataManager().getmLastReturnHead().getDescription();
                if (null != des && !"".equals(des)) {
                    showHintString(AlertManager.HintType.HT_FAILED, des);
                }
                isSubmit = true;
            }
        });

        Bundle info = new Bundle();
        info.putString("mobile", phoneNumber);
        info.putString("checkcode", editText_number.getText().toString());
        info.putString("codeType", "2");
        this.getSceneDataManager().fetchData("customer.checkVerificationCode", info);
    }

    private void inithint() {
        editText_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only length is checked, not content: six or more characters of any kind enable
                // the button. Five or fewer disable it and switch it to the hint colour and the
                // submitdownbtn background.
                if (s.length() >= 6) {
                    submit.setTextColor(ForgetMesageVerify.this
                            .getResources().getColor(R.color.whith));
                    submit.setBackgroundResource(R.drawable.abdraw_common_submint);
                    submit.setEnabled(true);

                } else {
                    submit.setTextColor(ForgetMesageVerify.this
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

    /**
     * Called from initData and after each resend, so each call registers both listeners again and
     * resets the count.
     */
    private void initGetCodeTxtView() {
        PasscodeManager.getInstance().setOnCounterTickListener(new PasscodeManager.OnCounterTickListener() {

            @Override
            public void onTick(final int resultTime) {
                Runnable r = new Runnable() {

                    public void run() {
                        text_timer
                                .setText(getActivity().getString(R.string.customer_regist_re_gettime)
                                        + resultTime
                                        + getActivity().getString(R.string.customer_regist_second));
                    }
                };
                // The text change runs in a Runnable posted to getDefaultHandler, not inside
                // onTick itself. With resultTime 45 the label reads the re_gettime string, then
                // 45, then the second string.
                getDefaultHandler().post(r);
            }
        });
        // Only clickability is cleared here; the enabled flag is left as onComplete set it.
        text_timer.setClickable(false);
        // 计数重置
        PasscodeManager.getInstance().reset();
        // 倒计时完毕
        PasscodeManager.getInstance().setCounterCompListener(new PasscodeManager.CounterCompListener() {

            @Override
            public void onComplete() {
                // Both clickable and enabled are set, because initData turned both off.
                text_timer.setClickable(true);
                text_timer.setEnabled(true);
                text_timer.setText(getActivity().getString(R.string.customer_regist_re_getcode));
            }
        });
    }

}
