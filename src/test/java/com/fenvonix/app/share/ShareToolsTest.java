/*
 * Exercises the share panel that shop web pages open through JavaScriptObject. Each test opens the
 * panel for a shop or product, taps an entry by its label, and idles the main looper so the share
 * runs. It then checks what the platform recorded, the intent that was started, the clipboard, or
 * the "TIME" preference that counts today's Moments shares. The host page is a bare Activity, so
 * only the panel and its side effects are exercised.
 */
package com.fenvonix.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.fenvonix.app.js.JavaScriptObject;
import com.fenvonix.app.ui.ProductInfoWebActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The share panel the shop's web pages open through JavaScriptObject / ShareTools.PopupShare. */
@RunWith(RobolectricTestRunner.class)
public class ShareToolsTest {
	private static final String LINK = "http://127.0.0.1:1/shop/share?shopid=1001";
	private static final String IMG = "http://127.0.0.1:1/files/head.png";
	private Activity page;

	@Before
	public void setUp() {
		page = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private Dialog shareShop() {
		// The shop link, name and head image go in exactly as a page script would pass them, and
		// the panel dialog is read back straight away.
		new JavaScriptObject(page).shareShop(LINK, "小店", IMG);
		return SharePanel.open();
	}

	private static String today() {
		return new SimpleDateFormat("yyyy/MM/dd").format(new Date());
	}

	private String time() {
		// The app stores the day's Moments shares as the day's date repeated once per share, so an
		// empty string means none yet.
		return page.getSharedPreferences("TIME", Context.MODE_PRIVATE).getString("TIME", "");
	}

	@Test
	public void shareShop_tapWechat_sharesShopTextAndHeadImage() throws Exception {
		Dialog panel = shareShop();
		SharePanel.tap(panel, "微信好友");
		shadowOf(Looper.getMainLooper()).idle();

		// A successful share dismisses the panel.
		assertFalse(panel.isShowing());
		JSONObject shared = SharePanel.lastShare("Wechat");
		// WeChat text is a fixed lead sentence with the link appended, while the link is also sent
		// on its own as url.
		assertEquals("分享个我的精选集，为大家发现精品，收集美好" + LINK, shared.getString("text"));
		assertEquals(IMG, shared.getString("imageUrl"));
		assertEquals(LINK, shared.getString("url"));
		assertEquals("快店：分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareProduct_textOnlyPlatforms_andWeiboImageFile() throws Exception {
		new JavaScriptObject(page).shareProduct(LINK, "好看的裙子", "小店", IMG);
		SharePanel.tap(SharePanel.open(), "短信");
		shadowOf(Looper.getMainLooper()).idle();
		// SMS is sent with a started SENDTO intent, not through a platform, so the product name
		// shows up as sms_body.
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("好看的裙子", sms.getStringExtra("sms_body"));

		// Weibo platforms share the picture file the panel's image is saved to.
		new JavaScriptObject(page).shareProduct(LINK, "好看的裙子", "小店", IMG);
		// A fresh panel is needed because the SMS tap has already closed the previous one.
		SharePanel.tap(SharePanel.open(), "新浪微博");
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject weibo = SharePanel.lastShare("SinaWeibo");
		assertEquals(Environment.getExternalStorageDirectory() + "/fenvonix/pics/share_shopimage.png",
				weibo.getString("imagePath"));
		assertEquals("小店", weibo.getString("title"));
		// The Weibo comment wraps the product name in Chinese quotation marks.
		assertEquals("“好看的裙子”", weibo.getString("comment"));
	}

	@Test
	public void moments_countsSharesPerDay_thirdAsksAndCancelDropsIt() throws Exception {
		SharePanel.tap(shareShop(), "微信朋友圈");
		shadowOf(Looper.getMainLooper()).idle();
		// The first Moments share of the day writes today's date once, and the second appends it
		// again.
		assertEquals(today(), time());
		SharePanel.tap(shareShop(), "微信朋友圈");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(today() + today(), time());
		assertEquals("2", SharePanel.count("WechatMoments"));

		// Two today: the third asks first; cancelling shares nothing and leaves the panel open.
		Dialog panel = shareShop();
		// The third Moments share of the day stops at a confirmation dialog before anything is
		// sent.
		SharePanel.tap(panel, "微信朋友圈");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertTrue(panel.isShowing());
		// The count stays at "2", which shows that cancelling sent nothing.
		assertEquals("2", SharePanel.count("WechatMoments"));
	}

	@Test
	public void ownEntries_copyLinkAndPreview() throws Exception {
		SharePanel.tap(shareShop(), "复制链接");
		ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds the shop link exactly as it was passed in.
		assertEquals(LINK, cm.getText().toString());
		assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

		Dialog panel = shareShop();
		SharePanel.tap(panel, "预览");
		assertFalse(panel.isShowing());
		Intent preview = shadowOf(page).getNextStartedActivity();
		assertEquals(ProductInfoWebActivity.class.getName(), preview.getComponent().getClassName());
		// Preview appends "&preview=1" to the link, which already carries a query, and opens it in
		// the in-app browser.
		assertEquals(LINK + "&preview=1", preview.getStringExtra("url"));
		// The extra defaults to true here, so the assertion fails if can_share is missing rather
		// than set to false.
		assertFalse(preview.getBooleanExtra("can_share", true));
		assertNull(SharePanel.lastShare("Wechat"));
	}
}
