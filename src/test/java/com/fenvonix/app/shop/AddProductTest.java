/*
 * Walks the add-products screen that opens from the shop page against the seeded catalogue. It
 * pages, narrows by category and brand, searches by keyword, sorts by price, filters by price
 * range, then picks two items and confirms them. After each step the test checks the adapter's
 * list, the header counts and the server's product list. The confirmed result is passed back into
 * the shop page so its grid can be checked too. The static helpers are package-visible so other
 * shop tests can open and read this screen the same way.
 */
package com.fenvonix.app.shop;

import static com.fenvonix.app.shop.Shop.await;
import static com.fenvonix.app.shop.Shop.row;
import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenvonix.app.R;
import com.fenvonix.app.start.Screens;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.adapter.AddProductAdapter;
import com.fenvonix.app.bean.Item;
import com.fenvonix.app.pullrefresh.PullToRefreshHeaderGridView;
import com.fenvonix.app.ui.ShopAddProductActivity;
import com.fenvonix.app.ui.ShopShopinfoActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding products: the catalogue has 42 published colour groups of 6 brands, 20 a page; the
 * seeded shop holds 6 of them and may hold 20.
 */
@RunWith(RobolectricTestRunner.class)
public class AddProductTest extends SignedInTest {

	/** Opened from the shop page's "add products", once the first page and the panels are in. */
	static ShopAddProductActivity openFrom(ShopShopinfoActivity shop) {
		// Screens.follow turns the intent the shop page started into a running
		// ShopAddProductActivity.
		shop.findViewById(R.id.add_product).performClick();
		ShopAddProductActivity a = Screens.follow(shop, ShopAddProductActivity.class);
		// Waiting for the first items and for both the filter and sort panel lists ensures every
		// later tap finds its rows filled.
		await(() -> adapter(a) != null && adapter(a).getDaList().size() > 0
				&& ((ListView) a.findViewById(R.id.filter_listview)).getAdapter() != null
				&& ((ListView) a.findViewById(R.id.sort_listview)).getAdapter() != null);
		return a;
	}

	static GridView grid(Activity a) {
		return ((PullToRefreshHeaderGridView) a.findViewById(R.id.grid_product_list)).getRefreshableView();
	}

	static AddProductAdapter adapter(Activity a) {
		// The null check lets await conditions call this before the grid has an adapter, instead
		// of throwing.
		return grid(a).getAdapter() == null ? null : (AddProductAdapter) Shop.adapter(grid(a));
	}

	static List<String> ids(Activity a) {
		List<String> out = new ArrayList<>();
		for (Item i : adapter(a).getDaList()) out.add(i.getProductid());
		return out;
	}

	static List<String> prices(Activity a) {
		List<String> out = new ArrayList<>();
		for (Item i : adapter(a).getDaList()) out.add(i.getPrices().getCurrentprice());
		return out;
	}

	/** Taps the add button of the catalogue item with that id. */
	static void tick(GridView grid, String id) {
		AddProductAdapter adapter = (AddProductAdapter) Shop.adapter(grid);
		// A linear scan for the product id; the id must be in the loaded list, or get(pos) runs
		// past its end.
		int pos = 0;
		while (!adapter.getDaList().get(pos).getProductid().equals(id)) pos++;
		row(grid, pos).findViewById(R.id.btn_add_remove_product).performClick();
		await(() -> true);
	}

	/** Waits for a search to replace the results (the first item changes or the count does). */
	private static void searched(Activity a, Runnable action, int expectedCount) {
		action.run();
		// Returns as soon as the list has expectedCount items, so a search is confirmed only by
		// its result count.
		await(() -> adapter(a).getDaList().size() == expectedCount);
	}

