/*
 * Runs a withdrawal request screen. initData parses the JSON string passed in the "optJSONObject"
 * extra, which carries the withdrawal token, the request time and the bound bank card. It shows
 * the allowed amount, the bank name, the card logo and the masked card number. As the user types
 * an amount, onTextChanged enables the submit button only once the digits-and-dots value reaches
 * 100. Submitting sends the token, the time and the amount to "Withdrawals.SubmitDrawals": success
 * shows a hint and finishes, and failure shows the server's description. The help icon shows a
 * popup sized by screen height.
 */
package com.fenvonix.app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceIncomeDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现申请页
 * 
 */
public class Income_WithDraw_DepositActivity extends StepActivity implements
		View.OnClickListener, TextWatcher {
	private String titlecontext = "提现";
	private TextView title, banknametext, numtext, withdraw_banktype;
	private EditText numedit;
	private TextView btnBack;
	private TextView btnSubmit;
	private ImageView helpimage, imagelogo;
	private PopupWindow popupWindow;
	/**
	 * Holds AllowDrawalAmount as a double, so textInit shows it in Java's default form; for
	 * example, 250 shows as "250.0".
	 */
	private double IntAllowDrawalAmount;
	private String strwithDraw, strWithDrawaltoken, strRequstTime,strBankCardNum,strShowName;
	/**
	 * Holds the amount most recently parsed in onTextChanged, or 0 when the filtered text does not
	 * parse.
	 */
	float parseFloat;
	private JSONObject ObjCustomerBindBank;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.income_withdraw_depositlayout);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		btnBack = (TextView) findViewById(R.id.back);
		btnSubmit = (TextView) findViewById(R.id.btn_withdraw_submit);
		numtext = (TextView) findViewById(R.id.withdraw_number);
		banknametext = (TextView) findViewById(R.id.withdraw_banknumber);
		numedit = (EditText) findViewById(R.id.withdraw_numedit);
		withdraw_banktype = (TextView) findViewById(R.id.withdraw_banktype);
		helpimage = (ImageView) findViewById(R.id.withdraw_helpimage);
		imagelogo = (ImageView) findViewById(R.id.incomebank_icon);
	}

	@Override
	protected void initData() {
		title.setText(titlecontext);
		setSceneDataManager(new SenceIncomeDataManager(getActivity()));
		strwithDraw = getIntent().getStringExtra("optJSONObject");
		// If any key is missing, the later fields keep their defaults. textInit then shows values
		// such as "0.0" and "**** **** **** null".
		try {
			JSONObject jsonObject = new JSONObject(strwithDraw);
			strWithDrawaltoken = jsonObject.getString("WithDrawaltoken");
			strRequstTime = jsonObject.getString("RequstTime");
			JSONObject jsonObjectCustomerBindBank = jsonObject.getJSONObject("CustomerBindBank");
			// The logo URL is handed to Universal Image Loader, which fills imagelogo
			// asynchronously.
			ImageLoader.getInstance().displayImage(jsonObjectCustomerBindBank.getString("LogoUrl"), imagelogo);
			ObjCustomerBindBank = jsonObject.getJSONObject("CustomerBindBank");
			strBankCardNum = ObjCustomerBindBank.getString("BankCardNum");
			 IntAllowDrawalAmount=ObjCustomerBindBank.getDouble("AllowDrawalAmount");
			 strShowName=ObjCustomerBindBank.getString("ShowName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		textInit();
		numedit.addTextChangedListener(this);
		
	}

	private void textInit() {
		numtext.setText(IntAllowDrawalAmount+"");
		withdraw_banktype.setText(strShowName);
		// Three masked groups are printed in front of whatever BankCardNum holds.
		banknametext.setText("**** **** **** "+strBankCardNum );
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		helpimage.setOnClickListener(this);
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
		case R.id.withdraw_helpimage:
			// The first click builds the popup. On later clicks getPopupWindow dismisses the
			// existing one and returns, and the next line shows it again below the icon, 2px
			// lower.
			getPopupWindow();
			popupWindow.showAsDropDown(v, 0, 2);
			break;
		case R.id.btn_withdraw_submit:
			// Both listeners are registered on each submit click, before the fetch, so the
			// handlers are in place for this request.
			getSceneDataManager().setOnRequestSuccessListener(
					new DataManager.OnRequestSuccessListener() {
						@Override
						public void onSuccess() {
							showHint(AlertManager.HintType.HT_SUCCESS,
									R.string.identity_hint_success);
							finish();
						}
					});
			getSceneDataManager().setOnRequestFailListener(
					new DataManager.OnRequestFailListener() {
						@Override
						public void onFail() {
							showHintString(AlertManager.HintType.HT_FAILED,
									getSceneDataManager().getmLastReturnHead()
											.getDescription().toString());
						}
					});
			
			
			DecimalFormat df=new DecimalFormat("#0.00");
			Bundle info = new Bundle();
			info.putString("WithDrawaltoken", strWithDrawaltoken);
			info.putString("RequstTime", strRequstTime);
			// The typed text is filtered to digits and dots, parsed, and formatted to two
			// decimals; for example, "1,234.5" becomes "1234.50".
			info.putString("drawalAmount",df.format(Float.parseFloat(stringFilter(numedit.getText().toString()))));
			getSceneDataManager().fetchData(
					"Withdrawals.SubmitDrawals", info);
			break;

		default:
			break;
		}

	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		String editable = s.toString();
		String strnumber = stringFilter(editable.toString());
			// This tests the raw text length, so a single character always disables the button.
			// The branch that disables here does not change the text colour.
			if(s.length()>1){
				String str = strnumber.toString();
				try {
					parseFloat = Float.parseFloat(str);
				} catch (NumberFormatException e) {
					parseFloat = 0;
				}
				 // The threshold applies to the filtered value: "100" enables submit, while "99.9"
				 // and unparseable text such as "1.2.3" (read as 0) disable it.
				 if (parseFloat>= 100) {
						btnSubmit
								.setTextColor(getResources().getColor(R.color.whith));
						btnSubmit.setEnabled(true);
						btnSubmit.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.submitbtn));
					}else {
						btnSubmit.setTextColor(getResources().getColor(
								R.color.txtview_hint_color));
						btnSubmit.setEnabled(false);
						btnSubmit.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.submitdownbtn));
					}
			}else {
				btnSubmit.setEnabled(false);
				btnSubmit.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.submitdownbtn));
			}
    }

	private void getPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}
	protected void initPopuptWindow() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int height = dm.heightPixels;

		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.actualpopwindow_item, null, false);

		// The popup width in pixels is chosen from the screen height. A height of 1000 or more
		// gives 500, 860 to 999 gives 480, and anything lower gives 370; for example, a height of
		// 900 gives 480.
		if (height >= 1000) {

			popupWindow = new PopupWindow(popupWindow_view, 500,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
		} else if (height >= 860 && height < 1000) {
			popupWindow = new PopupWindow(popupWindow_view, 480,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
		} else {

			popupWindow = new PopupWindow(popupWindow_view, 370,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setFocusable(true);
		// An empty background is set, so touching outside the focusable popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

	}
	// 过滤非数字和小数点
	public static String stringFilter(String str) throws PatternSyntaxException {
		// The nested class [.] is a union, so the class matches any character that is neither a
		// digit nor a dot. For example, "¥1,20.5a" becomes "120.5".
		String regEx = "[^0-9[.]]"; // 清除掉所有特殊字符
		Pattern p = Pattern.compile(regEx);
		return p.matcher(str).replaceAll("").trim();
	}
}
