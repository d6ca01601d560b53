/*
 * Verifies the user with an SMS code and a password before the income or bank-card steps. When
 * data is set up, the activity puts the stored phone number, split into groups, into the hint
 * text. It then asks the scene data manager to send an SMS, starts the resend countdown through
 * PasscodeManager, and attaches a watcher that enables submit only when the code is exactly six
 * characters. Submit sends the password and code as Withdrawals.VerifyUser. Its success listener
 * then picks the bind-basic, bind-card or withdraw screen from the returned CustomerBindBank and
 * the incoming type extra. The isFalg flag blocks repeat submits until either listener has run.
 */
package com.fenvonix.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceIncomeDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.tools.PasscodeManager;
import com.fenvonix.app.utils.AppUtils;
import com.fenvonix.app.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收入 - 身份验证（短信验证码 + 密码）
 */
public class Income_Identity_Activity extends StepActivity implements
        View.OnClickListener {
    
    /**
     * Set in onCreate to the most recently created instance, which gives other code a static
     * handle to this activity.
     */
    public static Income_Identity_Activity instance;
    /**
     * 身份验证类型 UPDATE修改 NEW 新建 INCOME 我的收入
     */
    public static final String TYPE = "type";
    /**
     * Intent extra key for the bank name; its value is passed on unchanged as the "stringname"
     * extra to the card screen for UPDATE and NEW.
     */
    public static final String BANKNAME = "bankname";
    private TextView title;
    private TextView btnBack, hint;
    /**
     * text_timer and vcode_timer are looked up from the same view id, so they are one view: the
     * resend countdown label, which also works as the resend button.
     */
    private TextView text_timer, btn_submit, vcode_timer;
    private EditText edit_password, edit_message;
    private ImageView clear;
    private int pass = 0;
    /**
     * Both the success and the failure listener of SubmitJson set this back to true; taps on
     * submit are ignored while it is false.
     */
    boolean isFalg = true;// 点击之后提交一次必须等着后台反应之后才可以继续点击
    /**
     * These are filled from the VerifyUser response. The length of CustomerBindBank picks the next
     * screen, and the token and request time go to the bind-basic screen. type and bankname come
     * from the launching intent.
     */
    private String strCustomerBindBank, strWithDrawaltoken, strRequstTime,
            type, bankname;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
    
    @Override
    protected void createContent() {
        setContentView(R.layout.income_identity);
    }
    
    /**
     * The lint suppression covers the two lookups of R.id.identity_vcode_timer, which return the
     * same view.
     */
    @SuppressLint("CutPasteId")
    @Override
    protected void findViews() {
        title = (TextView) findViewById(R.id.title);
        btnBack = (TextView) findViewById(R.id.back);
        text_timer = (TextView) findViewById(R.id.identity_vcode_timer);
        edit_password = (EditText) findViewById(R.id.identity_password);
        edit_message = (EditText) findViewById(R.id.identity_message);
        btn_submit = (TextView) findViewById(R.id.btn_identity_submit);
        hint = (TextView) findViewById(R.id.identity_hint);
        clear = (ImageView) findViewById(R.id.identity_password_clear);
        vcode_timer = (TextView) findViewById(R.id.identity_vcode_timer);
        
    }

    @Override
    protected void initData() {
        // 开通进来的类型
        // UPDATE修改 NEW 新建 INCOME 我的收入
        type = getIntent().getStringExtra(TYPE);
        bankname = getIntent().getStringExtra(BANKNAME);
        
        title.setText("身份验证");
        // The resend label starts disabled, so it ignores taps until the countdown's completion
        // listener enables it.
        text_timer.setEnabled(false);
        // The phone number comes from stored preferences; the substring calls below need at least
        // eight characters, or they throw StringIndexOutOfBoundsException.
        String number = JPrefreUtil.getInstance(getApplicationContext()).getTelephoneNum();
        String firstnumber = number.substring(0, 3);
        // Grouping depends on the device name. For an 11-digit number 12345678901, MI-ONE devices
        // get 3-4-4 ("123 4567 8901") and all others get 3-5-3 ("123 45678 901").
        if (SystemUtils.getDeviceName().contains("MI-ONE")) {
            String secendnumber1 = number.substring(3, 7);
            String thirdnumber1 = number.substring(7);
            number = firstnumber + " " + secendnumber1 + " " + thirdnumber1;
        } else {
            String secendnumber = number.substring(3, 8);
            String thirdnumber = number.substring(8);
            number = firstnumber + " " + secendnumber + " " + thirdnumber;
        }

        // The hint is built as HTML so the two colours render, and the grouped number follows a
        // fixed +86 prefix.
        String text = "<font color=#666666>为了保护您的账户安全，请核实您的身份<br/></font>" +
                "<font color=#666666>已发送验证码到 </font>"
                + "<font color=#999999> +86 " + number +
                "</font>";

        hint.setText(Html.fromHtml(text));

        // Order of setup: the SMS request and the countdown start first, then the watcher that
        // gates submit is attached, then the password clear icon is wired.
        initJson();
        initGetCodeTxtView();
        inithint();
        setEditViewClear();
    }

    private void initJson() {
        // Each call creates a fresh manager, so a resend drops any listeners SubmitJson attached
        // to the old one; SubmitJson attaches them again on every submit.
        setSceneDataManager(new SenceIncomeDataManager(getActivity()));
        // This success listener does nothing, so a successful send changes nothing on screen; no
        // failure listener is set for the SMS request.
        getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
            
            @Override
            public void onSuccess() {
                
            }
        });
        getSceneDataManager().fetchData("Withdrawals.SendSms", null);
    }

    private void setEditViewClear() {
        AppUtils.activeEditTextClearViewuList(edit_password, clear, null);
    }
    
    @Override
    protected void setListener() {
        btnBack.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        vcode_timer.setOnClickListener(this);
    }
    
    @Override
    public void free() {
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.closeOpration();
                break;
            // Resend asks for a new SMS and restarts the countdown. The label takes taps only
            // after the previous countdown's completion listener has enabled it.
            case R.id.identity_vcode_timer:
                initJson();
                initGetCodeTxtView();
                break;
            case R.id.btn_identity_submit:
                // Checks run only while no VerifyUser request is pending. Password length decides
                // the path: six or more submits, one to five shows identity_hint_pass1, and empty
                // shows identity_hint_pass2. The SMS code length is gated separately by the
                // watcher that enables this button.
                if (isFalg) {
                    if (edit_password.length() >= 6) {
                        SubmitJson();// 这是提交json请求
                    } else if (edit_password.length() < 6 && edit_password.length() != 0) {
                        showHint(AlertManager.HintType.HT_FAILED, R.string.identity_hint_pass1);
                    } else {
                        showHint(AlertManager.HintType.HT_FAILED, R.string.identity_hint_pass2);
                    }
                }
                break;
            default:
                break;
        }
        
    }
    
    private void SubmitJson() {
        // The flag is cleared before the request so repeated taps are ignored; both listeners
        // below set it back to true.
        isFalg = false;
        getSceneDataManager()
                .setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
                    
                    @Override
                    public void onSuccess() {
                        isFalg = true;
                        // The response is read from the manager's cached results under the request
                        // name.
                        JSONObject jsoAccountTypeInfo = getSceneDataManager()
                                .getExistingList().optJSONObject(
                                        "Withdrawals.VerifyUser");
                        
                        try {
                            // The copy is made from the string form. If no VerifyUser object is
                            // cached, the string is "null", the constructor throws JSONException,
                            // and the catch below skips all navigation.
                            JSONObject obj = new JSONObject(""
                                    + jsoAccountTypeInfo);
                            strCustomerBindBank = obj
                                    .getString("CustomerBindBank");
                            
                            strWithDrawaltoken = obj
                                    .getString("WithDrawaltoken");
                            strRequstTime = obj.getString("RequstTime");
                            Log.e("验证码界面", "" + type);
                            // A CustomerBindBank value shorter than five characters, including an
                            // empty one, sends the user to the basic bind screen. The token, the
                            // request time and the original type (as basictype) go with it.
                            if (strCustomerBindBank.length() < 5) {// 开户没有提交，去提交界面
                                Intent intent = new Intent(
                                        Income_Identity_Activity.this,
                                        Income_BindBank_BasicActivity.class);
                                intent.putExtra("WithDrawaltoken", strWithDrawaltoken);
                                intent.putExtra("strRequstTime", strRequstTime);
                                intent.putExtra("basictype", type);
                                startActivity(intent);
                            } else {
                                // With a bound account the type extra decides. UPDATE and NEW open
                                // the card screen with the same extras apart from type. INCOME
                                // opens the withdraw screen and closes this one. A null or any
                                // other type does nothing.
                                if (type != null) {
                                    if (type.equals("UPDATE")) {
                                        Intent intentup = new Intent(
                                                Income_Identity_Activity.this,
                                                Income_BindBank_CardActivity.class);
                                        intentup.putExtra("stringname", bankname);
                                        intentup.putExtra("type", "UPDATE");
                                        intentup.putExtra("optJSONObject", jsoAccountTypeInfo.toString());
                                        startActivity(intentup);
                                    } else if (type.equals("NEW")) {
                                        Intent intentup = new Intent(
                                                Income_Identity_Activity.this,
                                                Income_BindBank_CardActivity.class);
                                        intentup.putExtra("stringname", bankname);
                                        intentup.putExtra("type", "NEW");
                                        intentup.putExtra("optJSONObject", jsoAccountTypeInfo.toString());
                                        startActivity(intentup);
                                    } else if (type.equals("INCOME")) {
                                        Intent intent = new Intent(
                                                Income_Identity_Activity.this,
                                                Income_WithDraw_DepositActivity.class);
                                        intent.putExtra("optJSONObject", jsoAccountTypeInfo.toString());
                                        startActivity(intent);
                                        // Only the INCOME path finishes this activity; the other
                                        // paths leave it on the back stack.
                                        finish();
                                    }
                                }
                                
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                    }
                });
        getSceneDataManager().setOnRequestFailListener(
                new DataManager.OnRequestFailListener() {
                    
                    @Override
                    public void onFail() {
                        // Unlocked first so the user can retry after any failure; the
                        // account-locked branch then disables the button itself.
                        isFalg = true;
                        
                        String strShowString = getSceneDataManager()
                                .getmLastReturnHead().getDescription();
                        // The server description is matched by exact text. On the locked message,
                        // submit is disabled and greyed, though the code-field watcher enables it
                        // again when the code is edited back to six characters.
                        if (strShowString.equals("账号已锁定，请联系客服")) {
                            showHint(AlertManager.HintType.HT_FAILED, R.string.identity_hint_pass4);
                            btn_submit.setEnabled(false);
                            btn_submit.setBackgroundResource(R.drawable.submitdownbtn);
                        } else {
                            // Any other failure shows the server's description text as it is.
                            showHintString(
                                    AlertManager.HintType.HT_FAILED,
                                    strShowString);
                        }
                    }
                });
        
        Bundle info = new Bundle();
        // Both fields are sent as entered; onClick checked the password length and the watcher
        // checked the code length.
        info.putString("password", edit_password.getText().toString() + "");
        info.putString("checkcode", edit_message.getText().toString() + "");
        
        getSceneDataManager().fetchData("Withdrawals.VerifyUser", info);
    }
    
    private void initGetCodeTxtView() {
        
        // Each tick is posted through getDefaultHandler rather than set on the label directly. The
        // text is the re-get prefix, the remaining count (for example 45) and the seconds suffix.
        PasscodeManager.getInstance().setOnCounterTickListener(
                new PasscodeManager.OnCounterTickListener() {
                    @Override
                    public void onTick(final int resultTime) {
                        Runnable r = new Runnable() {
                            
                            @Override
                            public void run() {
                                text_timer
                                        .setText((getActivity()
                                                .getString(R.string.customer_regist_re_gettime))
                                                + resultTime
                                                + getActivity()
                                                .getString(
                                                        R.string.customer_regist_second));
                            }
                        };
                        getDefaultHandler().post(r);
                    }
                });
        
        // 初始化 时长，点击事件等
        text_timer.setClickable(false);
        // The countdown is reset before its completion listener is registered.
        PasscodeManager.getInstance().reset();
        PasscodeManager.getInstance().setCounterCompListener(
                new PasscodeManager.CounterCompListener() {
                    
                    @Override
                    public void onComplete() {
                        // When the countdown ends, the label becomes tappable again and shows the
                        // re-get-code text, so the resend branch in onClick can fire.
                        text_timer.setClickable(true);
                        text_timer.setEnabled(true);
                        text_timer.setText(getActivity().getString(
                                R.string.customer_regist_re_getcode));
                    }
                });
    }
    
    private void inithint() {
        edit_message.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Submit is enabled only when the code field holds exactly six characters; five or
                // seven characters grey it out and disable it.
                if (s.length() == 6) {
                    btn_submit.setTextColor(getResources().getColor(
                            R.color.whith));
                    btn_submit.setBackgroundResource(R.drawable.abdraw_common_submint);
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setTextColor(getResources().getColor(
                            R.color.txtview_hint_color));
                    btn_submit.setBackgroundResource(R.drawable.submitdownbtn);
                    btn_submit.setEnabled(false);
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
    
    /*
     *  友盟、Adobe 统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page start and Adobe state tracking use the same page string; onPause ends the
        // Umeng page with that string to pair with this call.
        MobclickAgent.onPageStart(getActivity().getString(
                R.string.data_analysis_pinlesscardpageone)); //统计页面
        Analytics.trackState(getActivity().getString(
                R.string.data_analysis_pinlesscardpageone), null);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getString(
                R.string.data_analysis_pinlesscardpageone));
    }
}
