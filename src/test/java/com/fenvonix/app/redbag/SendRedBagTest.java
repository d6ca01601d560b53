/*
 * Checks the red bag share screen that home opens and the per-day count of WeChat Moments shares
 * it keeps. The count lives in the "TIME" preference as the day's date written once per share, so
 * "today" twice means two shares have already gone out today. setUp seeds each test with the share
 * offer from the server. shareToMoments opens the screen, taps send and picks Moments in the share
 * panel, and the tests then check whether the share goes out at once or asks first.
 */
package com.fenvonix.app.redbag;

import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.ui.SendRedBag_Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Sending red bags: the share screen home opens, and the count of today's Moments shares behind its prompt. */
@RunWith(RobolectricTestRunner.class)
public class SendRedBagTest extends SignedInTest {
	/**
	 * The date format must match the one the app writes, because the tests compare its strings
	 * with the stored value directly.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy/MM/dd");
	private SharedPreferences time;
	private Map<String, Object> share;
	/**
	 * Computed once per test instance, so a test that runs across midnight could compare against
	 * the earlier day.
	 */
	private final String today = DAY.format(new Date());

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		time = app.getSharedPreferences("TIME", Context.MODE_PRIVATE);
		// The "shareredbag" part of the competency reply supplies the count, link and desc extras
		// that the screen needs.
		share = (Map<String, Object>) call("Redbag.competency").get("shareredbag");
	}

	/** Opens the screen as home does and taps Moments in the share panel. */
	private SendRedBag_Activity shareToMoments() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SendRedBag_Activity.class)
				.putExtra("count", (String) share.get("count")).putExtra("link", (String) share.get("link"))
				.putExtra("desc", (String) share.get("desc")).putExtra("shopname", "小美的店");
		SendRedBag_Activity a = Robolectric.buildActivity(SendRedBag_Activity.class, i).setup().get();
		// The prompt takes its number from the server's count extra, here 5.
		assertEquals("分享给5位好友，好友领取红包后你也有奖励", text(a, R.id.send_sharenumber));
		a.findViewById(R.id.redbag_send_button).performClick();
		Backend.await(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.share_panel_grid) != null);
		ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_panel_grid);
		Platform[] all = ShareSDK.getPlatformList(a);
		// Finds the index of Moments in the platform list; the grid lays cells out four to a row,
		// so index 5, for example, is row 1, cell 1.
		int n = 0;
		while (!all[n].getName().equals(WechatMoments.NAME)) n++;
		((ViewGroup) grid.getChildAt(n / 4)).getChildAt(n % 4).performClick();
		return a;
	}

	@Test
	public void firstShareOfTheDayGoesStraightOutAndRestartsTheCount() {
		// Subtracting one day of milliseconds gives yesterday's date in the same format.
		String yesterday = DAY.format(new Date(System.currentTimeMillis() - 86400000L));
		// Two shares stored for yesterday must not count against today, so the share goes straight
		// out and the value is replaced by today's date alone.
		time.edit().putString("TIME", yesterday + yesterday).commit();
		SendRedBag_Activity a = shareToMoments();
		Backend.await(a::isFinishing);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(today, time.getString("TIME", ""));
	}

	@Test
	public void thirdShareTodayAsksFirst() {
		// Two of today's dates mean two shares already made today, so this share is the third.
		time.edit().putString("TIME", today + today).commit();
		SendRedBag_Activity a = shareToMoments();
		Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the prompt lets the share go out, which appends one more of today's dates.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.await(a::isFinishing);
		assertTrue(time.getString("TIME", "").equals(today + today + today));
	}
}
