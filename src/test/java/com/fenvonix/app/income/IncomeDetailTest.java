/*
 * Robolectric tests for the two income lists reached from the income screen, and for the income
 * detail of one order. setUp opens MyIncomeActivity fresh for every test. Each test clicks one of
 * its amount areas, picks up the started list screen, waits for the list's adapter through rows,
 * and then drives rows built straight from the adapter. The estimated-income test builds the info
 * screen itself from the captured intent, while the actual-income test follows the started
 * activity with Screens.follow.
 */
package com.fenvonix.app.income;

import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.start.Screens;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;
import com.fenvonix.app.ui.Income_Actual_Detail;
import com.fenvonix.app.ui.Income_Detail_InfoActivity;
import com.fenvonix.app.ui.Income_NotAssess_Detail;
import com.fenvonix.app.ui.Income_NotDetail_InfoActivity;
import com.fenvonix.app.ui.MyIncomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The estimated and actual income lists and the income detail of one order. */
@RunWith(RobolectricTestRunner.class)
public class IncomeDetailTest extends SignedInTest {
	private MyIncomeActivity income;

	@Before
	public void setUp() throws Exception {
		income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
	}

	/**
	 * Waits only for the adapter to exist, because the list content arrives asynchronously.
	 * Callers read the row count themselves afterwards.
	 */
	private static ListView rows(Activity a, int list) {
		ListView lv = a.findViewById(list);
		Backend.await(() -> lv.getAdapter() != null);
		return lv;
	}

	@Test
	public void estimatedIncomeListsProcessingOrdersAndOpensTheirDetail() {
		income.findViewById(R.id.income_relativeLayout_top).performClick();
		Income_NotAssess_Detail a = Screens.follow(income, Income_NotAssess_Detail.class);
		ListView lv = rows(a, R.id.income_notassess_listview);
		// 68.70 is the sum of the processing orders' estimated income, the same amount the income
		// screen shows.
		assertEquals("68.70", text(a, R.id.detail_notassess_number));
		assertEquals(3, lv.getAdapter().getCount());
		// Builds row 0 straight from the adapter so its detail button can be clicked without a
		// laid-out list.
		android.view.View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("+ 36.80", text(row, R.id.income_detail_amount));
		row.findViewById(R.id.redetail_infointentbtn).performClick();
		// The captured intent carries the order number and a description built from it, as the two
		// checks below show.
		Intent intent = Screens.awaitStarted(a, Income_NotDetail_InfoActivity.class);
		assertEquals("SO2612140001", intent.getStringExtra("Sonumber"));
		assertEquals("订单SO2612140001预估收入", intent.getStringExtra("Description"));

		// The info screen is built from the captured intent instead of being followed.
		Income_NotDetail_InfoActivity info = Robolectric.buildActivity(Income_NotDetail_InfoActivity.class, intent).setup().get();
		Backend.await(() -> text(info, R.id.detail_detailinfo_number).equals("36.80"));
		assertEquals("预估收入（元）", text(info, R.id.income_infonumbertext));
		assertEquals("预估中", text(info, R.id.detail_detailinfo_status));
		assertEquals("王小丽", text(info, R.id.income_detail_infoshippingname));
		LinearLayout products = info.findViewById(R.id.income_detailinfo_linear);
		// A product line shows the unit price times the quantity: 368.00 by 1.
		assertEquals("368.00*1", text(products.getChildAt(0), R.id.detailinfo_productitemmoney));
	}

	@Test
	public void actualIncomePagesOnPullUpAndOpensOrderIncome() {
		income.findViewById(R.id.income_relativeLayout_content).performClick();
		Income_Actual_Detail a = Screens.follow(income, Income_Actual_Detail.class);
		ListView lv = rows(a, R.id.income_actual_listview);
		assertEquals("253.00", text(a, R.id.detail_actual_number));
		assertEquals(10, lv.getAdapter().getCount()); // 7 completed orders and 4 withdrawals, 10 a page
		PullToRefreshScrollView scroll = a.findViewById(R.id.myincome_actualscroll);
		// Scrolls far past the end so the view sits at its bottom before the upward drag.
		scroll.getRefreshableView().scrollTo(0, 100000);
		Ui.pull(scroll, true);
		// The second page brings the 11th entry.
		Backend.await(() -> lv.getAdapter().getCount() == 11);
		android.view.View last = lv.getAdapter().getView(10, null, lv);
		assertEquals("- 120.0", text(last, R.id.income_detail_amount)); // the oldest withdrawal
		// Clicking the button on a withdrawal row starts no activity.
		last.findViewById(R.id.redetail_infointentbtn).performClick(); // withdrawals have no order
		assertEquals(null, org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity());

		// Row 0 is order SO2612120001, whose detail shows 120.50 credited and two products.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.redetail_infointentbtn).performClick();
		Income_Detail_InfoActivity info = Screens.follow(a, Income_Detail_InfoActivity.class);
		Backend.await(() -> text(info, R.id.detail_detailinfo_number).equals("120.50"));
		assertEquals("已入账", text(info, R.id.detail_detailinfo_status));
		assertEquals("SO2612120001", text(info, R.id.income_detail_infonumber));
		assertEquals(2, ((LinearLayout) info.findViewById(R.id.income_detailinfo_linear)).getChildCount());
	}
}
