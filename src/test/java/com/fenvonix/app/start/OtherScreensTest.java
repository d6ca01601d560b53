/*
 * Drives the app's less central screens with Robolectric against the stub server that Screens
 * starts for each test: the guide's look-around pager, the older login screen, the red-bag and
 * older shop homes, the developer home, and the tab demo with two small screens. Each test builds
 * a screen with setup() and acts on it through the Screens helpers. It then checks the screen a
 * tap started (awaitStarted or follow, which wait through Backend.await), or what ended up in
 * JPrefreUtil or the server's state. Tests whose screens load an account's data call signIn before
 * building them.
 */
package com.fenvonix.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TabHost;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.ui.AppMoreActivity;
import com.fenvonix.app.ui.CustomerLoginActivity;
import com.fenvonix.app.ui.CustomerLogin_RegisActivity;
import com.fenvonix.app.ui.DM2;
import com.fenvonix.app.ui.GuideActivity;
import com.fenvonix.app.ui.HomeActivity;
import com.fenvonix.app.ui.HomePagerActivity;
import com.fenvonix.app.ui.HomeShopActivity;
import com.fenvonix.app.ui.HomeShop_RedBagActivity;
import com.fenvonix.app.ui.LookAroundActivity;
import com.fenvonix.app.ui.ShopShopinfoActivity;
import com.fenvonix.app.ui.TabHostActivityDemo;
import com.fenvonix.app.ui.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The look-around pager, the older login and home screens, the tab demo and the two small screens. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends Screens {

	@Test
	public void lookAroundLeadsToLoginAndCloses() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// The wander button is the way into LookAroundActivity; follow builds that screen from the
		// intent the guide started, so any extras the guide set reach it.
		click(guide, R.id.guide_wander);
		LookAroundActivity look = follow(guide, LookAroundActivity.class);
		click(look, R.id.lookaroundbtn_login);
		// The look-around login button asks for page 0; the -1 default makes a missing extra fail
		// the assertion instead of passing as 0.
		assertEquals(0, awaitStarted(look, CustomerLogin_RegisActivity.class).getIntExtra("intent_page", -1));
		// Closing is checked only by the screen finishing; no further screen is awaited.
		click(look, R.id.look_closebtn);
		assertTrue(look.isFinishing());
	}

	@Test
	public void olderLoginScreenStoresTheNewAccountsShop() {
		JPrefreUtil prefs = JPrefreUtil.getInstance(RuntimeEnvironment.getApplication());
		// A shop id left over from some earlier account; the final assertion shows the login
		// replaced it with the new account's shop, 1001, instead of keeping 999.
		prefs.setShopId("999");
		CustomerLoginActivity login = Robolectric.buildActivity(CustomerLoginActivity.class).setup().get();
		// The login leads on to HomePagerActivity only if these match an account on the started
		// server.
		type(login, R.id.telphoe, Backend.MOBILE);
		type(login, R.id.password, Backend.PASSWORD);
		click(login, R.id.btn_login);
		// The shop id is asserted only after this, once the login has led on to the home pager.
		awaitStarted(login, HomePagerActivity.class);
		assertEquals("1001", prefs.getShopid());
	}

	@Test
	public void redBagAndOlderHomesShowTheShop() {
		// The session has to exist before the screen is built, because the screen starts loading
		// the shop as part of setup().
		signIn();
		HomeShop_RedBagActivity home = Robolectric.buildActivity(HomeShop_RedBagActivity.class).setup().get();
		// The shop name is filled in after a server reply, so the test waits for it before reading
		// the other fields.
		Backend.await(() -> text(home, R.id.shop_name).equals("小美的店"));
		assertEquals("好物分享", text(home, R.id.shop_desc));
		// Only the fixed prefix is checked, not the count that follows it.
		assertTrue(text(home, R.id.t_getnumber).startsWith("已领取"));
		assertEquals(R.drawable.small_lv_5, picture(home, R.id.shop_home_lvicon)); // the account's level by its score
		// The more layout opens AppMoreActivity as a new screen.
		click(home, R.id.layout_more);
		awaitStarted(home, AppMoreActivity.class);
		// The older shop home is checked only for the shop name, in the same session.
		HomeShopActivity older = Robolectric.buildActivity(HomeShopActivity.class).setup().get();
		Backend.await(() -> text(older, R.id.shop_name).equals("小美的店"));
	}

	@Test
	public void developerHomeOpensTheShopAndLogsOut() {
		signIn();
		HomeActivity dev = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(dev, R.id.myshop);
		// The shop screen gets the whole shop as a JSON string extra; finding the name in it shows
		// that the home passed on the shop it had loaded.
		assertTrue(awaitStarted(dev, ShopShopinfoActivity.class).getStringExtra("shopinfo_json").contains("小美的店"));
		// Read before logging out so the server can be asked afterwards about this exact session.
		String session = JPrefreUtil.getInstance(dev).getSessionId();
		click(dev, R.id.loginout);
		// The toast is the only sign on the phone that the logout reply came back; waiting for it
		// keeps the server check below from running too early.
		Backend.await(() -> "登出成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server no longer knows the session, so the logout reached it and was not only
		// cleared on the phone.
		assertEquals(null, server.state.accountBySession(session));
	}

	@Test
	public void tabDemoAndSmallScreens() {
		TabHostActivityDemo demo = Robolectric.buildActivity(TabHostActivityDemo.class).setup().get();
		click(demo, R.id.tab_icon_myincome);
		// The tab host is taken from a static getter on the demo class, not from the instance
		// built above.
		TabHost tabs = TabHostActivityDemo.getmTabHost();
		// Tapping the my-income tab icon selects the tab tagged TAG2.
		assertEquals("TAG2", tabs.getCurrentTabTag());
		DM2 dm2 = Robolectric.buildActivity(DM2.class).setup().get();
		assertEquals("播放", ((Button) dm2.findViewById(R.id.demo2_play)).getText().toString());
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// Only the presence of a TabHost at tabhost01 in the screen's layout is checked.
		assertTrue(test.findViewById(R.id.tabhost01) instanceof TabHost);
	}
}
