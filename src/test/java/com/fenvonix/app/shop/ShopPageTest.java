/*
 * Drives the shop page activity against the stub server. It checks the product list, the
 * recommendation editor, deletion from a row and from the bottom bar, a voice clip upload, and the
 * product limit on the add screen. Each test opens the page through open, which waits until the
 * shop name has loaded. It then clicks views, awaits the change and reads the stored product back
 * with entry or Shop.products. Voice takes sit on storage under RECORD, and tearDown removes them
 * so no file carries into the next test.
 */
package com.fenvonix.app.shop;

import static com.fenvonix.app.shop.Shop.await;
import static com.fenvonix.app.shop.Shop.row;
import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvonix.app.R;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.bean.ShopMainPageInfo;
import com.fenvonix.app.ui.ShopAddProductActivity;
import com.fenvonix.app.ui.ShopShopinfoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.ShopMethods;
import stubserver.StubServer;

/**
 * The shop page: seeded shop 1001 holds 100101, 100202 (with a 12 s voice clip), 100801, 101201
 * on sale, then 100401 (sold out) and 101101 (unpublished).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest extends SignedInTest {
	/**
	 * Shop 1001's recording folder on the card. voiceClipIsUploadedForTheProduct fills it and
	 * tearDown empties it.
	 */
	private static final File RECORD = new File("/sdcard/fenvonix/record/1001");

	@After
	public void tearDown() throws Exception {
		if (RECORD.exists()) {
			// Reverse path order puts every file before the folder that holds it, so each folder
			// is already empty when its own delete runs.
			Files.walk(RECORD.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
		}
	}

	/** Opened as the home screens open it. */
	static ShopShopinfoActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopShopinfoActivity.class);
		// An empty JSON object is passed as the shop info. The name checked later therefore comes
		// from the server, which is why open waits for it.
		intent.putExtra(ShopShopinfoActivity.SHOPINFO_JSON, "{}");
		// setup takes the activity through create, start and resume before the wait begins.
		ShopShopinfoActivity a = Robolectric.buildActivity(ShopShopinfoActivity.class, intent).setup().get();
		await(() -> text(a, R.id.shop_name).length() > 0);
		return a;
	}

	private static Map<String, Object> entry(StubServer server, String code) {
		for (Map<String, Object> p : Shop.products(server)) {
			if (code.equals(p.get("imageitemcode"))) return p;
		}
		// Null means the server no longer holds that code, which the deletion checks rely on.
		return null;
	}

	@Test
	public void shopPageListsEditsAndDeletesProducts() {
		ShopShopinfoActivity a = open();
		ListView list = a.findViewById(R.id.grid_products);
		assertEquals("小美的店", text(a, R.id.shop_name));
		assertEquals("好物分享", text(a, R.id.shop_signatrue));
		// Six products and the footer row; the sold-out and unpublished ones come last.
		assertEquals(7, Shop.adapter(list).getCount());
		assertEquals("优衣坊 春季碎花连衣裙 红色", text(row(list, 0), R.id.shop_info_name));
		assertEquals("￥199", text(row(list, 0), R.id.shopinfo_cur_price));
		// Row 1 is 100202, the product seeded with the 12 s clip.
		assertEquals("12 \"", text(row(list, 1), R.id.shop_audio_time));
		// Index 4 is 100401, the first product after the four on sale, so its sold-out layer
		// shows.
		assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.sale_over_layer).getVisibility());
		assertEquals("有2件商品已售罄或下架", text(a, R.id.bottom_shopinfo));

		// Recommendation text: under 5 characters is refused on the spot, then a good one is saved.
		row(list, 1).findViewById(R.id.txt_description).performClick();
		await(() -> a.findViewById(R.id.layout_edit_product_desc).getVisibility() == View.VISIBLE);
		EditText edit = a.findViewById(R.id.edit_descriptor);
		edit.setText("好看");
		a.findViewById(R.id.shop_shop_confirm).performClick();
		assertEquals("最少填写5个字", ShadowToast.getTextOfLatestToast());
		edit.setText("黑色百搭，很好穿");
		a.findViewById(R.id.shop_shop_confirm).performClick();
		// The row is rebuilt from the adapter, so a changed text shows that the adapter took the
		// saved value. The server entry is checked right after.
		await(() -> text(row(list, 1), R.id.txt_description).contains("黑色百搭，很好穿"));
		assertEquals("黑色百搭，很好穿", entry(server, "100202").get("recommendreason"));

		// One product deleted from its row (the visible first row, which shrinks away).
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.btn_add_remove_product).performClick();
		// Six is the five remaining products plus the footer.
		await(() -> Shop.adapter(list).getCount() == 6);
		assertNull(entry(server, "100101"));
		assertEquals("优衣坊 纯棉圆领T恤 黑色", text(row(list, 0), R.id.shop_info_name));

		// The sold-out and unpublished ones deleted from the bottom bar.
		a.findViewById(R.id.btn_botton_delete).performClick();
		await(() -> a.findViewById(R.id.bottom_layout).getVisibility() == View.INVISIBLE);
		// What is left is the three on-sale products after 100101, in sortnum order.
		assertEquals(List.of("100202", "100801", "101201"), Shop.codes(server));

		// Leaving tells the home screen the shop's name.
		a.findViewById(R.id.shop_menu_back).performClick();
		// Pressing back sets the result that the home screen reads, and Robolectric keeps it on
		// the activity's shadow.
		ShopMainPageInfo info = shadowOf(a).getResultIntent().getParcelableExtra(ShopShopinfoActivity.MAIN_PAGE_INFO);
		assertEquals("小美的店", info.getShop_name());
	}

	@Test
	public void voiceClipIsUploadedForTheProduct() throws Exception {
		ShopShopinfoActivity a = open();
		ListView list = a.findViewById(R.id.grid_products);
		// A 7 s take recorded for 100801 (row 2) waits on the card as <code>.amr.
		File take = new File(RECORD, "100801/100801.amr");
		take.getParentFile().mkdirs();
		Files.write(take.toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
		// Robolectric's media player takes the file's length from this registered info, 7000 ms.
		// The page reports that as 7 s.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()), new ShadowMediaPlayer.MediaInfo(7000, 0));

		row(list, 2).findViewById(R.id.shop_record).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.notvoicetextview).getVisibility());
		dialog.findViewById(R.id.record_dialog_confirm).performClick();
		await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

		Map<?, ?> video = (Map<?, ?>) entry(server, "100801").get("recommendvideo");
		// The 7000 ms take is stored as the string "7", in whole seconds.
		assertEquals("7", video.get("time"));
		String url = (String) video.get("file");
		assertTrue(url.startsWith(ShopMethods.VIDEO_URL));
		// The take now sits under the clip's own name, and the row shows the clip's length.
		assertTrue(new File(RECORD, "100801/" + url.substring(url.length() - 23)).exists());
		assertEquals(false, take.exists());
		assertEquals("7 \"", text(row(list, 2), R.id.shop_audio_time));
	}

	@Test
	public void shopAtItsLimitCannotOpenAddingAndPicksStopAtTheFreePlaces() {
		// Six products are already stored, so a limit of 6 leaves no free place.
		server.state.shop("1001").put("maxcount", 6);
		ShopShopinfoActivity a = open();
		a.findViewById(R.id.add_product).performClick();
		assertEquals("店铺商品已达上限，请先删除部分商品", ShadowToast.getTextOfLatestToast());
		// The tap only shows the toast; no add screen is started.
		assertNull(shadowOf(a).getNextStartedActivity());

		// One place free: the add screen takes one pick and refuses the second.
		server.state.shop("1001").put("maxcount", 7);
		ShopAddProductActivity add = AddProductTest.openFrom(open());
		// The grid sits inside the pull-to-refresh wrapper and is reached through
		// getRefreshableView. The null branch applies only if the layout lacks that id.
		android.widget.GridView grid = add.findViewById(R.id.grid_product_list) == null ? null
				: ((com.fenvonix.app.pullrefresh.PullToRefreshHeaderGridView) add.findViewById(R.id.grid_product_list)).getRefreshableView();
		AddProductTest.tick(grid, "100501");
		assertEquals("确定(1)", text(add, R.id.btn_botton_delete));
		assertEquals("当前最多可选0件商品", text(add, R.id.bottom_shopinfo));
		AddProductTest.tick(grid, "100901");
		// The second pick is refused with the remaining-count text as a toast, and the total stays
		// at one.
		assertEquals("当前最多可选0件商品", ShadowToast.getTextOfLatestToast());
		assertEquals("确定(1)", text(add, R.id.btn_botton_delete));
	}
}
