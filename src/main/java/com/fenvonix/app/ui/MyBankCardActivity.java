/*
 * Shows the user's bank card, or an add-card button when none was passed in. initData reads the
 * card type, icon URL, number and holder name from the launching intent under the public key
 * constants. With a card, InitBankInfo fills in the masked number, the holder-name hint and the
 * bank logo. The update button then opens Income_Identity_Activity in UPDATE mode with the holder
 * name, and the add button opens it in NEW mode.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyBankCardActivity extends StepActivity implements View.OnClickListener
{
	private TextView title;
	private TextView btnBack;
	/**
	 * Intent extra keys that callers use to pass in the card to show; initData reads them.
	 */
	public static final String BANKTYPESTRING = "BankTypeString";
	public static final String ICONURL = "iconurl";
	public static final String NUMBER = "number";
	public static final String NAME = "name";
	private RelativeLayout newBtn;
	private LinearLayout updatelayout;
	private RelativeLayout bankcard_updaterebtn;
	private TextView typetext, banknumber, hinttext;
	private ImageView imagelogo;
	private String BankTypeString;
	private String iconurl;
	private String number;
	private String name;
	/**
	 * Set in createContent, so it refers to the most recently created screen.
	 */
	public static MyBankCardActivity instance ; 

	@Override
	protected void createContent()
	{

		setContentView(R.layout.bankcard_layout);
		instance =  this ;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
	}


	@Override
	protected void findViews()
	{

		title = (TextView) findViewById(R.id.title);
		btnBack = (TextView) findViewById(R.id.back);
		newBtn = (RelativeLayout) findViewById(R.id.bankcard_newbtn);
		updatelayout = (LinearLayout) findViewById(R.id.bakcard_updatelayout);
		bankcard_updaterebtn = (RelativeLayout) findViewById(R.id.bankcard_updaterebtn);
		typetext = (TextView) findViewById(R.id.bankcard_typetext);
		banknumber = (TextView) findViewById(R.id.bankcard_number);
		hinttext = (TextView) findViewById(R.id.bankcard_hinttext);
		imagelogo = (ImageView) findViewById(R.id.mybank_icon);

	}

	@Override
	protected void initData()
	{
		title.setText("我的银行卡");
		BankTypeString=getIntent().getStringExtra(BANKTYPESTRING);
		iconurl=getIntent().getStringExtra(ICONURL);
		number=getIntent().getStringExtra(NUMBER);
		name=getIntent().getStringExtra(NAME);
		// Only the card type decides which layout appears.
		if (BankTypeString == null) {
			newBtn.setVisibility(View.VISIBLE);
			updatelayout.setVisibility(View.GONE);
		} else {
			newBtn.setVisibility(View.GONE);
			updatelayout.setVisibility(View.VISIBLE);
			InitBankInfo();

		}
	}
	
	private void InitBankInfo()
	{
		typetext.setText(BankTypeString);
		// number is appended after a fixed masked prefix, so "1234" displays as "**** **** ****
		// 1234".
		banknumber.setText("**** **** **** " + number);
		hinttext.setText("*更换的银行卡开户名必须为" + name);
		// Loads the logo asynchronously from iconurl through the shared Universal Image Loader
		// instance.
		ImageLoader.getInstance().displayImage(iconurl,imagelogo);

	}

	@Override
	protected void setListener()
	{

		btnBack.setOnClickListener(this);
		newBtn.setOnClickListener(this);
		updatelayout.setOnClickListener(this);
		bankcard_updaterebtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.back:
			closeOpration();
			break;
		case R.id.bankcard_updaterebtn:
			Intent intentup = new Intent(this, Income_Identity_Activity.class);
			// The update flow also receives the current holder name, while the new-card flow
			// receives only its type.
			intentup.putExtra("type", "UPDATE");
            intentup.putExtra("bankname", name);
			startActivity(intentup);

			break;
		case R.id.bankcard_newbtn:
			Intent intentnew = new Intent(this, Income_Identity_Activity.class);
			intentnew.putExtra("type", "NEW");
			startActivity(intentnew);
			break;

		}
	}

	@Override
	public void free()
	{

	}


}
