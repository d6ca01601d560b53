/*
 * Walks through the app's start as a new user would, against the stub server: the splash delay,
 * the guide, registering by phone with an SMS code read from the server's state, setting a
 * password, and landing on the home tabs. It then checks that the password, session and shop the
 * server stored match what the phone saved, and that the home pager's tabs hold the expected
 * screens. A second test shows that when a session is already saved, the splash goes straight to
 * the home pager.
 */
package com.fenvonix.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;

import com.fenvonix.app.R;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.ui.AppMoreActivity;
import com.fenvonix.app.ui.CustomerLogin_RegisActivity;
import com.fenvonix.app.ui.CustomerRegistSetPwdActivity;
import com.fenvonix.app.ui.CustomerRegistValidCodeActivity;
import com.fenvonix.app.ui.GuideActivity;
import com.fenvonix.app.ui.HTML5AddProductsActivity;
import com.fenvonix.app.ui.HomePagerActivity;
import com.fenvonix.app.ui.LaunchActivity;
import com.fenvonix.app.views.FooterView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountMethods;

/** The start: splash, guide, register and the home tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

	@Test
	public void newUserRegistersFromTheSplashAndLandsOnTheHomeTabs() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// After 1000 ms nothing has started, and after 2500 ms in all the guide has, so the splash
		// waits somewhere between one and two and a half seconds.
		idle(1000);
		// getNextStartedActivity would take a screen off the queue, so this check only holds while
		// none has been started.
		assertEquals(null, shadowOf(launch).getNextStartedActivity());
		idle(1500);
		GuideActivity guide = follow(launch, GuideActivity.class);
		// The splash finishes itself once the guide has started.
		assertTrue(launch.isFinishing());

		click(guide, R.id.btn_regist);
		CustomerLogin_RegisActivity regist = follow(guide, CustomerLogin_RegisActivity.class);
		// Runs 100 ms of work the registration screen posted while starting, before any key is
		// typed.
		idle(100);
		type(regist, R.id.edit_regis_phone, "13900000001");
		// Typed key by key, the 11 digits come back spaced 3-4-4.
		assertEquals("139 0000 0001", text(regist, R.id.edit_regis_phone));
		// Once a full number is in, the send button is enabled.
		assertTrue(regist.findViewById(R.id.btn_regis_phone).isEnabled());
		click(regist, R.id.btn_regis_phone);

		CustomerRegistValidCodeActivity code = follow(regist, CustomerRegistValidCodeActivity.class);
		// The code screen shows the bare number with the +86 prefix and without the spaces.
		assertEquals("+86 13900000001", text(code, R.id.txt_telphone));
		// The code is read from the server's store under "phone|reg", so no SMS is needed.
		String sms = AccountMethods.codes(server.state).get("13900000001|reg");
		type(code, R.id.edit_phone, sms);
		click(code, R.id.btn_v_phone);

		CustomerRegistSetPwdActivity pwd = follow(code, CustomerRegistSetPwdActivity.class);
		type(pwd, R.id.pwd, "secret88");
		type(pwd, R.id.re_pwd, "secret88");
		// The password screen's submit button uses the id btn_v_phone, the same name as the code
		// screen's button.
		click(pwd, R.id.btn_v_phone);

		HomePagerActivity home = follow(pwd, HomePagerActivity.class);
		// The account is looked up by phone number; the session and shop the server created for it
		// must be the ones saved on the phone.
		Map<String, Object> account = server.state.accounts.get("13900000001");
		assertEquals("secret88", account.get("password"));
		JPrefreUtil prefs = JPrefreUtil.getInstance(home);
		assertEquals(account.get("sessionId"), prefs.getSessionId());
		assertEquals(account.get("shopId"), prefs.getShopid());
		TabHost tabs = home.tabHost;
		// The first tab is selected, and its content is an intent for HTML5AddProductsActivity.
		assertEquals("tab_0", tabs.getCurrentTabTag());
		assertEquals(HTML5AddProductsActivity.class.getName(),
				shadowOf(shadowOf(tabs).getSpecByTag("tab_0")).getContentAsIntent().getComponent().getClassName());
		assertEquals("店铺", ((FooterView) home.findViewById(R.id.mMyShopBtn)).mTextView.getText().toString());
		// Tapping More switches the current tab to one whose content starts AppMoreActivity.
		click(home, R.id.mMoreBtn);
		assertEquals(AppMoreActivity.class.getName(),
				shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
		// The guide and registration screens have both closed by the time the home pager is up.
		assertTrue(guide.isFinishing() && regist.isFinishing());
	}

	@Test
	public void withASessionTheSplashOpensHome() {
		signIn();
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// With a saved session, 2100 ms of splash is enough to start the home pager in place of
		// the guide.
		idle(2100);
		follow(launch, HomePagerActivity.class);
	}
}
