/*
 * Robolectric tests that drive the shop decoration screens and the recommendation history against
 * the local stub server, then check both the views and what the server stored. Each test follows
 * the same order: click a view, take the started activity with startedFor, build or answer it, and
 * pass its result back with receiveResult. The map in shop is read after each step to see what the
 * app sent. Checks that wait on a server round trip or a background step go through Backend.await,
 * and openDecor and openHistory open the screens with the extras the shop page passes.
 */
package com.fenvonix.app.decor;

import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.analysis.Drive;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;
import com.fenvonix.app.ui.BeautifyEditActivity;
import com.fenvonix.app.ui.BeautifyTheShopActivity;
import com.fenvonix.app.ui.ChosePhotoDialog;
import com.fenvonix.app.ui.Beautify_TemplateActivity;
import com.fenvonix.app.ui.HistoryActivity;
import com.fenvonix.app.ui.ProductDetailMainActivity;
import com.fenvonix.app.ui.ProductInfoWebActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;

/** Decorating the shop (head, name, signature, template, preview) and the history of recommendations. */
@RunWith(RobolectricTestRunner.class)
public class DecorTest extends SignedInTest {
	/**
	 * The stub server's map for shop 1001, read after the UI acts to see what the app sent; the
	 * history test also empties its product list.
	 */
	private Map<String, Object> shop;

	@Before
	public void setUp() throws Exception {
		// Set before each test, so every test starts from the shop map as the server holds it at
		// that point.
		shop = server.state.shop("1001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The data of shop.shopinfo, as the shop page passes it on. */
	private String shopJson() throws Exception {
		// The screens take the shop as a JSON string extra, so the server's own answer is written
		// back out as text.
		return Json.write(call("shop.shopinfo"));
	}

	/** Opens the decoration screen as the shop page does (request 40 with its 8 extras, which it refetches). */
	private BeautifyTheShopActivity openDecor() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BeautifyTheShopActivity.class);
		in.putExtra("shopinfo_json", shopJson());
		// All three image extras start empty, so the screen opens with no head, background or
		// template image.
		for (String k : new String[] {"shop_head", "shop_background", "templte_imageurl"}) in.putExtra(k, "");
		in.putExtra("shop_name", "小美的店");
		in.putExtra("signatrue", "好物分享");
		in.putExtra("shop_id", "1001");
		in.putExtra("shop_url", "https://www.shop.example/shop/pindex?shopid=1001&preview=true");
		BeautifyTheShopActivity a = Robolectric.buildActivity(BeautifyTheShopActivity.class, in).setup().get();
		// Returning only once the name label is filled means callers start from a screen that has
		// finished loading.
		Backend.await(() -> text(a, R.id.deautify_nametext).equals("小美的店"));
		return a;
	}

	private static IntentForResult startedFor(Activity a, int requestCode) {
		// Taking the entry removes it from the queue, so each started activity can be checked
		// once; if nothing was started, next is null and reading requestCode throws, which fails
		// the test.
		IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(requestCode, next.requestCode);
		return next;
	}

