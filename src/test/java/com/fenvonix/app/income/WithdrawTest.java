/*
 * Robolectric tests for the withdrawal path: the SMS and password identity check, binding a new
 * card or changing the bound one, withdrawing, and locking after wrong codes. setUp keeps the
 * income screen's controller so a test can pause and resume it. The tests read and seed the stub
 * server's "income" bag directly, including the SMS code it sent. verify and addCard fill the
 * shared identity and card-picking screens, and Screens.follow moves from each started screen to
 * the next.
 */
package com.fenvonix.app.income;

import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.start.Screens;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.pullrefresh.PullToRefreshExpandable;
import com.fenvonix.app.ui.Income_BindBank_BasicActivity;
import com.fenvonix.app.ui.Income_BindBank_CardActivity;
import com.fenvonix.app.ui.Income_Identity_Activity;
import com.fenvonix.app.ui.Income_WithDraw_DepositActivity;
import com.fenvonix.app.ui.MyBankCardActivity;
import com.fenvonix.app.ui.MyIncomeActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Identity check, binding or changing the bank card, and withdrawing. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest extends SignedInTest {
	/**
	 * Kept so a test can pause the income screen and resume it, which makes the screen fetch its
	 * amounts again.
	 */
	private ActivityController<MyIncomeActivity> incomeScreen;
	private MyIncomeActivity income;

	@Before
	public void setUp() throws Exception {
		incomeScreen = Robolectric.buildActivity(MyIncomeActivity.class).setup();
		income = incomeScreen.get();
		// Each test starts once the withdrawable amount of 253.00 is shown.
		Backend.await(() -> text(income, R.id.income_cancarry_number).equals("253.00"));
	}

	private Map<String, Object> bag() {
		return server.state.bag("income");
	}

	private void bindCard() {
		bag().put("card:" + Backend.MOBILE, State.map("BankName", "中国工商银行", "BankCardNum", "4321", "Name", "张三"));
	}

	/** Types the password and the code the server sent (or another one), and submits. */
	private Income_Identity_Activity verify(Activity from, boolean rightCode) {
		Income_Identity_Activity a = Screens.follow(from, Income_Identity_Activity.class);
		// The screen's manager takes one request at a time: wait until it has taken the SMS reply.
		Backend.await(() -> bag().containsKey("sms:" + Backend.MOBILE) && !a.getSceneDataManager().getDataManager().isBusy());
		((EditText) a.findViewById(R.id.identity_password)).setText(Backend.PASSWORD);
		// The wrong code is always different from the sent one: 222222 if 111111 was sent,
		// otherwise 111111.
		String sent = (String) bag().get("sms:" + Backend.MOBILE);
		((EditText) a.findViewById(R.id.identity_message)).setText(rightCode ? sent : sent.equals("111111") ? "222222" : "111111");
		a.findViewById(R.id.btn_identity_submit).performClick();
		return a;
	}

	/** Picks the bank in the picker dialog, types the card number and submits. */
	private static void addCard(Income_BindBank_CardActivity card, int bank, String number) {
		// The bank picker is the latest dialog. Clicking item 1 picks 中国建设银行 and item 4 picks
		// 招商银行, as the tests' later checks show.
		card.findViewById(R.id.identity_selectbank).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView banks = dialog.findViewById(R.id.dialoglistview);
		banks.performItemClick(banks.getAdapter().getView(bank, null, banks), bank, bank);
		((EditText) card.findViewById(R.id.identity_bindbank_number)).setText(number);
		card.findViewById(R.id.btn_identityidbankcard_submit).performClick();
	}

	@Test
	public void bindsANewCardFromTheIncomeScreen() {
		income.findViewById(R.id.action).performClick();
		Backend.await(() -> shadowOf(income).peekNextStartedActivity() != null);
		Income_Identity_Activity identity = verify(income, true); // no card yet: type NEW
		Income_BindBank_BasicActivity basic = Screens.follow(identity, Income_BindBank_BasicActivity.class);
		((EditText) basic.findViewById(R.id.identity_basicname)).setText("张三");
		((EditText) basic.findViewById(R.id.identity_basicidcard)).setText("110101199001011234");
		basic.findViewById(R.id.btn_identityidcard_submit).performClick();
		Income_BindBank_CardActivity card = Screens.follow(basic, Income_BindBank_CardActivity.class);
		// A first binding titles the card screen 添加银行卡, and it shows the name typed on the basic
		// screen.
		assertEquals("添加银行卡", text(card, R.id.title));
		assertEquals("张三", text(card, R.id.bankcard_nametextview));
		addCard(card, 1, "6217000010001234567");
		MyBankCardActivity mine = Screens.follow(card, MyBankCardActivity.class);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// A successful binding finishes the whole chain of identity, basic-info and card screens.
		assertTrue(identity.isFinishing() && basic.isFinishing() && card.isFinishing());
		assertEquals("中国建设银行", text(mine, R.id.bankcard_typetext));
		// The card number is masked down to its last 4 digits.
		assertEquals("**** **** **** 4567", text(mine, R.id.bankcard_number));
		assertEquals("*更换的银行卡开户名必须为张三", text(mine, R.id.bankcard_hinttext));
	}

	@Test
	public void changesTheBoundCard() {
		bindCard();
		income.findViewById(R.id.action).performClick();
		// With a card bound, the action opens the card screen directly, with no identity check
		// first.
		MyBankCardActivity mine = Screens.follow(income, MyBankCardActivity.class);
		mine.findViewById(R.id.bankcard_updaterebtn).performClick();
		Income_Identity_Activity identity = verify(mine, true);
		Income_BindBank_CardActivity card = Screens.follow(identity, Income_BindBank_CardActivity.class);
		// A change skips the basic-info screen, and the card screen is titled 更换银行卡.
		assertEquals("更换银行卡", text(card, R.id.title));
		addCard(card, 4, "6225880011112222");
		MyBankCardActivity changed = Screens.follow(card, MyBankCardActivity.class);
		assertTrue(mine.isFinishing() && identity.isFinishing());
		assertEquals("招商银行", text(changed, R.id.bankcard_typetext));
		assertEquals("**** **** **** 2222", text(changed, R.id.bankcard_number));
		// The account holder's name stays 张三 after the change.
		assertEquals("张三", ((Map<?, ?>) bag().get("card:" + Backend.MOBILE)).get("Name"));
	}

	@Test
	public void withdrawsAndTheIncomeScreenShowsTheRest() {
		bindCard();
		// the order list loads its next page first: the amounts on return are still fetched
		PullToRefreshExpandable list = income.findViewById(R.id.ident_managelistview);
		ExpandableListView lv = list.getRefreshableView();
		income.findViewById(R.id.btn_identtextsuccess).performClick();
		Backend.await(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 3);
		Ui.settle();
		lv.setSelection(lv.getCount() - 1);
		Ui.pull(list, true);
		Backend.await(() -> lv.getExpandableListAdapter().getGroupCount() == 5);
		// Pausing the income screen now means the later resume fetches the amounts again.
		incomeScreen.pause();
		income.findViewById(R.id.income_carry_rebtn).performClick();
		Income_Identity_Activity identity = verify(income, true);
		Income_WithDraw_DepositActivity draw = Screens.follow(identity, Income_WithDraw_DepositActivity.class);
		assertTrue(identity.isFinishing());
		// The withdrawal screen shows the amount with one decimal: 253.0.
		assertEquals("253.0", text(draw, R.id.withdraw_number));
		assertEquals("**** **** **** 4321", text(draw, R.id.withdraw_banknumber));
		assertEquals("中国工商银行（张三）", text(draw, R.id.withdraw_banktype));
		((EditText) draw.findViewById(R.id.withdraw_numedit)).setText("99");
		// 99 keeps the submit button disabled, while 150 enables it.
		assertFalse(draw.findViewById(R.id.btn_withdraw_submit).isEnabled());
		((EditText) draw.findViewById(R.id.withdraw_numedit)).setText("150");
		assertTrue(draw.findViewById(R.id.btn_withdraw_submit).isEnabled());
		draw.findViewById(R.id.btn_withdraw_submit).performClick();
		Backend.await(draw::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		incomeScreen.resume();
		// 253.00 less the 150 withdrawn leaves 103.00.
		Backend.await(() -> text(income, R.id.income_cancarry_number).equals("103.00"));
		assertTrue(income.findViewById(R.id.income_carry_rebtn).isEnabled());
	}

	@Test
	public void refusesMoreThanTheWithdrawableAmount() {
		bindCard();
		income.findViewById(R.id.income_carry_rebtn).performClick();
		Income_WithDraw_DepositActivity draw = Screens.follow(verify(income, true), Income_WithDraw_DepositActivity.class);
		((EditText) draw.findViewById(R.id.withdraw_numedit)).setText("300");
		draw.findViewById(R.id.btn_withdraw_submit).performClick();
		// 300 is more than 253, so the server refuses it with a toast and the screen stays open.
		Backend.await(() -> "提现金额超过可提现金额".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(draw.isFinishing());
		// The stored withdrawals still number 4, so nothing was added.
		assertEquals(4, ((java.util.List<?>) bag().get("withdrawals:1001")).size());
	}

	@Test
	public void wrongCodesAreRefusedAndFiveLockTheAccount() {
		income.findViewById(R.id.income_carry_rebtn).performClick();
		Income_Identity_Activity identity = verify(income, false);
		Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(identity).getNextStartedActivity());
		// Attempts 2 to 5. Each one waits for a new toast, which shows that its reply has arrived.
		for (int i = 2; i <= 5; i++) {
			int shown = ShadowToast.shownToastCount();
			identity.findViewById(R.id.btn_identity_submit).performClick();
			Backend.await(() -> ShadowToast.shownToastCount() > shown);
		}
		// The fifth wrong code locks the account, disables submit and starts nothing.
		assertEquals("账号已锁定，请联系客服", ShadowToast.getTextOfLatestToast());
		assertFalse(identity.findViewById(R.id.btn_identity_submit).isEnabled());
		assertNull(shadowOf(identity).getNextStartedActivity());
	}
}
