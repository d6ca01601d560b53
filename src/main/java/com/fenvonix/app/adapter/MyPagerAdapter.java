/*
 * Runs a two-page login and registration screen inside a StepActivity. Page 0 is the login form
 * and page 1 is the phone-registration form. instantiateItem looks up the widgets on both pages,
 * and the first time page 0 is added it calls initData, which installs the input watchers. Login
 * goes through loginOpr and a fresh SenceCustomerDataManager. On success the session id, phone and
 * casting are stored in JPrefreUtil, and hasStep, step_to and ishome choose where to go next.
 * Registration goes through nextOpr, which checks the number on the host's scene data manager and
 * then chains into gotoValidCode to request a code.
 */
package com.fenvonix.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.ui.AgreementWebActivity;
import com.fenvonix.app.ui.CustomerRegistValidCodeActivity;
import com.fenvonix.app.ui.CustomerRegistValidPhoneActivity;
import com.fenvonix.app.ui.GuideActivity;
import com.fenvonix.app.ui.HomePagerActivity;
import com.fenvonix.app.ui.HomeShop_RedBagActivity;
import com.fenvonix.app.ui.LaunchActivity;
import com.fenvonix.app.ui.LookAroundActivity;
import com.fenvonix.app.utils.AppUtils;
import com.fenvonix.app.utils.EditTextValidtor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MyPagerAdapter extends PagerAdapter implements View.OnClickListener{
	/**
	 * Request code for opening LaunchActivity with startActivityForResult; Android delivers any
	 * result to the host activity, not to this adapter.
	 */
	private static final int REQUST_LAUNCH = 10;
	public static final String STEP_TO = "step_to";//界面跳转参数key
	private SenceCustomerDataManager senceCustomerDataManager;
	/**
	 * When non-empty, initData opens LaunchActivity, and a successful login passes this value to
	 * Class.forName as the name of the activity to open.
	 */
	private String step_to;//跳转参数value
	private TextView mBtnLogin,mBtnRegist,mBtnCancle;
	private ImageView mPhoneClear,mPassClear;
	private EditText mEdiTelephone;
	private EditText mEdiPassword;
	private TextView agreement_btn;
	private EditText mRegis_EdiTelephone;
	private TextView btn_regis_phone;
	private ImageView numberEraser;
	/**
	 * Holds one entry per failed login: the separator-free phone followed by the password. It is
	 * created on the first failure.
	 */
	private List<String> invalidateAccounts;
	/**
	 * When false, a successful login closes the bottom panel through closeOprationfromBottom
	 * instead of opening another activity.
	 */
	private boolean hasStep = true;
	private SenceCustomerDataManager forGetValidCodeManager;
	public List<View> mListViews;
	/**
	 * Blocks repeated Enter-key logins while a request is pending; the login button does not check
	 * it.
	 */
	private boolean isRenameIng = false;
	private StepActivity context;
	/**
	 * Holds the space-free numbers whose registration check came back with status 401; nextOpr
	 * refuses these numbers without contacting the server again.
	 */
	public  List<String> registPool;//用于防止重复请求，与服务器交互
	/**
	 * Read after a plain-step login: the string "true" opens HomeShop_RedBagActivity, and any
	 * other value or null opens HomePagerActivity.
	 */
	private String ishome;
        
	public MyPagerAdapter(List<View> mListViews,StepActivity context,String step_to,boolean hasStep,String ishome) {  
		this.mListViews = mListViews;
		this.context = context;
		this.step_to = step_to;
		this.hasStep = hasStep;
		this.ishome = ishome;
	} 
	/**
	 * Only detaches the view; it stays in mListViews, so a later instantiateItem re-adds the same
	 * instance.
	 */
	@Override  
	public void destroyItem(View container, int position, Object object) {  
		((ViewPager) container).removeView(mListViews.get(position));  
	}   

	@Override  
	public void finishUpdate(View arg0) {   
	}  
	@Override  
	public int getCount() {   
		return  mListViews.size();  
	}  
	/**
	 * Always looks up views on pages 0 and 1, whatever position is being added. The list therefore
	 * needs at least two pages, with login first and registration second. The fields are wired
	 * once, when page 0 is added.
	 */
	@Override  
	public Object instantiateItem(View container, int position) {     
		((ViewPager) container).addView(mListViews.get(position), 0);  
		mEdiTelephone = (EditText) mListViews.get(0).findViewById(R.id.telphoe);
		mEdiPassword = (EditText) mListViews.get(0).findViewById(R.id.password);
		mBtnLogin = (TextView) mListViews.get(0).findViewById(R.id.btn_login);
		mPhoneClear = (ImageView) mListViews.get(0).findViewById(R.id.phone_clear);
		mPassClear = (ImageView) mListViews.get(0).findViewById(R.id.password_clear);
		mRegis_EdiTelephone = (EditText) mListViews.get(1).findViewById(R.id.edit_regis_phone);
		numberEraser = (ImageView) mListViews.get(1).findViewById(R.id.phone_regis_clear);
		btn_regis_phone = (TextView) mListViews.get(1).findViewById(R.id.btn_regis_phone);
		agreement_btn = (TextView) mListViews.get(1).findViewById(R.id.agreement_btn);

		mListViews.get(0).findViewById(R.id.btn_login).setOnClickListener(this);
		mListViews.get(1).findViewById(R.id.btn_regis_phone).setOnClickListener(this);
		mListViews.get(1).findViewById(R.id.agreement_btn).setOnClickListener(this);
		// Clear-button and watcher setup runs only when page 0 is added; the page-1 fields it
		// touches were already looked up above.
		if (position == 0) {
			AppUtils.activeEditTextClearViewuList(mRegis_EdiTelephone, numberEraser, null);
			initData();
		}
		return mListViews.get(position); 
	}  

	/**
	 * Restores the saved phone only when it is non-empty. inithint then attaches the watchers, and
	 * editAutoLogin binds Enter in the password field to login.
	 */
	private void initData() {
		disableSilide();
		if(JPrefreUtil.getInstance(context).getTelephoneNum()!=null&&JPrefreUtil.getInstance(context).getTelephoneNum().length()>0){
			mEdiTelephone.setText(JPrefreUtil.getInstance(context).getTelephoneNum());
		}
		AppUtils.activeEditTextClearView(mEdiTelephone, mPhoneClear, mPassClear);
		AppUtils.activeEditTextClearView(mEdiPassword, mPassClear, mPhoneClear);
		if(step_to!=null&&step_to.length()>0){
			Intent intent = new Intent(context, LaunchActivity.class);
			context.startActivityForResult(intent, REQUST_LAUNCH);	
		}
		inithint();
		editAutoLogin();
	}

	/**
	 * Enter in the password field triggers login. isRenameIng blocks repeats while a request is
	 * pending. It is cleared by the login request's return listener, or by loginOpr when
	 * input fails validation.
	 */
	private void editAutoLogin() {
		mEdiPassword.setOnKeyListener(new View.OnKeyListener() {  
			public boolean onKey(View v, int keyCode, KeyEvent event) {  
				if (keyCode == KeyEvent.KEYCODE_ENTER) { 
					if(!isRenameIng){
						isRenameIng = true;
						loginOpr();
					}
					return true;
				}
				return false;
			}

		});
	}  

	/**
	 * instantiateItem returns the page view itself as the key, so an identity check is enough.
	 */
	@Override  
	public boolean isViewFromObject(View arg0, Object arg1) {                 
		return arg0 == arg1;   
	}  

	@Override  
	public void restoreState(Parcelable arg0, ClassLoader arg1) {  

	}  

	/**
	 * Returns no state, which matches the empty restoreState above.
	 */
	@Override  
	public Parcelable saveState() {     
		return null;  
	}  

	@Override  
	public void startUpdate(View arg0) {  
	}  

	private void loginOpr() {
		// Separators are removed first because PhoneNumberFormattingTextWatcher inserts spaces,
		// dashes or brackets, by locale, while typing. The password needs 6 to 16 characters.
		if(EditTextValidtor.CheckPhone(mEdiTelephone.getText().toString().replaceAll("[\\s()-]", ""))
				&&EditTextValidtor.validatePassword(6, 16, mEdiPassword.getText().toString())){
			// Each login gets its own manager, so the callbacks below read this request's
			// getmLastReturnHead.
			senceCustomerDataManager = new SenceCustomerDataManager(context);
			senceCustomerDataManager.setOnRequsetReturnListener(new DataManager.OnRequsetReturnListener() {
				
				@Override
				public void onReturn() {
					isRenameIng =false;
				}
			});
			senceCustomerDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
				@Override
				public void onSuccess() {
					// Closes a guide or look-around activity still held in its class's static
					// instance, then clears the reference.
					if (GuideActivity.getInstance() != null) {
						GuideActivity.getInstance().finish();
						GuideActivity.setInstance(null);
					}
					if (LookAroundActivity.getInstance() != null) {
						LookAroundActivity.getInstance().finish();
						LookAroundActivity.setInstance(null);
					}
					// Three exclusive outcomes. With steps and no target, go home. With steps and
					// a target, open that class. Without steps, close the bottom panel. The first
					// stores the phone as typed, spaces included.
					if(hasStep&&(step_to == null||step_to.length()==0)){
						JPrefreUtil.getInstance(context).setTelephoneNum(mEdiTelephone.getText().toString());
						JPrefreUtil.getInstance(context).setSessionId(senceCustomerDataManager.getmLastReturnHead().getSessionId());
						String casting = senceCustomerDataManager.getmLastReturnHead().getCasting();
						JPrefreUtil.getInstance(context).setCasting(casting);
						
					// Logs the value of ishome before it is used to pick the destination.
					Log.e("ggggggggggggggggggggggg", String.valueOf(ishome));
					if(ishome!= null){
						if(ishome.equals("true")||ishome =="true"){
							Intent intent = new Intent(context, HomeShop_RedBagActivity.class);
								context.startActivity(intent);
								context.finish();
						}else{
						Intent intent = new Intent(context, HomePagerActivity.class);
						context.startActivity(intent);
						context.finish();
						}
					}else{
						
						Intent intent = new Intent(context, HomePagerActivity.class);
						context.startActivity(intent);
						context.finish();
					}
						
					}
					// Unlike the first branch, this stores the phone with separators stripped. If
					// step_to names no class, the exception is printed and the current activity
					// stays open.
					if(hasStep&&step_to!=null&&step_to.length()>0){
						JPrefreUtil.getInstance(context).setSessionId(senceCustomerDataManager.getmLastReturnHead().getSessionId());
						JPrefreUtil.getInstance(context).setTelephoneNum(mEdiTelephone.getText().toString().replaceAll("[\\s()-]", ""));
						JPrefreUtil.getInstance(context).setCasting(senceCustomerDataManager.getmLastReturnHead().getCasting());
						try {
							Intent intent = new Intent(context, Class.forName(step_to));
							context.startActivity(intent);
							context.finish();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					// No navigation happens here; the session data is stored and the bottom panel
					// is closed.
					if(!hasStep){
						JPrefreUtil.getInstance(context).setSessionId(senceCustomerDataManager.getmLastReturnHead().getSessionId());
						JPrefreUtil.getInstance(context).setTelephoneNum(mEdiTelephone.getText().toString());
						JPrefreUtil.getInstance(context).setCasting(senceCustomerDataManager.getmLastReturnHead().getCasting());
						context.closeOprationfromBottom();
					}
				}
			});
			senceCustomerDataManager.setOnRequestFailListener(new DataManager.OnRequestFailListener() {
				
				@Override
				public void onFail() {
					// The server's description is shown as the message.
					Toast.makeText(context, senceCustomerDataManager.getmLastReturnHead().getDescription(), Toast.LENGTH_LONG).show();
					if(invalidateAccounts == null){
						invalidateAccounts = new ArrayList<String>();
					}
					// Example: phone "138-0013-8000" and password "abc123" are recorded as
					// "13800138000abc123".
					String accountpwd = mEdiTelephone.getText().toString().replaceAll("[\\s()-]", "")+mEdiPassword.getText().toString();
					invalidateAccounts.add(accountpwd);
				}
			});
			String toaddress =mEdiTelephone.getText().toString().replaceAll("[\\s()-]", "")+mEdiPassword.getText().toString();
			Bundle info = new Bundle();
			// The request "user_login" carries the separator-free phone under "username" and the
			// raw password under "password".
			info.putString("username", mEdiTelephone.getText().toString().replaceAll("[\\s()-]", ""));
			info.putString("password", mEdiPassword.getText().toString());
			senceCustomerDataManager.fetchData("user_login",info);

		}else{
			// Clearing the flag on a validation failure lets a later Enter press try again.
			AlertManager.getInstance().showHint(context, AlertManager.HintType.HT_FAILED, context.getString(R.string.customer_login_please_input_correct));
			isRenameIng = false;
		}
	}
	private void registOpr() {
		Intent intent = new Intent(context,CustomerRegistValidPhoneActivity.class);
		context.startActivity(intent);

	}
	/**
	 * Only spaces are stripped here, because the registration watcher below inserts only spaces. A
	 * number listed in registPool is refused on the spot with the scene manager's last
	 * description, and a new number is sent as "customer.isregisted".
	 */
	private void nextOpr() {
		if(!EditTextValidtor.CheckPhone(mRegis_EdiTelephone.getText().toString().replaceAll(" ", ""))){
			context.showHint(AlertManager.HintType.HT_FAILED, R.string.customer_login_please_input_correct_telephone);
		}else if(registPool!=null&&registPool.contains(mRegis_EdiTelephone.getText().toString().replaceAll(" ", ""))){
			context.showHintString(AlertManager.HintType.HT_FAILED, context.getSceneDataManager().getmLastReturnHead().getDescription());
		}else{
			context.getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

				public void onSuccess() {
					gotoValidCode();

				}
			});
			context.getSceneDataManager().setOnRequestFailListener(new DataManager.OnRequestFailListener() {

				public void onFail() {
					context.showHintString(AlertManager.HintType.HT_FAILED, context.getSceneDataManager().getmLastReturnHead().getDescription());
					// Only status 401 adds the number to registPool; other failures just show the
					// server's description.
					if(Integer.parseInt(context.getSceneDataManager().getmLastReturnHead().getStatusCode())==401){
						if(registPool==null){
							registPool = new ArrayList<String>();
						}
						registPool.add(mRegis_EdiTelephone.getText().toString().replaceAll(" ", ""));
					}
				}
			});
			Bundle info = new Bundle();
			info.putString("mobile",mRegis_EdiTelephone.getText().toString().replaceAll(" ", ""));
			context.getSceneDataManager().fetchData("customer.isregisted",info);
		}
	}
	/**
	 * Uses a separate manager built on context.getActivity(). Once "customer.getregistercode"
	 * succeeds, it opens CustomerRegistValidCodeActivity with the space-free number under
	 * "teleph_numer".
	 */
	private void gotoValidCode() {
		forGetValidCodeManager = new SenceCustomerDataManager(context.getActivity());
		forGetValidCodeManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			public void onSuccess() {
				Intent intent = new Intent(context, CustomerRegistValidCodeActivity.class);
				intent.putExtra("teleph_numer",mRegis_EdiTelephone.getText().toString().replaceAll(" ", ""));
				context.startActivity(intent);
				context.showHintString(AlertManager.HintType.HT_SUCCESS, "已发送，请尽快使用");
			}
		});

		Bundle info = new Bundle();
		info.putString("mobile", mRegis_EdiTelephone.getText().toString().replaceAll(" ", ""));
		forGetValidCodeManager.disMissLoading();
		forGetValidCodeManager.fetchData("customer.getregistercode", info);
	}
	public void disableSilide() {
	}

	/**
	 * Dispatches on the view id. The login button calls loginOpr directly, without setting
	 * isRenameIng.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login://登录
			loginOpr();
			break;
		case R.id.btn_regis_phone://下一步
			nextOpr();
			break;
		case R.id.agreement_btn://用户协议
			nextagreement();
			break;
		default:
			break;
		}
	}
	private void nextagreement(){
		Intent intent = new Intent(context, AgreementWebActivity.class);
		context.startActivity(intent);
		
	}
	//用户手机号码输入校验
	private void inithint(){
		mEdiPassword.addTextChangedListener(new PasswordTransformationMethod());
		mEdiPassword.addTextChangedListener(new TextWatcher() {
            
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Six characters enables the login button, the same minimum that loginOpr checks.
				if(s.length()>=6){
					mBtnLogin.setTextColor(context.getResources().getColor(R.color.whith));
					mBtnLogin.setEnabled(true);
					mBtnLogin.setBackgroundResource(R.drawable.abdraw_common_submint);
				}else{
					mBtnLogin.setTextColor(context.getResources().getColor(R.color.txtview_hint_color));
					mBtnLogin.setEnabled(false);
					mBtnLogin.setBackgroundResource(R.drawable.submitdownbtn);
				}
				String password = mEdiPassword.getText().toString();

				
				// Characters that stringFilter drops are removed and the cursor moves to the end.
				// Example: "ab中1" becomes "ab1". The setText call fires this watcher again, but
				// the second pass finds nothing to change, so the calls end.
				String b = stringFilter(password.toString());
				if(!password.equals(b)){
					mEdiPassword.setText(b);
					mEdiPassword.setSelection(b.length());
				}
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Formats the login phone as it is typed, which is why loginOpr strips spaces, brackets
		// and dashes.
		mEdiTelephone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		//用户账号能否注册输入校验
		mRegis_EdiTelephone.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Adds a space after the third and the seventh digit. Typing "138" gives "138 ",
				// and typing "0013" after it gives "138 0013 ". The setText call re-enters this
				// method with start 0, so no second space is added.
				if(start == 2&& s.length()==3){
					s= s+" ";
					mRegis_EdiTelephone.setText(s);
					mRegis_EdiTelephone.setSelection(s.length());
				}else if(start == 7&&s.length()==8){
					s = s+" ";
					mRegis_EdiTelephone.setText(s);
					mRegis_EdiTelephone.setSelection(s.length());
				}
				// Thirteen characters means 11 digits plus the two inserted spaces, so only then
				// is the next button enabled.
				if(s.length()>=13){
					btn_regis_phone.setEnabled(true);
					btn_regis_phone.setBackgroundResource(R.drawable.abdraw_common_submint);
					btn_regis_phone.setTextColor(context.getResources().getColor(R.color.whith));
				}else{
					btn_regis_phone.setEnabled(false);
					btn_regis_phone.setBackgroundResource(R.drawable.submitdownbtn);
					btn_regis_phone.setTextColor(context.getResources().getColor(R.color.txtview_hint_color));
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
	}
/**
 *密码汉字过滤
 */
public static String stringFilter(String str)throws PatternSyntaxException {
        // Lists the allowed characters in a negated class; every other character is removed, and
        // the result is then trimmed.
        String regEx="[^a-zA-Z0-9[,.?!:/@……\";'~()<>*#$%-+_={}|]]";

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();

    }
}
