/*
 * Opens the Weibo share screen without extras and submits it. The test then checks the content
 * stored under TencentWeibo and the toast, so the site and link the screen shares come from its
 * defaults.
 */
package com.fenvonix.app.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvonix.app.R;
import com.fenvonix.app.ui.WeiBoShareActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Weibo share screen: submit shares its content to Tencent Weibo. */
@RunWith(RobolectricTestRunner.class)
public class WeiBoShareActivityTest {

	@Test
	public void submit_sharesToTencentWeibo() throws Exception {
		WeiBoShareActivity screen = Robolectric.buildActivity(WeiBoShareActivity.class).setup().get();
		screen.findViewById(R.id.share_weibo_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		JSONObject shared = SharePanel.lastShare("TencentWeibo");
		assertEquals("快店", shared.getString("site"));
		// The url holds the shop id 1000068 that the screen uses when no extras are given.
		assertEquals("http://203.0.113.10:3000/shop/share?shopid=1000068", shared.getString("url"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
