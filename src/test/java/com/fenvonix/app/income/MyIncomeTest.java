/*
 * Robolectric tests for the income tab: the withdrawable and estimated amounts, the order list
 * grouped by day for each order state with pull-up paging, and the screens its buttons start.
 * Every test opens a fresh activity through open, which waits for both amounts to arrive. The
 * bank-card test writes a bound card into the stub server's state before opening, so the screen
 * finds it on load.
 */
package com.fenvonix.app.income;

import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.start.Screens;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.pullrefresh.PullToRefreshExpandable;
import com.fenvonix.app.ui.Income_Actual_Detail;
import com.fenvonix.app.ui.Income_Identity_Activity;
import com.fenvonix.app.ui.Income_NotAssess_Detail;
import com.fenvonix.app.ui.MyBankCardActivity;
import com.fenvonix.app.ui.MyIncomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/** The "我的收入" tab: amounts, the order list by state with paging, and where its buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class MyIncomeTest extends SignedInTest {

	/**
	 * Both amounts are awaited together, since they can arrive in either order.
	 */
	private MyIncomeActivity open() {
		MyIncomeActivity a = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
		// withdrawable = completed orders' commissions 823.00 - withdrawn 570.00; estimated = processing ones
		Backend.await(() -> text(a, R.id.income_cancarry_number).equals("253.00")
				&& text(a, R.id.income_notassess_numbert).equals("68.70"));
		return a;
	}

	@Test
	public void showsAmountsAndPagesOrdersByState() {
		MyIncomeActivity a = open();
		// With a positive withdrawable amount the withdraw button is enabled and the hint stays
		// hidden.
		assertTrue(a.findViewById(R.id.income_carry_rebtn).isEnabled());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.incomehint_text).getVisibility());
		PullToRefreshExpandable list = a.findViewById(R.id.ident_managelistview);
		ExpandableListView lv = list.getRefreshableView();
		Backend.await(() -> lv.getExpandableListAdapter() != null);
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount()); // 处理中: two days
		// Switches the list to the 完成 state.
		a.findViewById(R.id.btn_identtextsuccess).performClick();
		lv.scrollListBy(100); // scrolled before the new state's orders arrive
		Backend.await(() -> lv.getExpandableListAdapter().getGroupCount() == 3); // 完成: first page
		// Lets layout run so that selecting the last row lands on real rows before the pull.
		Ui.settle();
		lv.setSelection(lv.getCount() - 1);
		Ui.pull(list, true);
		// The second page adds two more day groups.
		Backend.await(() -> lv.getExpandableListAdapter().getGroupCount() == 5);
		// getCount counts every visible row, group headers included, so taking away the 5 headers
		// leaves the 7 completed orders as child rows.
		assertEquals(7, lv.getCount() - 5);
	}

	@Test
	public void buttonsOpenDetailsAndWithdrawal() {
		MyIncomeActivity a = open();
		a.findViewById(R.id.income_relativeLayout_top).performClick();
		Screens.awaitStarted(a, Income_NotAssess_Detail.class);
		a.findViewById(R.id.income_relativeLayout_content).performClick();
		Screens.awaitStarted(a, Income_Actual_Detail.class);
		a.findViewById(R.id.income_carry_rebtn).performClick();
		// Withdrawing goes through the identity check, and is marked with type INCOME.
		assertEquals("INCOME", Screens.awaitStarted(a, Income_Identity_Activity.class).getStringExtra("type"));
	}

	@Test
	public void bankCardActionOpensTheBoundCard() {
		// Seeds a bound card under the signed-in mobile number. With a card present, the action
		// opens the card screen with these fields as extras, not the identity check.
		server.state.bag("income").put("card:" + Backend.MOBILE,
				State.map("BankName", "招商银行", "BankCardNum", "6789", "Name", "李四"));
		MyIncomeActivity a = open();
		a.findViewById(R.id.action).performClick();
		// The card lookup is asynchronous, so wait until some activity has started.
		Backend.await(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
		Intent card = Screens.awaitStarted(a, MyBankCardActivity.class);
		assertEquals("招商银行", card.getStringExtra("BankTypeString"));
		assertEquals("6789", card.getStringExtra("number"));
		assertEquals("李四", card.getStringExtra("name"));
	}
}
