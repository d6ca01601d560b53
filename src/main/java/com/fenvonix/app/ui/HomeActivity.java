/*
 * Home screen whose six buttons are routed through one onClick switch: two start other activities
 * directly, two fetch shop filter or search data and convert it, one fetches shop info before
 * opening the shop page, and one sends a logout request. Each request follows the same order: set
 * a success listener on a data manager, then call fetchData. The shop handlers read the response
 * from getExistingList under the request key and remove that key afterward. The two shop managers
 * are built once in initData and reused, so each new request replaces the previous listener on
 * that manager.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.ClassTree;
import com.fenvonix.app.bean.SearchProducts;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.SenceShopProductDataManager;
import com.fenvonix.app.tools.AlertManager;

/**
 * 主页
 * 
 */
public class HomeActivity extends StepActivity implements View.OnClickListener {
	protected static final String TAG = "HomeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.home_activity);
	}

	@Override
	protected void findViews() {
	}

	/**
	 * Shared by the class-tree and product-search requests; the listener set by whichever ran last
	 * handles this manager's next response.
	 */
	private SenceShopProductDataManager shopProductDataManager;
	private SenceShopDataManager shopDataManager;
	@Override
	protected void initData() {
		shopDataManager = new SenceShopDataManager(getActivity());
		shopProductDataManager = new SenceShopProductDataManager(
				getActivity());
	}

	@Override
	protected void setListener() {
		findViewById(R.id.myshop).setOnClickListener(this);
		findViewById(R.id.loginout).setOnClickListener(this);
		findViewById(R.id.button3).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);
		findViewById(R.id.button5).setOnClickListener(this);
		
		findViewById(R.id.button6).setOnClickListener(this);
	}

	/**
	 * Empty override, so calling closeOpration on this screen does nothing.
	 */
	@Override
	public void closeOpration() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3:

			getClassTree();
			break;
		case R.id.button4:
			getSearchPro();
			break;
		case R.id.myshop:
			myShopOpr();
			break;
		case R.id.loginout:
			testLoginout();
			break;
		case R.id.button5:
			
			MyIncome();
			break;
		case R.id.button6:

			MyIdent();

			break;
		default:
			break;
		}
	}

	private void MyIdent() {
		Intent intent =new Intent(getActivity(),Indent_ManageActivity.class);
		startActivity(intent);
	}

	private void getClassTree() {
		
		shopProductDataManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						// Converts the searchfilters response to a ClassTree, then drops the
						// cached entry from the manager's list.
						ClassTree tree = ObjectMaker
								.getInstance()
								.convert(shopProductDataManager
										.getExistingList()
										.optJSONObject(
												"shop.searchfilters")
										.toString(), ClassTree.class);
						shopProductDataManager.getExistingList().remove(
								"shop.searchfilters");
					}
				});
		shopProductDataManager.fetchData(
				"shop.searchfilters", new Bundle());
		
	}

	private void getSearchPro() {
		
		shopProductDataManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						// The two timestamps logged around the conversion show how long turning
						// the response into SearchProducts takes.
						Log.i(TAG, System.currentTimeMillis() + "");
						SearchProducts sp = ObjectMaker
								.getInstance()
								.convert(shopProductDataManager
										.getExistingList()
										.optJSONObject(
												"shop.searchproducts")
										.toString(), SearchProducts.class);
						Log.i(TAG, System.currentTimeMillis() + "");
						shopProductDataManager.getExistingList().remove(
								"shop.searchproducts");
					}
				});
		// This request sends an empty Bundle, as the shop requests here do.
		shopProductDataManager
				.fetchData("shop.searchproducts",
						new Bundle());
		
	}

	private void myShopOpr() {
		
		shopDataManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						// The shop info is passed on as a JSON string under shopinfo_json and
						// removed from the manager's list before the shop info screen starts.
						Intent intent = new Intent(getActivity(),
								ShopShopinfoActivity.class);
						intent.putExtra("shopinfo_json", shopDataManager
								.getExistingList()
								.optJSONObject(
										"shop.shopinfo")
								.toString());
						shopDataManager.getExistingList()
								.remove("shop.shopinfo");
						startActivity(intent);
						
					}
				});
		shopDataManager
				.fetchData("shop.shopinfo", new Bundle());
	}

	private void testLoginout() {
		
		// A new manager is created for each logout, so its listener is kept apart from the shop
		// managers' listeners; the request is sent with a null Bundle, and success shows a success
		// hint.
		SenceCustomerDataManager customerDataManager = new SenceCustomerDataManager(
				getActivity());
		customerDataManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						AlertManager.getInstance().showHint(getActivity(),
								AlertManager.HintType.HT_SUCCESS, "登出成功");
						
					}
				});
		customerDataManager.fetchData(
				"customer.loginout", null);
	}
	
	private void MyIncome(){
		Intent intent = new Intent(getActivity(), MyIncomeActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Logs each stop at debug level before the base class handles it.
		Log.d(TAG, "HomeActivity--onStop()");
		super.onStop();
	}

	@Override
	public void free() {
	}
}
