/*
 * Checks the product sort screen opened from the shop page. Drags are simulated by sending down,
 * move and up touch events from a row's handle to the middle of another row. The tests check the
 * on-screen order, the codes saved on the server, and the parcelled list returned to the shop
 * page. The second test checks that rows without a handle cannot be moved or dropped onto, and
 * that the saved order is read back by fresh screens.
 */
package com.fenvonix.app.shop;

import static com.fenvonix.app.shop.Shop.await;
import static com.fenvonix.app.shop.Shop.row;
import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenvonix.app.R;
import com.fenvonix.app.start.Screens;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.bean.Product;
import com.fenvonix.app.ui.ProductDetailMainActivity;
import com.fenvonix.app.ui.ProductSortOrderActivity;
import com.fenvonix.app.ui.ShopShopinfoActivity;
import com.fenvonix.app.views.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sorting the shop's products: on-sale ones are dragged by their handle, the rest stay locked below. */
@RunWith(RobolectricTestRunner.class)
public class ProductSortTest extends SignedInTest {

	private static ProductSortOrderActivity openFrom(ShopShopinfoActivity shop) {
		shop.findViewById(R.id.shop_menu_sort).performClick();
		ProductSortOrderActivity a = Screens.follow(shop, ProductSortOrderActivity.class);
		ListView list = a.findViewById(R.id.sortlist);
		// Rows must be laid out before drag uses getChildAt, so the wait includes at least 3 child
		// views.
		await(() -> list.getAdapter() != null && list.getChildCount() >= 3);
		return a;
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		// Each adapter item is a space-separated string and token 1 is kept, so "A B C" gives "B".
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((String) list.getAdapter().getItem(i)).split(" ")[1]);
		return out;
	}

	/** A finger on the row's drag handle, moved to the middle of another row and lifted. */
	private static void drag(DragSortListView list, int from, int to) {
		// getChildAt counts visible rows, so from and to match adapter positions only while the
		// list is scrolled to the top.
		View handle = list.getChildAt(from).findViewById(R.id.drag_handle);
		Rect r = new Rect();
		handle.getDrawingRect(r);
		// Converts the handle's own rectangle into list coordinates, so the down event lands on
		// the handle's centre.
		list.offsetDescendantRectToMyCoords(handle, r);
		float x = r.centerX();
		float y = r.centerY();
		float toY = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// All three events share the handle's x; only y moves, to the middle of the target row,
		// with 50 ms between each step.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void dragSortsTheProductsAndTheShopPageTakesTheNewOrder() {
		ShopShopinfoActivity shop = ShopPageTest.open();
		ProductSortOrderActivity a = openFrom(shop);
		DragSortListView list = a.findViewById(R.id.sortlist);
		assertEquals("商品排序", text(a, R.id.title));
		assertEquals(List.of("春季碎花连衣裙", "纯棉圆领T恤", "透气跑步鞋", "真皮托特包", "亚麻长裙", "一脚蹬帆布鞋"), names(list));
		// Row 4 is a locked item, so its drag handle is hidden.
		assertEquals(View.GONE, row(list, 4).findViewById(R.id.drag_handle).getVisibility());

		// Dragging row 0 onto row 2 inserts it at position 2 and moves the two rows between up by
		// one.
		drag(list, 0, 2);
		assertEquals(List.of("纯棉圆领T恤", "透气跑步鞋", "春季碎花连衣裙", "真皮托特包", "亚麻长裙", "一脚蹬帆布鞋"), names(list));
		a.findViewById(R.id.action).performClick();
		await(a::isFinishing);
		// Saving sends the new order to the server, where the shop's codes follow the on-screen
		// order.
		assertEquals(List.of("100202", "100801", "100101", "101201", "100401", "101101"), Shop.codes(server));

		// The list comes back to the shop page parcelled, voice clips included.
		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Parcel p = Parcel.obtain();
		// Writing the result to a Parcel and reading it back checks that every product field
		// survives the trip between screens.
		result.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		shadowOf(shop).receiveResult(new Intent(shop, ProductSortOrderActivity.class), Activity.RESULT_OK, copy);
		ListView products = shop.findViewById(R.id.grid_products);
		assertEquals("优衣坊 纯棉圆领T恤 黑色", text(row(products, 0), R.id.shop_info_name));
		row(products, 0).findViewById(R.id.layout_prod_main).performClick();
		Intent detail = shadowOf(shop).getNextStartedActivity();
		assertEquals(ProductDetailMainActivity.class.getName(), detail.getComponent().getClassName());
		// The audio_time extra on the detail intent comes from the parcelled copy, which shows the
		// voice clip fields were kept.
		assertEquals("12", detail.getStringExtra("audio_time"));
		List<Product> sorted = copy.getParcelableArrayListExtra(ProductSortOrderActivity.EXTRA_PRODUCT_LIST);
		// Position 2 now holds the dragged dress, whose distributor product id came through the
		// parcel unchanged.
		assertEquals("10010101", sorted.get(2).getDistributorproductid());
	}

	@Test
	public void savedOrderIsReadBackAndLockedRowsStayPut() {
		ProductSortOrderActivity a = openFrom(ShopPageTest.open());
		DragSortListView list = a.findViewById(R.id.sortlist);
		// Dropping onto a sold-out row, or dragging one, changes nothing.
		drag(list, 0, 4);
		drag(list, 4, 0);
		assertEquals("春季碎花连衣裙", names(list).get(0));
		// Row 3 can still move, and dragging it to the top shifts rows 0 to 2 down by one.
		drag(list, 3, 0);
		a.findViewById(R.id.action).performClick();
		await(a::isFinishing);

		// Both the shop page and a new sort screen read the saved order back from the server.
		ShopShopinfoActivity shop = ShopPageTest.open();
		// The shop page is rebuilt from the server, so its first row shows the saved top product.
		assertEquals("拾光 真皮托特包 焦糖", text(row(shop.findViewById(R.id.grid_products), 0), R.id.shop_info_name));
		assertEquals(List.of("真皮托特包", "春季碎花连衣裙", "纯棉圆领T恤", "透气跑步鞋", "亚麻长裙", "一脚蹬帆布鞋"),
				names(openFrom(shop).findViewById(R.id.sortlist)));
	}
}
