package com.fenvonix.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.ui.ProductInfoWebActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The in-app browser and its share action. */
@RunWith(RobolectricTestRunner.class)
public class ProductInfoWebActivityTest {
	private static final String URL = "http://127.0.0.1:1/topic?id=7";

	/** As the shop's banner pages start it: url and title only. */
	private ProductInfoWebActivity open(boolean canShare) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductInfoWebActivity.class);
		i.putExtra("url", URL);
		i.putExtra("title", "专题");
		if (!canShare) i.putExtra("can_share", false);
		return Robolectric.buildActivity(ProductInfoWebActivity.class, i).setup().get();
	}

	@Test
	public void shareAction_sharesPageToPlatform() throws Exception {
		ProductInfoWebActivity page = open(true);
		assertEquals("专题", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.mwebview)).getLastLoadedUrl());
		View share = page.findViewById(R.id.action);
		assertEquals(View.VISIBLE, share.getVisibility());

		share.performClick();
		SharePanel.tap(SharePanel.open(), "QQ空间");
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject qzone = SharePanel.lastShare("QZone");
		assertEquals(URL, qzone.getString("titleUrl"));
		assertEquals("店主助手", qzone.getString("site"));
		assertEquals("店主助手：分享成功", ShadowToast.getTextOfLatestToast());

		share.performClick();
		Dialog panel = SharePanel.open();
		SharePanel.tap(panel, "复制链接");
		assertFalse(panel.isShowing());
		ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(URL, cm.getText().toString());
	}

	@Test
	public void previewCallers_noShareAction() {
		assertEquals(View.INVISIBLE, open(false).findViewById(R.id.action).getVisibility());
	}

	@Test
	public void moments_olderDaysCountRestartsToday() throws Exception {
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		ProductInfoWebActivity page = open(true);
		page.getSharedPreferences("TIME", Context.MODE_PRIVATE).edit()
				.putString("TIME", "2020/01/012020/01/012020/01/01").commit();

		page.findViewById(R.id.action).performClick();
		SharePanel.tap(SharePanel.open(), "微信朋友圈");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(today, page.getSharedPreferences("TIME", Context.MODE_PRIVATE).getString("TIME", ""));
		assertEquals(URL, SharePanel.lastShare("WechatMoments").getString("url"));
	}
}
