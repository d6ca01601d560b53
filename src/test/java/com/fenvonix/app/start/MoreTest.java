/*
 * Checks the More tab's screens against the stub server, with a signed-in user and mounted
 * external storage. openMore sets both up before every test. page follows an entry into its web
 * screen and returns the title and loaded address as one string. The other tests cover the cache
 * size and clearing, the version check, logout, sending feedback, and authorising then removing a
 * share account.
 */
package com.fenvonix.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.ui.AboutKDActivity;
import com.fenvonix.app.ui.AppMoreActivity;
import com.fenvonix.app.ui.AppMoreFeedbackActivity;
import com.fenvonix.app.ui.GuideActivity;
import com.fenvonix.app.ui.HelpCentreWebActivity;
import com.fenvonix.app.ui.NoviceWebActivity;
import com.fenvonix.app.ui.ShareAccountNumber;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountMethods;

/** The More tab: its pages, clearing the cache, the version check, logout, feedback and share accounts. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest extends Screens {
	/**
	 * Built fresh by openMore for each test; the cache test builds it again after writing its
	 * file.
	 */
	private AppMoreActivity more;

	@Before
	public void openMore() {
		// Set before the activity is built, so the activity sees the card as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn();
		more = Robolectric.buildActivity(AppMoreActivity.class).setup().get();
	}

	private String page(int entry, Class<? extends android.app.Activity> target) {
		click(more, entry);
		android.app.Activity a = follow(more, target);
		// Title and address are joined into one string so each page is checked with a single
		// assertion.
		return text(a, R.id.title) + " " + shadowOf((WebView) a.findViewById(R.id.mwebview_share)).getLastLoadedUrl();
	}

	@Test
	public void guideQuestionsAndAboutShowTheirBundledPages() throws Exception {
		assertEquals("新手入门 file:///android_asset/html/user_guide.html", page(R.id.btn_guide, NoviceWebActivity.class));
		assertEquals("常见问题 file:///android_asset/html/help_centre.html", page(R.id.btn_question, HelpCentreWebActivity.class));
		assertEquals("关于店主助手 file:///android_asset/html/about.html", page(R.id.btn_about, AboutKDActivity.class));
		for (String name : new String[] {"user_guide", "help_centre", "about"}) {
			// Opening each asset proves it is bundled, because a missing one throws.
			more.getAssets().open("html/" + name + ".html").close();
		}
	}

	@Test
	public void clearCacheAfterConfirmingEmptiesThePictureFolders() throws Exception {
		File pics = new File(ApplicationData.getPersnalPicPathDir());
		pics.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(pics, "head_1001.jpg"))) {
			// Exactly 1024 × 1024 bytes, which the screen shows as 1.00MB.
			out.write(new byte[1024 * 1024]);
		}
		// Rebuilt after the file is written, so the size is measured with the file present.
		more = Robolectric.buildActivity(AppMoreActivity.class).setup().get();
		assertEquals("1.00MB", text(more, R.id.txt_cachefilesize));
		click(more, R.id.btn_clear);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定清除本地缓存吗？", shadowOf(dialog).getMessage().toString());
		// In this dialog the negative button is the one that goes on to clear.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(new File(pics, "head_1001.jpg").exists());
		assertEquals("0.00MB", text(more, R.id.txt_cachefilesize));
	}

	@Test
	public void versionCheckReportsTheLatestVersion() {
		click(more, R.id.btn_vdetect);
		Backend.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已是最新版本", text(more, R.id.txt_version_view));
		// Being up to date leaves the saved version status at 0.
		assertEquals(0, JPrefreUtil.getInstance(more).getVersionStatus());
	}

	@Test
	public void logoutEndsTheSessionAndReturnsToTheGuide() {
		String session = JPrefreUtil.getInstance(more).getSessionId();
		click(more, R.id.exit_login);
		Intent guide = awaitStarted(more, GuideActivity.class);
		// The guide is started with CLEAR_TOP set, so the screens above it are dropped.
		assertTrue((guide.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The server no longer knows the old session, and the local copy is emptied.
		assertNull(server.state.accountBySession(session));
		assertEquals("", JPrefreUtil.getInstance(more).getSessionId());
		assertTrue(more.isFinishing());
	}

	@Test
	public void feedbackIsSentWithTheSignedInPhone() {
		click(more, R.id.btn_reply);
		AppMoreFeedbackActivity feedback = follow(more, AppMoreFeedbackActivity.class);
		// The send button stays disabled until feedback text is typed.
		assertFalse(feedback.findViewById(R.id.btn_feedback).isEnabled());
		type(feedback, R.id.feed_back_content, "希望增加批量上架");
		click(feedback, R.id.btn_feedback);
		Backend.await(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		@SuppressWarnings("unchecked")
		Map<String, Object> sent = (Map<String, Object>) AccountMethods.list(server.state, "feedback").get(0);
		assertEquals("希望增加批量上架", sent.get("feedback"));
		assertEquals(Backend.MOBILE, sent.get("contact"));
	}

	@Test
	public void shareAccountIsAuthorisedThenRemoved() {
		click(more, R.id.share_numberbtn);
		ShareAccountNumber share = follow(more, ShareAccountNumber.class);
		ListView list = share.findViewById(R.id.share_acountnumber_listview);
		ListAdapter rows = list.getAdapter();
		// Row 0 exists in the adapter but is hidden.
		assertEquals(View.GONE, rows.getView(0, null, list).getVisibility());
		View row = rows.getView(1, null, list);
		assertEquals("腾讯微博", text(row, R.id.share_set_platform));
		assertEquals("未授权", text(row, R.id.share_set_state));

		// Passing the built row as the clicked view lets the click change that view directly.
		list.performItemClick(row, 1, 1);
		idle(0);
		row = rows.getView(1, null, list);
		// After authorising, the state column shows the stored local value and the row is checked.
		assertEquals("local_tencentweibo", text(row, R.id.share_set_state));
		assertTrue(((CheckedTextView) row.findViewById(R.id.ctvName)).isChecked());

		list.performItemClick(row, 1, 1);
		// The second click reverts the same row view at once, with no idle, and a freshly built
		// row is unchecked too.
		assertEquals("未授权", text(row, R.id.share_set_state));
		assertFalse(((CheckedTextView) rows.getView(1, null, list).findViewById(R.id.ctvName)).isChecked());
	}
}