	@Test
	public void headImageFromAlbumIsCroppedAndUploaded() throws Exception {
		BeautifyTheShopActivity a = openDecor();
		assertEquals("好物分享", text(a, R.id.deautify_signature_text));
		a.findViewById(R.id.deautify_headimage_relative).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.btn_import).performClick();
		// Request 101 is the album branch of the photo sheet; its result carries a content URI of
		// the picked image.
		IntentForResult pick = startedFor(a, 101);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// Once the album answers, the screen asks for a crop under request 0x1f (31).
		IntentForResult crop = startedFor(a, 0x1f);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());

		// The crop writes tmp.jpg; its bytes are what the server stores as the shop's head.
		String tmp = ApplicationData.getTempPhotoPath() + "tmp.jpg";
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			// A 64 by 64 JPEG at quality 90 has to be in place before the crop result is
			// delivered, because the upload starts when that result arrives.
			Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		// The server replaces headimage with a URL under its files path once the upload is stored.
		Backend.await(() -> String.valueOf(shop.get("headimage")).startsWith(server.base() + "/files/"));
		String url = (String) shop.get("headimage");
		// The stored file's key is the part after the last slash, so a URL ending in files/abc.jpg
		// is looked up as abc.jpg, and its bytes must match the file exactly.
		assertArrayEquals(Files.readAllBytes(Paths.get(tmp)), server.state.file(url.substring(url.lastIndexOf('/') + 1)));

		a.findViewById(R.id.back).performClick();
		// Going back sets the BEAUTIFY_SHOP result code at once, while the shop_head extra can
		// come later, so only that extra is awaited.
		assertEquals(BeautifyTheShopActivity.BEAUTIFY_SHOP, shadowOf(a).getResultCode());
		Backend.await(() -> url.equals(shadowOf(a).getResultIntent().getStringExtra("shop_head")));
	}

	@Test
	public void backgroundFromCameraIsCroppedAndUploaded() throws Exception {
		BeautifyTheShopActivity a = openDecor();
		// What Android 7 and later turn on for an app that targets them: a file:// URI handed out throws.
		StrictMode.enableDeathOnFileUriExposure();
		try {
			a.findViewById(R.id.deautify_background_relative).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
			// The camera intent carries the URI to write into as MediaStore.EXTRA_OUTPUT.
			IntentForResult shot = startedFor(a, ChosePhotoDialog.RCODE_FROM_CAMERA);
			// The camera and then the crop write through the URIs they are handed (the crop's picture is
			// the larger, as Robolectric's file descriptors ignore the truncate of mode "w").
			writeJpeg(a, shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 64);
			shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
			// The crop is started only after the camera result has been handled, so the test waits
			// for it to be queued.
			Backend.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
			IntentForResult crop = startedFor(a, BeautifyTheShopActivity.CROP_RETURN);
			// The crop's target comes from the "output" extra, and the bytes written there are
			// what the server must end up with.
			byte[] cropped = writeJpeg(a, crop.intent.getParcelableExtra("output"), 96);
			shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
			Backend.await(() -> String.valueOf(shop.get("backimage")).startsWith(server.base() + "/files/"));
			String url = (String) shop.get("backimage");
			assertArrayEquals(cropped, server.state.file(url.substring(url.lastIndexOf('/') + 1)));
		} finally {
			// Disabling it here keeps the death penalty from carrying into later tests when an
			// assertion fails.
			StrictMode.disableDeathOnFileUriExposure();
		}
	}

	/**
	 * Writes a square JPEG of the given size through the content resolver, so a content URI is
	 * opened by its provider, and returns the bytes written for comparison.
	 */
	private static byte[] writeJpeg(Activity a, Uri to, int size) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The picture is compressed into memory first so that the same bytes can be both written
		// and returned.
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		try (OutputStream out = a.getContentResolver().openOutputStream(to)) {
			out.write(jpeg.toByteArray());
		}
		return jpeg.toByteArray();
	}

	@Test
	public void nameAndSignatureAreEditedOnTheServer() throws Exception {
		BeautifyTheShopActivity a = openDecor();
		a.findViewById(R.id.deautify_name_relative).performClick();
		// The name and the signature rows both start BeautifyEditActivity under request 80.
		IntentForResult start = startedFor(a, 80);
		BeautifyEditActivity e = Robolectric.buildActivity(BeautifyEditActivity.class, start.intent).setup().get();
		assertEquals("店铺名称", text(e, R.id.title));
		// A tap on the background must leave the edit screen open.
		e.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // a tap on the background
		assertFalse(e.isFinishing());
		// Tapping the text shows the edit field in its place.
		e.findViewById(R.id.beautify_text).performClick();
		EditText edit = e.findViewById(R.id.beautify_edittext);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setText("小美的新店");
		// Enter submits the text, and the screen finishes once the server has answered.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Backend.await(e::isFinishing);
		assertEquals("小美的新店", shop.get("shopname"));
		assertEquals(80, shadowOf(e).getResultCode());
		// The decor screen only updates its label when the edit screen's result is passed back
		// under the same intent.
		shadowOf(a).receiveResult(start.intent, 80, shadowOf(e).getResultIntent());
		assertEquals("小美的新店", text(a, R.id.deautify_nametext));

		// The signature screen sends the new signature with the name unchanged; the list cuts it to 12 characters.
		a.findViewById(R.id.deautify_signature_relative).performClick();
		start = startedFor(a, 80);
		BeautifyEditActivity s = Robolectric.buildActivity(BeautifyEditActivity.class, start.intent).setup().get();
		s.findViewById(R.id.beautify_text).performClick();
		EditText sig = s.findViewById(R.id.beautify_edittext);
		sig.setText("每天分享好物，欢迎常来逛逛小店");
		sig.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Backend.await(s::isFinishing);
		assertEquals("每天分享好物，欢迎常来逛逛小店", shop.get("signature"));
		// The name is still the one set just before, so the signature request carried it
		// unchanged.
		assertEquals("小美的新店", shop.get("shopname"));
		shadowOf(a).receiveResult(start.intent, 80, shadowOf(s).getResultIntent());
		// The 15 characters sent show as their first 12 followed by "...".
		assertEquals("每天分享好物，欢迎常来逛...", text(a, R.id.deautify_signature_text));
	}

	@Test
	public void emptyNameAndOverlongSignatureAreNotSent() throws Exception {
		BeautifyTheShopActivity a = openDecor();
		a.findViewById(R.id.deautify_name_relative).performClick();
		BeautifyEditActivity e = Robolectric.buildActivity(BeautifyEditActivity.class, startedFor(a, 80).intent).setup().get();
		e.findViewById(R.id.beautify_text).performClick();
		EditText edit = e.findViewById(R.id.beautify_edittext);
		// An empty name counts as invalid, like the over-long signature below.
		edit.setText("");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// After Enter the field is hidden again, the label keeps the old value and the screen
		// stays open.
		assertEquals(View.INVISIBLE, edit.getVisibility());
		assertEquals("小美的店", text(e, R.id.beautify_text));
		assertFalse(e.isFinishing());

		a.findViewById(R.id.deautify_signature_relative).performClick();
		BeautifyEditActivity s = Robolectric.buildActivity(BeautifyEditActivity.class, startedFor(a, 80).intent).setup().get();
		s.findViewById(R.id.beautify_text).performClick();
		EditText sig = s.findViewById(R.id.beautify_edittext);
		// Builds a string of 51 copies of one character, one past the 50 that the toast allows for
		// a signature.
		sig.setText(new String(new char[51]).replace('\0', '好'));
		sig.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(View.INVISIBLE, sig.getVisibility());
		assertEquals("好物分享", text(s, R.id.beautify_text));
		assertEquals("店铺名称最多10个字，签名最多50个字", ShadowToast.getTextOfLatestToast());
		// Neither screen sent anything: no answer ever arrives, and the shop is unchanged.
		Thread.sleep(300);
		// The sleep gives a background request time to return and idle runs whatever it posted, so
		// a null status code means no answer was ever recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(e.getSceneDataManager().getmLastReturnHead().getStatusCode());
		assertNull(s.getSceneDataManager().getmLastReturnHead().getStatusCode());
		assertEquals("小美的店", shop.get("shopname"));
		assertEquals("好物分享", shop.get("signature"));
	}

	@Test
	public void templateIsPickedAndPreviewOpens() throws Exception {
		BeautifyTheShopActivity a = openDecor();
		a.findViewById(R.id.deautify_template_relative).performClick();
		// Request 800 opens the template picker.
		IntentForResult start = startedFor(a, 800);
		Beautify_TemplateActivity t = Robolectric.buildActivity(Beautify_TemplateActivity.class, start.intent).setup().get();
		GridView grid = t.findViewById(R.id.beautify_templategridview);
		// The grid has no adapter until the template list has come back from the server.
		Backend.await(() -> grid.getAdapter() != null);
		assertEquals(4, grid.getAdapter().getCount());
		View third = grid.getAdapter().getView(2, null, grid);
		assertEquals("活力橙", ((TextView) third.findViewById(R.id.beautify_tempalte_text)).getText().toString());
		// The border marks the current template, which is the first cell before any choice is
		// made.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.beautify_tempalte_imageborder).getVisibility());
		// Position 2 is the third cell and is stored on the server as template 3, whose image is
		// template3.jpg.
		grid.performItemClick(third, 2, 2);
		Backend.await(() -> Integer.valueOf(3).equals(shop.get("template")));
		// Once the server has accepted the choice, the border moves to the picked cell.
		Backend.await(() -> grid.getAdapter().getView(2, null, grid).findViewById(R.id.beautify_tempalte_imageborder).getVisibility() == View.VISIBLE);

		t.findViewById(R.id.back).performClick();
		Intent back = shadowOf(t).getResultIntent();
		assertEquals(server.base() + "/files/template3.jpg", back.getStringExtra("templte_imageurl"));
		// The flag comes back as the string "true", not a boolean extra.
		assertEquals("true", back.getStringExtra("istimplte_dialog"));
		// Passing the picker's result to the decor screen is what lets it forward the template on
		// its own way back.
		shadowOf(a).receiveResult(start.intent, shadowOf(t).getResultCode(), back);

		a.findViewById(R.id.action).performClick();
		Intent preview = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductInfoWebActivity.class.getName(), preview.getComponent().getClassName());
		// The preview opens the shop_url extra with its preview value changed from true to 1.
		assertEquals("https://www.shop.example/shop/pindex?shopid=1001&preview=1", preview.getStringExtra("url"));
		a.findViewById(R.id.back).performClick();
		// The decor screen's result repeats the template URL and flag it received from the picker.
		assertEquals(server.base() + "/files/template3.jpg", shadowOf(a).getResultIntent().getStringExtra("templte_imageurl"));
		assertEquals("true", shadowOf(a).getResultIntent().getStringExtra("istimplte_dialog"));
	}

	private static View cell(LinearLayout days, int day, int item) {
		// Finds a product cell: the row of one day, then the child at the given index inside that
		// row's cell group.
		return ((ViewGroup) days.getChildAt(day).findViewById(R.id.sexangleView)).getChildAt(item);
	}

	/** The history as the shop page opens it, with the shop as the server has it now. */
	private HistoryActivity openHistory() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class);
		in.putExtra("extra_item_headimage", "");
		in.putExtra("shop_name", "小美的店");
		// The shop JSON is fetched when the screen is opened, so changes made to the server's shop
		// before this call show up.
		in.putExtra("my_shop", shopJson());
		return Robolectric.buildActivity(HistoryActivity.class, in).setup().get();
	}

	@Test
	public void historyPagesByDateAndOpensTheTappedProduct() throws Exception {
		HistoryActivity h = openHistory();
		LinearLayout days = h.findViewById(R.id.history_datelinearlayout);
		// The first page holds four days.
		Backend.await(() -> days.getChildCount() == 4);
		assertEquals("2026-12-14", ((TextView) days.getChildAt(0).findViewById(R.id.history_datetextview)).getText().toString());
		// The fourth day has five product cells.
		assertEquals(5, ((ViewGroup) days.getChildAt(3).findViewById(R.id.sexangleView)).getChildCount());
		// An unpublished product (1011) is marked as no longer offered.
		assertEquals(View.INVISIBLE, cell(days, 0, 0).findViewById(R.id.history_imageview_luncency).getVisibility());
		assertEquals(View.VISIBLE, cell(days, 2, 0).findViewById(R.id.history_imageview_luncency).getVisibility());

		// A product of the shop opens with its share link (preview marker removed).
		cell(days, 0, 0).performClick();
		Intent open = shadowOf(h).getNextStartedActivity();
		assertEquals(ProductDetailMainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("10010101", open.getStringExtra("item_code"));
		assertEquals(server.base() + "/item.html?id=1001", open.getStringExtra("extra_item_code_share_url"));
		// This product's intent carries no share URL extra, unlike the first cell's.
		cell(days, 0, 2).performClick();
		open = shadowOf(h).getNextStartedActivity();
		assertEquals("10030101", open.getStringExtra("item_code"));
		assertNull(open.getStringExtra("extra_item_code_share_url"));

		// The second page: the two older days, whose taps open their own products.
		PullToRefreshScrollView scroll = h.findViewById(R.id.history_datescroll);
		// Lets pending main-thread work run for 100 ms before the drag begins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Drive.pullUp(scroll);
		// The second page appends two days to the four already shown.
		Backend.await(() -> days.getChildCount() == 6);
		assertEquals("2026-12-01", ((TextView) days.getChildAt(5).findViewById(R.id.history_datetextview)).getText().toString());
		cell(days, 4, 1).performClick();
		assertEquals("10220101", shadowOf(h).getNextStartedActivity().getStringExtra("item_code"));
		cell(days, 5, 4).performClick();
		assertEquals("10300101", shadowOf(h).getNextStartedActivity().getStringExtra("item_code"));

		// A recommendation written on the shop page comes first; with the shop emptied a tap still opens it.
		assertEquals(200, call("shop.setproductrecommand", "imageitemcode", "100202", "recommandinfo", "今天上新，颜色很正。").get("statusCode"));
		((java.util.List<?>) shop.get("products")).clear();
		// A second history opens with the shop now holding no products.
		HistoryActivity emptied = openHistory();
		LinearLayout today = emptied.findViewById(R.id.history_datelinearlayout);
		Backend.await(() -> today.getChildCount() > 0);
		// The new recommendation is dated with the device's current date and is listed first.
		assertEquals(java.time.LocalDate.now().toString(), ((TextView) today.getChildAt(0).findViewById(R.id.history_datetextview)).getText().toString());
		cell(today, 0, 0).performClick();
		open = shadowOf(emptied).getNextStartedActivity();
		// The opened item code is the recommended code 100202 with 01 appended.
		assertEquals("10020201", open.getStringExtra("item_code"));
		assertNull(open.getStringExtra("extra_item_code_share_url"));
	}
}
