/*
 * Exercises the home pager and its two web-tab activities for a signed-in user. It covers the
 * update offer and the download-and-install chain, key routing and the double back press, a push
 * that needs login first, and the JavaScript bridge. Each test builds the activity itself with
 * Robolectric and reads what was started through shadows. It waits with Backend.await or
 * awaitStarted where the app answers on another thread.
 */
package com.fenvonix.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.bean.PushBean;
import com.fenvonix.app.cache.PropertiesUtil;
import com.fenvonix.app.js.JavaScriptObject;
import com.fenvonix.app.protocal.URLManager;
import com.fenvonix.app.service.AppDownLoadService;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.ui.CustomerLogin_RegisActivity;
import com.fenvonix.app.ui.HTML5AddProductsActivity;
import com.fenvonix.app.ui.HTML5MyShopActivity;
import com.fenvonix.app.ui.HistoryActivity;
import com.fenvonix.app.ui.HomePagerActivity;
import com.fenvonix.app.ui.Ident_DetailInfo_Activity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home pager (version check, keys, push after login) and its two web tabs with the page bridge. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Screens {

	@Test
	public void olderAppIsOfferedTheUpdateWhichStartsTheDownload() {
		signIn();
		Application app = RuntimeEnvironment.getApplication();
		// The installed version name is set below the server's 1.3.0, which is what makes the
		// check offer an update.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.0";
		HomePagerActivity home = Robolectric.buildActivity(HomePagerActivity.class).setup().get();
		Backend.await(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("发现新版本 1.3.0：修复若干问题", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		Intent service = shadowOf(home).getNextStartedService();
		assertEquals(AppDownLoadService.class.getName(), service.getComponent().getClassName());
		JPrefreUtil prefs = JPrefreUtil.getInstance(home);
		// Once the update is accepted, the saved version status is 1 and the check is marked as
		// done.
		assertEquals(1, prefs.getVersionStatus());
		assertTrue(prefs.hasDetecedVersion());

		// the service enqueues the app's download; once the download manager has it, the installer opens
		AppDownLoadService downloader = Robolectric.buildService(AppDownLoadService.class, service).create().get();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The request is found by the download id that the service saved in prefs.
		DownloadManager.Request request = shadowOf(dm).getRequest(prefs.getAppDLId());
		assertEquals(PropertiesUtil.getProperti(app, AppDownLoadService.APP_URL), shadowOf(request).getUri().toString());
		// While the download is unfinished, idling starts nothing.
		idle(500);
		assertNull(shadowOf(app).peekNextStartedActivity());
		// Marking the request successful lets the next idle find a finished download and open the
		// installer.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		idle(500);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertNotNull(install.getData());
		// Once it has handed over to the installer, the service stops itself.
		assertTrue(shadowOf(downloader).isStoppedBySelf());
	}

	@Test
	public void keysReachTheViewsAndBackAsksTwiceBeforeLeaving() {
		signIn();
		HomePagerActivity home = Robolectric.buildActivity(HomePagerActivity.class).setup().get();
		EditText field = new EditText(home);
		((LinearLayout) home.findViewById(R.id.mBottonLayout)).addView(field);
		field.requestFocus();
		idle(50); // laid out: keys go only to views with bounds
		// True means the pager consumed the key by passing it on to the focused field.
		assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertEquals("a", field.getText().toString());

		assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// A single back press only warns, and the pager stays open.
		assertFalse(home.isFinishing());
	}

	@Test
	public void pushedOrderOpensAfterTheLoginItAskedFor() {
		PushBean push = new PushBean();
		push.setModuleid(PushBean.MODULE_ID_MYIDENT);
		push.setOrdernum("SO1001");
		// The push arrives on the launch intent before anyone has signed in.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePagerActivity.class).putExtra(HomePagerActivity.PUSH_BEAN, push);
		HomePagerActivity home = Robolectric.buildActivity(HomePagerActivity.class, intent).setup().get();
		Intent login = awaitStarted(home, CustomerLogin_RegisActivity.class);
		assertFalse(login.getBooleanExtra("has_step", true));
		signIn();
		// The result is delivered by hand. Once a session exists, even a cancelled login leads to
		// the order screen.
		shadowOf(home).receiveResult(login, android.app.Activity.RESULT_CANCELED, null);
		// Read from the application's shadow, which records activities started from any context.
		Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Ident_DetailInfo_Activity.class.getName(), order.getComponent().getClassName());
		assertEquals("SO1001", order.getStringExtra("number"));
	}

	@Test
	public void addProductsTabLoadsItsPageWithTheBridgeCallable() throws Exception {
		signIn();
		HTML5AddProductsActivity tab = Robolectric.buildActivity(HTML5AddProductsActivity.class).setup().get();
		WebView web = tab.findViewById(R.id.mWebView);
		String url = shadowOf(web).getLastLoadedUrl();
		// The loaded address must run more than 20 characters past the base address, so something
		// was appended to it.
		assertTrue(url, url.startsWith(URLManager.HTML5_ADDNEW) && url.length() > URLManager.HTML5_ADDNEW.length() + 20);
		// A link to an outside site opens in the browser, away from the bridge.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/"));
		Intent outside = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://www.example.org/", outside.getDataString());
		JavaScriptObject bridge = (JavaScriptObject) shadowOf(web).getJavascriptInterface("android");
		int exposed = 0;
		// Every public declared method except setSceneDataManager must carry @JavascriptInterface.
		// WebView exposes only annotated methods, so the count of nine pins down the page's whole
		// interface.
		for (Method m : JavaScriptObject.class.getDeclaredMethods()) {
			if (Modifier.isPublic(m.getModifiers()) && !m.getName().equals("setSceneDataManager")) {
				assertNotNull(m.getName(), m.getAnnotation(JavascriptInterface.class));
				exposed++;
			}
		}
		assertEquals(9, exposed);

		// The method is called by reflection and by name, as the page would call it. The spaces
		// around the address are trimmed before it is copied.
		JavaScriptObject.class.getMethod("copyUrl", String.class).invoke(bridge, " https://www.shop.example/s/1001 ");
		ClipboardManager clip = (ClipboardManager) tab.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("https://www.shop.example/s/1001", clip.getPrimaryClip().getItemAt(0).getText().toString());
		JavaScriptObject.class.getMethod("gotoLanding2").invoke(bridge);
		// gotoLanding2 opens the login on page 0. The default of -1 would show if the extra were
		// missing.
		assertEquals(0, awaitStarted(tab, CustomerLogin_RegisActivity.class).getIntExtra("intent_page", -1));
		JavaScriptObject.class.getMethod("shopHistory", String.class, String.class).invoke(bridge, "小美的店", "");
		Intent history = awaitStarted(tab, HistoryActivity.class);
		assertEquals("小美的店", history.getStringExtra("shop_name"));
		// The shop id 1001 appears somewhere within the my_shop extra.
		assertTrue(history.getStringExtra("my_shop").contains("1001"));
	}

	@Test
	public void myShopTabLoadsTheShopPageAndStoresTheShop() {
		signIn();
		JPrefreUtil prefs = JPrefreUtil.getInstance(RuntimeEnvironment.getApplication());
		// The shop id is emptied so the tab has to fetch and store it itself.
		prefs.setShopId("");
		HTML5MyShopActivity tab = Robolectric.buildActivity(HTML5MyShopActivity.class).setup().get();
		assertTrue(shadowOf((WebView) tab.findViewById(R.id.mWebView)).getLastLoadedUrl().startsWith(URLManager.HTML5_MYSHOP));
		Backend.await(() -> "1001".equals(prefs.getShopid()));
		// The tab registers itself as the instance that getInstance returns.
		assertEquals(tab, HTML5MyShopActivity.getInstance());
	}
}
