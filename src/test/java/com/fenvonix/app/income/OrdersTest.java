/*
 * Robolectric tests for order management. setUp opens the list and waits for its expandable
 * adapter, and groups reads the current number of day groups. The tests switch state tabs, page
 * with the Ui drags, and open an order's detail either from a row or directly from an intent
 * carrying its number. One test empties the stub's order list to reach the empty hint.
 */
package com.fenvonix.app.income;

import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.start.Screens;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.pullrefresh.PullToRefreshExpandable;
import com.fenvonix.app.ui.Ident_DetailInfo_Activity;
import com.fenvonix.app.ui.Indent_ManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Order management: orders by state in date groups, paging to the end, and one order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends SignedInTest {
	private Indent_ManageActivity orders;
	private PullToRefreshExpandable list;
	private ExpandableListView lv;

	@Before
	public void setUp() throws Exception {
		orders = Robolectric.buildActivity(Indent_ManageActivity.class).setup().get();
		list = orders.findViewById(R.id.ident_managelistview);
		lv = list.getRefreshableView();
		// Every test starts only after the first state's orders have been adapted.
		Backend.await(() -> lv.getExpandableListAdapter() != null);
	}

	private int groups() {
		return lv.getExpandableListAdapter().getGroupCount();
	}

	@Test
	public void showsAnOrdersDetailWithItsPackages() {
		// The 完成 state's first page holds 3 day groups.
		orders.findViewById(R.id.btn_identtextsuccess).performClick();
		Backend.await(() -> groups() == 3);
		// Lets the list lay out its children so getChildAt returns rows.
		Ui.settle();
		assertEquals(View.INVISIBLE, orders.findViewById(R.id.ident_nonelayout).getVisibility());
		View first = lv.getChildAt(1); // group 0's first order
		first.findViewById(R.id.ident_borderlayout).performClick();
		Ident_DetailInfo_Activity a = Screens.follow(orders, Ident_DetailInfo_Activity.class);
		Backend.await(() -> text(a, R.id.deta_successtext).equals("交易成功"));
		assertEquals("姓名：赵敏", text(a, R.id.identdetail_infoname));
		// 1205.00 less the 10.00 red packet gives the 1195.00 actually paid.
		assertEquals("订单金额：￥1205.00", text(a, R.id.ident_detailinfo_fukuantext));
		assertEquals("红包抵扣：￥10.00", text(a, R.id.ident_detailinfo_redbagtext));
		assertEquals("实付款：￥1195.00", text(a, R.id.ident_detailinfo_shijitext));
		assertEquals("￥120.50", text(a, R.id.ident_detailinfo_shouyitext));
		LinearLayout products = a.findViewById(R.id.express_productitem_linear);
		assertEquals(2, products.getChildCount());
		assertEquals("成交价：￥306.00", text(products.getChildAt(1), R.id.ident_detailitem_productmoney));
		// The order track has 5 entries, and the waybill section is shown.
		assertEquals(5, ((LinearLayout) a.findViewById(R.id.ordertrack_linearview)).getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ident_yundanview).getVisibility());
		LinearLayout packages = a.findViewById(R.id.expresslinerview);
		assertEquals(2, packages.getChildCount());
		// The second package has its own tracking number and holds the scarf.
		assertEquals("快递单号：YT8800112234", text(packages.getChildAt(1), R.id.expresslinerview_textnumber));
		assertEquals("丝巾", text(packages.getChildAt(1), R.id.expressliner_shopname));

		// An order with freight: the order amount includes it.
		Ident_DetailInfo_Activity freight = Robolectric.buildActivity(Ident_DetailInfo_Activity.class,
				new Intent().putExtra("number", "SO2612100001")).setup().get();
		// The detail is opened directly from an intent carrying the order number in "number". Here
		// the order amount includes the freight.
		Backend.await(() -> text(freight, R.id.deta_successtext).equals("交易成功"));
		assertEquals("订单金额：￥965.00", text(freight, R.id.ident_detailinfo_fukuantext));
	}

	@Test
	public void pullUpStopsAtTheLastPageAndPullDownStartsOver() {
		orders.findViewById(R.id.btn_identtextsuccess).performClick();
		Backend.await(() -> groups() == 3);
		Ui.settle();
		lv.setSelection(lv.getCount() - 1);
		Ui.pull(list, true);
		// Also waits for the loading flag to clear, because a pull made while loading is still in
		// progress would not test the end of the list.
		Backend.await(() -> groups() == 5 && !list.isPullLoading());
		Ui.settle();
		lv.setSelection(lv.getCount() - 1);
		Ui.pull(list, true); // no further page: the pull ends without a request
		assertFalse(list.isPullLoading());
		Ui.settle();
		// The group count stays at 5 after the extra pull.
		assertEquals(5, groups());
		// Back at the top, a downward pull reloads the first page, which leaves 3 groups once
		// refreshing ends.
		lv.setSelection(0);
		Ui.pull(list, false);
		Backend.await(() -> groups() == 3 && !list.isPullRefreshing());
	}

	@Test
	public void anEmptyStateShowsTheNoOrdersHint() {
		// Replaces the stored orders for shop 1001 with an empty list. The fail tab then shows the
		// no-orders hint and no groups.
		server.state.bag("income").put("orders:1001", new java.util.ArrayList<>());
		orders.findViewById(R.id.btn_identtextfail).performClick();
		Backend.await(() -> orders.findViewById(R.id.ident_nonelayout).getVisibility() == View.VISIBLE);
		assertEquals(0, groups());
	}
}
