/*
 * Walks from the shop page to the add-product screen and into promotion page 9002. It checks that
 * the first banner opens a web page and that each tap toggles a pick. It also checks that picks
 * travel back to the add screen and then into the shop. openFrom, grid and tap keep the promotion
 * page's views and waits in one place. State passes between screens only through result intents
 * and the stub server.
 */
package com.fenvonix.app.shop;

import static com.fenvonix.app.shop.Shop.await;
import static com.fenvonix.app.shop.Shop.row;
import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenvonix.app.R;
import com.fenvonix.app.start.Screens;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.ui.ProductInfoWebActivity;
import com.fenvonix.app.ui.ShopAddProductActivity;
import com.fenvonix.app.ui.ShopShopinfoActivity;
import com.fenvonix.app.ui.SpecialActivity;
import com.fenvonix.app.views.ScrollGridView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The promotion page 9002 (鞋靴特惠: 100801, already in the shop, 100901, 101001, 102701, 102001). */
@RunWith(RobolectricTestRunner.class)
public class SpecialTest extends SignedInTest {

	/** Opened from the add-product screen's second small banner, as a tap there does. */
	private static SpecialActivity openFrom(ShopAddProductActivity add) {
		GridView banners = add.findViewById(R.id.business_gridview);
		// Banners load asynchronously, so position 1 can only be clicked once both are in the
		// adapter.
		await(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
		// With a null view and id 0, performItemClick calls the item listener just as a tap on the
		// second banner would.
		banners.performItemClick(null, 1, 0);
		SpecialActivity a = Screens.follow(add, SpecialActivity.class);
		await(() -> grid(a).getAdapter() != null && text(a, R.id.title).length() > 0);
		return a;
	}

	/** The grid inside the pull-to-refresh scroll view (as tall as all its rows). */
	private static ScrollGridView grid(SpecialActivity a) {
		return a.findViewById(R.id.special_itemgridview);
	}

	private static void tap(SpecialActivity a, int cell) {
		row(grid(a), cell).findViewById(R.id.btn_add_remove_product).performClick();
		// A condition that is already true still idles the looper once for 10 ms. That lets the
		// click's posted work finish before the next check.
		await(() -> true);
	}

	@Test
	public void promotionPagePicksProductsBackToTheAddScreenAndIntoTheShop() {
		ShopAddProductActivity add = AddProductTest.openFrom(ShopPageTest.open());
		// The first small banner is a web page: it opens its own address.
		((GridView) add.findViewById(R.id.business_gridview)).performItemClick(null, 0, 0);
		Intent web = shadowOf(add).getNextStartedActivity();
		assertEquals(ProductInfoWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.shop.example/rules.html", web.getStringExtra("url"));

		SpecialActivity a = openFrom(add);
		assertEquals("鞋靴特惠", text(a, R.id.title));
		assertEquals("舒适鞋履 限时特惠", text(a, R.id.special_title));
		assertEquals(5, grid(a).getAdapter().getCount());
		assertEquals("￥299", text(row(grid(a), 0), R.id.shopinfo_cur_price));
		assertEquals("当前最多可选14件商品", text(a, R.id.businessbottom_shopinfo));
		tap(a, 0);
		// Cell 0 is 100801, which is already in the shop, so it is refused rather than picked.
		assertEquals("该商品已在你的店铺中", ShadowToast.getTextOfLatestToast());
		tap(a, 1);
		tap(a, 2);
		tap(a, 1);
		// Taps on cells 1, 2, 1 and 2 leave nothing picked. The final tap on cell 2 picks only
		// 101001, so the count is 1 and the free places drop by one, from 14 to 13.
		tap(a, 2); // every pick removed, then picked again
		tap(a, 2);
		assertEquals("确定(1)", text(a, R.id.business_botton_delete));
		assertEquals("当前最多可选13件商品", text(a, R.id.businessbottom_shopinfo));

		// Back: the add screen counts the pick and keeps it.
		a.findViewById(R.id.back).performClick();
		Intent back = shadowOf(a).getResultIntent();
		assertEquals("101001", back.getStringExtra(SpecialActivity.SPECIAL_SKUS));
		assertEquals("1", back.getStringExtra(SpecialActivity.SPECIAL_NUM));
		// Robolectric does not pass a result from one activity to another by itself. So the result
		// is handed to the add screen here, with SPECIAL_RESULT as the result code.
		shadowOf(add).receiveResult(new Intent(add, SpecialActivity.class), SpecialActivity.SPECIAL_RESULT, back);
		assertEquals("确定(1)", text(add, R.id.btn_botton_delete));

		// Again: the earlier pick shows ticked; one more, then "add" on the promotion page itself.
		SpecialActivity again = openFrom(add);
		ImageView ticked = row(grid(again), 2).findViewById(R.id.btn_add_remove_product);
		// The tick is identified by the drawable resource it was created from.
		assertEquals(R.drawable.v12tick_sign, shadowOf(ticked.getDrawable()).getCreatedFromResId());
		// Cell 3 is 102701, which becomes the second pick.
		tap(again, 3);
		assertEquals("确定(2)", text(again, R.id.business_botton_delete));
		again.findViewById(R.id.business_botton_delete).performClick();
		await(again::isFinishing);
		assertTrue(Shop.codes(server).containsAll(List.of("101001", "102701")));
		// The six products before, plus 101001 and 102701, make eight.
		assertEquals(8, Shop.products(server).size());
		assertEquals(ShopShopinfoActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
