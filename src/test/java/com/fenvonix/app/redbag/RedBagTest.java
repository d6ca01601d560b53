/*
 * Drives the red bag screens end to end against the signed-in test server. redBag() builds the
 * cash bag screen from the bag the server currently offers, and the tests then follow each tap
 * into the next screen through awaitStarted. Collecting, opening an already opened bag, the level
 * page with its rules, and the received list with its paging are all checked. Payouts and scores
 * are read from or written into server.state, so every screen's numbers come from the same server
 * data the test can alter.
 */
package com.fenvonix.app.redbag;

import static com.fenvonix.app.start.Screens.awaitStarted;
import static com.fenvonix.app.start.Screens.picture;
import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.analysis.Drive;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;
import com.fenvonix.app.ui.GetRedBag_ReceiveActivity;
import com.fenvonix.app.ui.LV_Explain_RuleActivity;
import com.fenvonix.app.ui.MyIncomeActivity;
import com.fenvonix.app.ui.Out_RedBag_Activity;
import com.fenvonix.app.ui.RedBagActivity;
import com.fenvonix.app.ui.RedBagOnActivity;
import com.fenvonix.app.ui.RedBag_MyLVActivity;
import com.fenvonix.app.ui.SendRedBag_RuleActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedBagTest extends SignedInTest {
	/** The red bag screen as home starts it, with the cash bag the server offers now. */
	@SuppressWarnings("unchecked")
	private RedBagActivity redBag() throws Exception {
		// The cast relies on the server's JSON object arriving as a map; if iscompetency is not
		// true, the bag is not on offer and the test stops here.
		Map<String, Object> cash = (Map<String, Object>) call("Redbag.competency").get("cashredbag");
		assertEquals(true, cash.get("iscompetency"));
		// Every bag field is copied from the server reply as a string extra, so the SignString the
		// screen later sends always matches the bag the server issued for shop 1001.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), RedBagActivity.class).putExtra("shopid", "1001")
				.putExtra("createdate", (String) cash.get("createdate")).putExtra("money", (String) cash.get("money"))
				.putExtra("SignString", (String) cash.get("SignString")).putExtra("msouce", (String) cash.get("msouce"));
		// setup() runs the activity through create, start and resume, so the screen is ready for
		// clicks when it is returned.
		return Robolectric.buildActivity(RedBagActivity.class, i).setup().get();
	}

	@Test
	public void openTheBagSeeTheWinnersAndCollect() throws Exception {
		RedBagActivity a = redBag();
		a.findViewById(R.id.redbag_background).performClick();
		// Opening a fresh bag replaces this screen with RedBagOnActivity, which is why the first
		// screen must already be finishing.
		Intent on = awaitStarted(a, RedBagOnActivity.class);
		assertTrue(a.isFinishing());
		RedBagOnActivity b = Robolectric.buildActivity(RedBagOnActivity.class, on).setup().get();
		assertEquals("8.88元", text(b, R.id.redbag_moneynumber));
		// Only the prefix is checked, because the animation text can carry further winner lines
		// after the masked number and amount.
		assertTrue(text(b, R.id.redbag_textview_animation).startsWith("138****0000   刚刚领到8.88元"));
		b.findViewById(R.id.redbag_getbutton).performClick();
		assertEquals("8.88", awaitStarted(b, MyIncomeActivity.class).getStringExtra("money"));
		// The payout lands in the income bag under "extra:" plus the shop id, so "extra:1001"
		// matches the shopid extra set in redBag(); the 1e-9 tolerance absorbs double rounding of
		// 8.88.
		assertEquals(8.88, ((Number) server.state.bag("income").get("extra:1001")).doubleValue(), 1e-9);
	}

	@Test
	public void openingTheSameBagTwiceShowsTheMissedPageAndPaysOnce() throws Exception {
		RedBagActivity a = redBag();
		// Opening the bag directly on the server with its sign string spends it before the screen
		// is tapped, so the tap sees a bag that is already open.
		Map<String, Object> first = call("RedBag.OpenRedBag", "signString", "RB1001-0001");
		assertEquals("8.88", first.get("money"));
		a.findViewById(R.id.redbag_background).performClick();
		Intent out = awaitStarted(a, Out_RedBag_Activity.class);
		// Unlike the winning path, the missed page opens on top of the bag screen and the bag
		// screen stays alive until that page is closed.
		assertFalse(a.isFinishing());
		// The income is still 8.88 after two opens, which shows the second open paid nothing.
		assertEquals(8.88, ((Number) server.state.bag("income").get("extra:1001")).doubleValue(), 1e-9);
		Out_RedBag_Activity o = Robolectric.buildActivity(Out_RedBag_Activity.class, out).setup().get();
		o.findViewById(R.id.out_redbag_close).performClick();
		assertTrue(o.isFinishing() && a.isFinishing());
		// Once RB1001-0001 has been spent, the server offers the next sign string in sequence.
		assertEquals("RB1001-0002", ((Map<?, ?>) call("Redbag.competency").get("cashredbag")).get("SignString"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void myLevelShowsScoreTasksAndRules() {
		RedBag_MyLVActivity a = Robolectric.buildActivity(RedBag_MyLVActivity.class).setup().get();
		// The score label fills in only after the server reply arrives, so the assertions wait for
		// it to become non-empty.
		Backend.await(() -> text(a, R.id.mylv_clevel_number).length() > 0);
		assertEquals("当前积分：260", text(a, R.id.mylv_clevel_number));
		// 260 points with 140 still needed puts the next level at 400 points.
		assertEquals("距下一等级还差140积分", text(a, R.id.mylv_nlevel_number));
		assertEquals("添加商品", text(a, R.id.task_t_addproduct_text));
		assertEquals("+50/次", text(a, R.id.task_t_ident));
		assertEquals(View.GONE, a.findViewById(R.id.mylv_iconlinear_highest).getVisibility());
		assertEquals(R.drawable.lvicon_5, picture(a, R.id.mylv_clevel_icon));
		assertEquals(R.drawable.lvicon_5_6, picture(a, R.id.mylv_nlevel_icon));
		((Map<String, Object>) server.state.bag("redbag").get("account:" + Backend.MOBILE)).put("score", 4500L);
		// With the account score raised to 4500 in server state, a fresh screen shows the
		// highest-level layout and its icon instead of the current and next pair.
		RedBag_MyLVActivity top = Robolectric.buildActivity(RedBag_MyLVActivity.class).setup().get();
		Backend.await(() -> text(top, R.id.mylv_clevel_number_highest).length() > 0);
		assertEquals(R.drawable.lvicon_15, picture(top, R.id.mylv_clevel_icon_highest));
		a.findViewById(R.id.lv_help).performClick();
		Intent rules = awaitStarted(a, LV_Explain_RuleActivity.class);
		// The rule screen receives the screen width as a float extra; a value of 0 would mean no
		// width was passed.
		assertTrue(rules.getFloatExtra("scrwidth", 0) > 0);
		LV_Explain_RuleActivity r = Robolectric.buildActivity(LV_Explain_RuleActivity.class, rules).setup().get();
		assertEquals("等级积分规则", text(r, R.id.title));
		// The rule image width is the float extra truncated to int, for example 480.0 becomes 480.
		assertEquals((int) rules.getFloatExtra("scrwidth", 0), r.findViewById(R.id.lv_imageview).getLayoutParams().width);
	}

	@Test
	public void receivedRedBagsShowTodayAndPage() {
		// 480f stands in for the screen width that the caller normally passes in.
		Intent rule = new Intent(RuntimeEnvironment.getApplication(), SendRedBag_RuleActivity.class).putExtra("scrwidth", 480f);
		SendRedBag_RuleActivity s = Robolectric.buildActivity(SendRedBag_RuleActivity.class, rule).setup().get();
		assertEquals("发红包规则", text(s, R.id.title));
		s.findViewById(R.id.action).performClick();
		Intent i = awaitStarted(s, GetRedBag_ReceiveActivity.class);
		GetRedBag_ReceiveActivity a = Robolectric.buildActivity(GetRedBag_ReceiveActivity.class, i).setup().get();
		ListView list = a.findViewById(R.id.redbag_receive_listview);
		Backend.await(() -> list.getAdapter() != null && text(a, R.id.getredbag_receive_today_n3).length() > 0);
		// The first page holds 10 rows, and the pull-up below adds 3 more to make 13.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("1", text(a, R.id.getredbag_receive_today_n1));
		View first = list.getAdapter().getView(0, null, list);
		// The first row hides its date header, since nothing comes before it to separate.
		assertEquals(View.GONE, first.findViewById(R.id.getredbag_receive_title_date).getVisibility());
		// Idling the main looper runs any posted layout or refresh work before the pull-up
		// gesture, so the gesture starts from a settled view.
		shadowOf(Looper.getMainLooper()).idle();
		Drive.pullUp((PullToRefreshScrollView) a.findViewById(R.id.getredbag_receive_pullscroll));
		Backend.await(() -> list.getAdapter().getCount() == 13);
	}
}