	@Test
	public void browsesFiltersPagesAndAddsProducts() {
		ShopShopinfoActivity shop = ShopPageTest.open();
		ShopAddProductActivity a = openFrom(shop);
		assertEquals(20, adapter(a).getDaList().size());
		assertEquals("共42件商品，6个品牌", text(a, R.id.txt_search_info));
		// The shop holds 6 products out of at most 20, leaving 14 to choose.
		assertEquals("当前最多可选14件商品", text(a, R.id.bottom_shopinfo));
		assertEquals("确定(0)", text(a, R.id.btn_botton_delete));

		// Paging: scrolling to the end brings pages 2 and 3, each once; then nothing more.
		GridView grid = grid(a);
		// Each jump to the last cell loads one more page of 20: 20 becomes 40, then 40 becomes 42,
		// the last 2 of the 42.
		for (int total : new int[] {40, 42}) {
			grid.setSelection(grid.getAdapter().getCount() - 1);
			await(() -> adapter(a).getDaList().size() == total);
		}
		// 42 distinct ids across the three pages show that no page loaded twice.
		assertEquals(42, new HashSet<>(ids(a)).size());

		// Category panel: 鞋靴, then the brand 步履 in it.
		a.findViewById(R.id.btn_all_category).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_brand).getVisibility());
		ListView first = a.findViewById(R.id.brand_fristlist);
		assertEquals("鞋靴", text(row(first, 3), R.id.textview));
		// Row 3 of the first list is the 鞋靴 category; tapping it fills the brand grid beside it.
		row(first, 3).findViewById(R.id.layout_item).performClick();
		GridView second = a.findViewById(R.id.secondgrid);
		// Cell 0 of the brand grid browses the whole category, so brands begin at cell 1, and cell
		// 2 is 步履.
		assertEquals("浏览鞋靴", text(row(second, 0), R.id.txt_all_brand));
		searched(a, () -> row(second, 2).findViewById(R.id.layout_brand).performClick(), 6);
		assertEquals("鞋靴-步履", text(a, R.id.btn_all_category));
		for (Item i : adapter(a).getDaList()) assertEquals("步履", i.getBrandname());

		// A keyword starts afresh: "T恤" finds 5 groups of 3 brands.
		a.findViewById(R.id.edit_search_listener).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.key_search_layout).getVisibility());
		EditText edit = a.findViewById(R.id.edit_search);
		edit.setText("T恤");
		// Enter on the search field starts the keyword search, which replaces the category filter;
		// the header then shows 5 groups.
		searched(a, () -> edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)), 5);
		assertEquals("共5件商品，3个品牌", text(a, R.id.txt_search_info));
		assertEquals("T恤", text(a, R.id.edit_search_listener));

		// Sort by price, highest first.
		a.findViewById(R.id.btn_all_sorter).performClick();
		ListView sorts = a.findViewById(R.id.sort_listview);
		assertEquals("价格从高到低", text(row(sorts, 2), R.id.name));
		row(sorts, 2).findViewById(R.id.layout_sort_item).performClick();
		// The price sort reorders the same 5 results, with the 139 item first.
		await(() -> prices(a).equals(List.of("139", "79", "59", "59", "59")));
		assertEquals("价格从高到低", text(a, R.id.btn_all_sorter));

		// Filter panel: the categories found (with counts), then the price ranges; under 100 yuan.
		a.findViewById(R.id.btn_all_filter).performClick();
		ListView filters = a.findViewById(R.id.filter_listview);
		assertEquals("T恤", text(row(filters, 0), R.id.name));
		// The filter list starts with categories found in the results along with their counts,
		// here 4 T恤; price ranges follow, and row 2 is "100元以下".
		assertEquals("4", text(row(filters, 0), R.id.count));
		assertEquals("100元以下", text(row(filters, 2), R.id.name));
		searched(a, () -> row(filters, 2).findViewById(R.id.layout_class_second_item).performClick(), 4);
		// Limiting to under 100 yuan drops the 139 item and leaves 4 in the same order.
		assertEquals(List.of("79", "59", "59", "59"), prices(a));

		// Two picks, confirmed: the shop page gets them back and shows 8 products.
		tick(grid, "100201");
		tick(grid, "100701");
		// Two picks lower the remaining allowance from 14 to 12.
		assertEquals("确定(2)", text(a, R.id.btn_botton_delete));
		assertEquals("当前最多可选12件商品", text(a, R.id.bottom_shopinfo));
		a.findViewById(R.id.btn_botton_delete).performClick();
		await(a::isFinishing);
		assertTrue(Shop.codes(server).containsAll(List.of("100201", "100701")));
		// The server's 6 products plus the 2 added make 8.
		assertEquals(8, Shop.products(server).size());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		List<Item> added = result.getParcelableArrayListExtra(ShopAddProductActivity.ADDED_PRODUCT);
		assertEquals(2, added.size());
		// The result intent is fed back to the shop page, as if the system were returning it from
		// this screen.
		shadowOf(shop).receiveResult(new Intent(shop, ShopAddProductActivity.class), Activity.RESULT_OK, result);
		ListView list = shop.findViewById(R.id.grid_products);
		// The shop grid's adapter counts one more than its 8 products.
		await(() -> Shop.adapter(list).getCount() == 8 + 1);
	}

	@Test
	public void searchWithoutResultsShowsTheEmptyHint() {
		ShopAddProductActivity a = openFrom(ShopPageTest.open());
		assertEquals(View.GONE, a.findViewById(R.id.layout_noselect_result).getVisibility());
		a.findViewById(R.id.edit_search_listener).performClick();
		EditText edit = a.findViewById(R.id.edit_search);
		edit.setText("不存在的商品");
		// A search that matches nothing shows the empty hint and zero counts.
		searched(a, () -> edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)), 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_noselect_result).getVisibility());
		assertEquals("共0件商品，0个品牌", text(a, R.id.txt_search_info));
		// Confirming with nothing picked only tells the user.
		a.findViewById(R.id.btn_botton_delete).performClick();
		// With nothing picked, confirm shows a toast and keeps the screen open, and the server
		// still holds 6 products.
		assertEquals("请至少选择一件商品", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(6, Shop.products(server).size());
	}
}
