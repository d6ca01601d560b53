/*
 * Runs the sign-in, password-reset and registration screens against the stub server, starting each
 * time from the guide screen. Helpers inherited from Screens click, type and follow into the next
 * activity. openLogin picks the login or register page, and enter sends a full Enter key press.
 * Results are checked through toasts, the session stored in JPrefreUtil and the stub server's
 * account records.
 */
package com.fenvonix.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.ui.AgreementWebActivity;
import com.fenvonix.app.ui.CustomerLogin_RegisActivity;
import com.fenvonix.app.ui.ForgetAnevSet;
import com.fenvonix.app.ui.ForgetMesageVerify;
import com.fenvonix.app.ui.ForgetPass;
import com.fenvonix.app.ui.GuideActivity;
import com.fenvonix.app.ui.HomePagerActivity;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountMethods;

/** Logging in (button and Enter key), the forgotten password, and the register page's rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends Screens {

	private CustomerLogin_RegisActivity openLogin(int page) {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Page 0 takes the login button; any other value takes the register button.
		click(guide, page == 0 ? R.id.btn_login : R.id.btn_regist);
		CustomerLogin_RegisActivity login = follow(guide, CustomerLogin_RegisActivity.class);
		idle(100);
		return login;
	}

	private static void enter(EditText e) {
		// Both key down and key up are sent, so a listener that acts on either edge sees a whole
		// press.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void enterKeyLogsInAgainAfterAFailedTry() {
		CustomerLogin_RegisActivity login = openLogin(0);
		type(login, R.id.telphoe, Backend.MOBILE);
		// The field formats the number as it is typed: 11 digits shown in groups of 3, 4 and 4.
		assertEquals("138 0000 0000", text(login, R.id.telphoe));
		type(login, R.id.password, "wrong1");
		// With a number and a six-character password, the button is enabled.
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
		enter(login.findViewById(R.id.password));
		Backend.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) login.findViewById(R.id.password)).setText("");
		type(login, R.id.password, Backend.PASSWORD);
		enter(login.findViewById(R.id.password));
		HomePagerActivity home = follow(login, HomePagerActivity.class);
		JPrefreUtil prefs = JPrefreUtil.getInstance(home);
		// After the Enter-key login, the saved session matches the one the server holds for the
		// account, and the shop id is stored as well.
		assertEquals(server.state.accounts.get(Backend.MOBILE).get("sessionId"), prefs.getSessionId());
		assertEquals("1001", prefs.getShopid());
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginTakesTheNumberWhereTheLocaleFormatsItWithDashesAndBrackets() {
		// Under the US locale the same digits show with a leading 1, brackets and dashes. Logging
		// in still reaches home, so the number is read back without that formatting.
		Locale.setDefault(Locale.US);
		CustomerLogin_RegisActivity login = openLogin(0);
		type(login, R.id.telphoe, Backend.MOBILE);
		assertEquals("1 (380) 000-0000", text(login, R.id.telphoe));
		type(login, R.id.password, Backend.PASSWORD);
		click(login, R.id.btn_login);
		follow(login, HomePagerActivity.class);
	}

	@Test
	public void forgottenPasswordIsResetBySmsCodeAndSignsIn() {
		CustomerLogin_RegisActivity login = openLogin(0);
		click(login, R.id.forget_password);
		ForgetPass forget = follow(login, ForgetPass.class);
		type(forget, R.id.forget_phonetext, Backend.MOBILE);
		assertTrue(forget.findViewById(R.id.forgetnumber_submit).isEnabled());
		click(forget, R.id.forgetnumber_submit);

		ForgetMesageVerify verify = follow(forget, ForgetMesageVerify.class);
		assertTrue(text(verify, R.id.forget_hintphone).endsWith("+86 138 0000 0000"));
		// The SMS code is read straight from the stub's store, under the number joined with |2.
		type(verify, R.id.forget_message, AccountMethods.codes(server.state).get(Backend.MOBILE + "|2"));
		click(verify, R.id.btn_forget_submit);

		ForgetAnevSet set = follow(verify, ForgetAnevSet.class);
		type(set, R.id.forget_anewsetpass, "abc");
		click(set, R.id.forgetanev_password_clear);
		assertEquals("", text(set, R.id.forget_anewsetpass));
		type(set, R.id.forget_anewsetpass, "newpass1");
		click(set, R.id.forgetanew_submit);
		follow(set, HomePagerActivity.class);
		// The reset stores the new password on the server and signs in with the account's session.
		assertEquals("newpass1", server.state.accounts.get(Backend.MOBILE).get("password"));
		assertEquals(server.state.accounts.get(Backend.MOBILE).get("sessionId"), JPrefreUtil.getInstance(set).getSessionId());
	}

	@Test
	public void registeredNumberIsRefusedOnceThenLocallyAndAgreementOpens() {
		CustomerLogin_RegisActivity regist = openLogin(1);
		type(regist, R.id.edit_regis_phone, Backend.MOBILE);
		click(regist, R.id.btn_regis_phone);
		Backend.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// The toast count is taken before the second tap, so exactly one new toast can be checked
		// without waiting.
		int shown = ShadowToast.shownToastCount();
		click(regist, R.id.btn_regis_phone);
		assertEquals(shown + 1, ShadowToast.shownToastCount()); // answered from the local list, at once
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

		click(regist, R.id.agreement_btn);
		AgreementWebActivity agreement = follow(regist, AgreementWebActivity.class);
		assertEquals("用户协议", text(agreement, R.id.title));
		// The agreement is loaded from a bundled asset, not from the server.
		assertEquals("file:///android_asset/html/user_protocal.html",
				shadowOf((android.webkit.WebView) agreement.findViewById(R.id.mwebview_share)).getLastLoadedUrl());
	}
}
