/*
 * Lets the user bind a bank card. initData reads a JSON string passed in the intent for a
 * withdrawal token, a request time and a list of banks. A dialog lets the user pick one of those
 * banks, and a watcher enables submit once the card number field holds at least 16 characters.
 * Submit sends the token, time, chosen bank name and id, and card number as a
 * "Withdrawals.VerifyBank" request. On success the type extra decides which earlier screens are
 * finished and whether the card list or the deposit screen opens next; on failure the server's
 * description is shown.
 */
package com.fenvonix.app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.adapter.DialogAdapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Banklistdata;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceIncomeDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Income_BindBank_CardActivity extends StepActivity implements
		View.OnClickListener {
	/**
	 * Scratch holder used while parsing; each loop pass assigns a new instance before adding it to
	 * list.
	 */
	private Banklistdata data;
	private TextView title, btnBack, Submit;
	/**
	 * For type, "NEW" and "INCOME" show the add-card title and "UPDATE" the change-card title.
	 * Each of the three has its own success branch. Any other value, or null, shows the
	 * change-card title and leaves the screen open after a successful bind.
	 */
	private String type,stringname;
	private TextView name;
	private TextView Selectbank;
	String stringExtra;
	/**
	 * Read from the bank label at submit time, so it holds whatever that label shows: the picked
	 * bank's name, or its initial text if nothing was picked.
	 */
	String bankmame;
	public static final String TYPE = "type";
	public static final String STRINGNAME = "stringname";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void createContent() {
		setContentView(R.layout.income_bindbankcard_layout);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		btnBack = (TextView) findViewById(R.id.back);
		Submit = (TextView) findViewById(R.id.btn_identityidbankcard_submit);
		Selectbank=(TextView) findViewById(R.id.identity_selectbank);
		bindbank_number=(EditText) findViewById(R.id.identity_bindbank_number);
		name=(TextView) findViewById(R.id.bankcard_nametextview);
	}

	
	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Expected to be a JSON object string; it is parsed at the end of this method.
		stringExtra = intent.getStringExtra("optJSONObject");
		stringname=intent.getStringExtra("stringname");
		type=intent.getStringExtra(TYPE);
		if (type!=null) {
			if (type.equals("NEW")||type.equals("INCOME")) {
				title.setText("添加银行卡");
			}else{
				title.setText("更换银行卡");
			}
		}else{
			title.setText("更换银行卡");
		}
		// Cardholder name from the caller, shown as is and later forwarded as the "name" extra to
		// the card list screen.
		name.setText(stringname);
		// Watches the card number field so the submit button's state follows its length on every
		// edit.
		bindbank_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The submit button is enabled once at least 16 digits are entered
				if (s.length()>=16) {
					Submit.setTextColor(getResources().getColor(R.color.whith));
					Submit.setBackgroundResource(R.drawable.abdraw_common_submint);
					Submit.setEnabled(true);
					Submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.submitbtn));
				}else{
					Submit.setTextColor(getResources().getColor(R.color.txtview_hint_color));
					Submit.setEnabled(false);
					Submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.submitdownbtn));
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
		try {
			// Prefixing with "" turns a missing extra into the text "null", which is not a JSON
			// object. The constructor then throws, and the catch leaves the bank list empty and
			// the token and time null.
			JSONObject jsonObject = new JSONObject("" + stringExtra);
			strWithDrawaltoken = jsonObject.getString("WithDrawaltoken");
			strRequstTime = jsonObject.getString("RequstTime");
			JSONArray jsonArray = jsonObject.getJSONArray("BankDicts");
			// Each BankDicts entry needs both BankName and Id; a failing entry throws out of the
			// loop, keeping only the banks added before it.
			for (int i = 0; i < jsonArray.length(); i++) {
				data = new Banklistdata();
				JSONObject objectBankDicts = (JSONObject) jsonArray.get(i);
				stringBankName = objectBankDicts.getString("BankName");
				int intId = objectBankDicts.getInt("Id");
				data.setId(intId);
				data.setBankname(stringBankName);
				list.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start here and page end in onPause use the same string resource so the two calls
		// pair up.
		MobclickAgent.onPageStart(getActivity().getString(
				R.string.data_analysis_pinlesscardpagethree));
		Analytics.trackState(getActivity().getString(
				R.string.data_analysis_pinlesscardpagethree), null);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getString(
				R.string.data_analysis_pinlesscardpagethree));
	}
	String bankname;
	/**
	 * Dictionary id of the picked bank; it stays 0 and is sent as 0 if the user submits without
	 * picking one.
	 */
	int id=0;
	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		Submit.setOnClickListener(this);
		Selectbank.setOnClickListener(this);
	}

	@Override
	public void free() {

	}
	/**
	 * Filled once in initData and shared with the dialog adapter and its click handler, so a
	 * position in the dialog indexes this list directly.
	 */
	private List<Banklistdata> list= new ArrayList<Banklistdata>();
	private AlertDialog alert;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case(R.id.identity_selectbank):
			  // A new dialog is built on every tap of the bank label.
			  alert = new AlertDialog.Builder(
					Income_BindBank_CardActivity.this).create();
	          // Shown before setContentView because AlertDialog installs its own layout when first
	          // shown; setting the custom view afterwards replaces that layout.
	          alert.show();
	          View view=LayoutInflater.from(Income_BindBank_CardActivity.this).inflate(R.layout.showdialog_bindbank, null);
	          alert.setContentView(view);
	          ListView listview=(ListView) view.findViewById(R.id.dialoglistview);
	          listview.setAdapter(new DialogAdapter(getApplicationContext(),list));
	          listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Banklistdata data=new Banklistdata();
					data=list.get(position);
					bankname = data.getBankname();
					// The handler's own id parameter shadows the field, so the field is reached
					// through the outer instance.
					Income_BindBank_CardActivity.this.id=data.getId();
					Selectbank.setText(bankname);
					alert.dismiss();
					
				}
			});
		    	break;
		case(R.id.btn_identityidbankcard_submit):
			bankmame = Selectbank.getText().toString();
			// A new data manager is installed on each submit, and both listeners are attached
			// before fetchData so the response reaches them.
			setSceneDataManager(new SenceIncomeDataManager(getActivity()));
			getSceneDataManager().setOnRequestSuccessListener(
					new DataManager.OnRequestSuccessListener() {
						@Override
						public void onSuccess() {
							// The response is looked up under the same key used for the request
							// below.
							JSONObject optJSONObject = getSceneDataManager()
									.getExistingList().optJSONObject(
											"Withdrawals.VerifyBank");
							try {
								// If CustomerBindBank is absent, the catch is reached before the
								// hint shows. A missing BankName, BankCardNum or LogoUrl in the
								// UPDATE or NEW branch stops the branch after earlier screens were
								// already finished.
								JSONObject jsonObjectCustomerBindBank = new JSONObject(
										optJSONObject.toString())
										.getJSONObject("CustomerBindBank");
								showHintString(AlertManager.HintType.HT_FAILED, "绑定成功");
								Log.e("绑定银行卡", type+"");
								// With a null type the hint shows but the screen stays open. Each
								// branch closes earlier screens through their static instance
								// fields; the basic-info screen only if it was opened.
								if (type!=null)
								{if (type.equals("UPDATE")) {
									// This branch relies on both the card list screen and the
									// identity screen having set their static instances.
									MyBankCardActivity.instance.finish();
									Income_Identity_Activity.instance.finish();
									Intent intent = new Intent(
											Income_BindBank_CardActivity.this,
											MyBankCardActivity.class);
									intent.putExtra("BankTypeString",
											jsonObjectCustomerBindBank.getString("BankName"));
									intent.putExtra("number",jsonObjectCustomerBindBank.getString("BankCardNum"));
									intent.putExtra("iconurl", jsonObjectCustomerBindBank.getString("LogoUrl"));
									intent.putExtra("name",name.getText().toString());
									startActivity(intent);
									finish();
								} else if(type.equals("NEW")) {
									Income_Identity_Activity.instance.finish();
									if (Income_BindBank_BasicActivity.instance != null) Income_BindBank_BasicActivity.instance.finish();
									Intent intent = new Intent(
											Income_BindBank_CardActivity.this,
											MyBankCardActivity.class);
									intent.putExtra("BankTypeString",
											jsonObjectCustomerBindBank.getString("BankName"));
									intent.putExtra("number",jsonObjectCustomerBindBank.getString("BankCardNum"));
									intent.putExtra("iconurl", jsonObjectCustomerBindBank.getString("LogoUrl"));
									intent.putExtra("name",name.getText().toString());
									startActivity(intent);
									finish();
								}else if(type.equals("INCOME")){
									Income_Identity_Activity.instance.finish();
									if (Income_BindBank_BasicActivity.instance != null) Income_BindBank_BasicActivity.instance.finish();
									Intent intent = new Intent(
											Income_BindBank_CardActivity.this,
											Income_WithDraw_DepositActivity.class);
									// Unlike the other branches, this one passes the whole
									// verify-bank response on to the deposit screen rather than
									// single fields.
									intent.putExtra("optJSONObject", optJSONObject
											.toString());
									startActivity(intent);
									finish();
								}}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			getSceneDataManager().setOnRequestFailListener(
					new DataManager.OnRequestFailListener() {
						@Override
						public void onFail() {
							// Shows the description from the last response header the manager
							// recorded.
							showHintString(AlertManager.HintType.HT_FAILED,
									getSceneDataManager().getmLastReturnHead()
											.getDescription().toString());
						}
					});
			Bundle info = new Bundle();
			info.putString("WithDrawaltoken", strWithDrawaltoken);
			info.putString("RequstTime", strRequstTime);
			info.putString("bankname", bankmame);
			info.putInt("bankDictId", id);
			// Sent as typed; the only check was the length of at least 16, applied through the
			// button state.
			info.putString("bankCardNum", bindbank_number.getText().toString());
			getSceneDataManager().fetchData("Withdrawals.VerifyBank", info);
			break;
		}
		
	}
	/**
	 * Located in findViews and read by initData and the submit handler, so findViews must run
	 * before them.
	 */
	private EditText bindbank_number;
	/**
	 * Both are set from the intent JSON in initData and sent back unchanged with the verify
	 * request; they are null if that parse failed first.
	 */
	String strWithDrawaltoken;
	String strRequstTime;
	String stringBankName;

}
