/*
 * Checks the data analysis screens against figures counted independently from shop 1001 in
 * analysis.json. setUp rebuilds the expected per-day sums and totals before each test. The main
 * screen's chart taps must pass the right total to the detail screen. The detail lists must show
 * per-day rows, load more on pull-up, and fetch the visitor total themselves when opened the way
 * home does. detail() mirrors those two ways of opening.
 */
package com.fenvonix.app.analysis;

import static com.fenvonix.app.start.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;
import com.fenvonix.app.ui.DataAnalisyDetailActivity;
import com.fenvonix.app.ui.DataAnalisysMainActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest extends SignedInTest {
	/** The seeded shop's sales per day (newest first), counted here from the data file. */
	private final TreeMap<LocalDate, double[]> days = new TreeMap<>((x, y) -> y.compareTo(x));
	/**
	 * Totals over all seeded orders and visits, summed in setUp; the screens are expected to show
	 * them truncated to int.
	 */
	private double totalAmount;
	private long totalVisits;
	private int orderCount;

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() throws Exception {
		Map<String, Object> shop = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) State
				.data("analysis.json")).get("shops")).get("1001");
		for (Object o : (List<Object>) shop.get("orders")) {
			Map<String, Object> m = (Map<String, Object>) o;
			// daysAgo is counted back from today, so orders group by calendar day; d[0] sums the
			// amounts and d[1] counts the orders. Example: orders of 12.5 and 7 with daysAgo 0
			// give today {19.5, 2}.
			double[] d = days.computeIfAbsent(LocalDate.now().minusDays((Long) m.get("daysAgo")), k -> new double[2]);
			d[0] += ((Number) m.get("amount")).doubleValue();
			d[1]++;
			totalAmount += ((Number) m.get("amount")).doubleValue();
			orderCount++;
		}
		for (Object o : (List<Object>) shop.get("visits")) {
			totalVisits += (Long) ((Map<String, Object>) o).get("count");
		}
	}

	/** Opens the detail screen as the charts do (type, amount, shopid) or as home's visitors tile does (type only). */
	private DataAnalisyDetailActivity detail(String type, Integer amount) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DataAnalisyDetailActivity.class)
				.putExtra("details_type", type);
		// The amount goes in as an int extra and shopid only comes with it, as on the chart path;
		// the home path sends the type alone.
		if (amount != null) i.putExtra("amount", (int) amount).putExtra("shopid", "1001");
		DataAnalisyDetailActivity a = Robolectric.buildActivity(DataAnalisyDetailActivity.class, i).setup().get();
		// Lets posted main-thread work run for half a second before the caller reads views.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return a;
	}

	@Test
	public void chartTapsOpenTheDetailWithTheTotal() {
		DataAnalisysMainActivity a = Robolectric.buildActivity(DataAnalisysMainActivity.class).setup().get();
		// The title text is awaited so the test clicks only after the screen has finished setting
		// up.
		Backend.await(() -> text(a, R.id.title).equals("数据分析"));
		a.findViewById(R.id.week_salecount).performClick();
		Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent sale = shadowOf(a).getNextStartedActivity();
		assertEquals("type_sale", sale.getStringExtra("details_type"));
		assertEquals("1001", sale.getStringExtra("shopid"));
		// The extra carries the total truncated, e.g. 1234.9 is passed as 1234.
		assertEquals((int) totalAmount, sale.getIntExtra("amount", -1));
		// getNextStartedActivity consumed the sale intent, so null here proves the tap started
		// exactly one screen.
		assertTrue(shadowOf(a).getNextStartedActivity() == null);
		a.findViewById(R.id.week_guest).performClick();
		Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals((int) totalVisits, shadowOf(a).getNextStartedActivity().getIntExtra("amount", -1));
	}

	@Test
	public void salesListShowsDaySumsAndPagesOnPullUp() {
		DataAnalisyDetailActivity a = detail("type_sale", (int) totalAmount);
		ListView list = a.findViewById(R.id.analysis_detailslistview);
		// The first page is expected to hold 20 rows.
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		assertEquals("销售额明细", text(a, R.id.title));
		assertEquals(String.valueOf((int) totalAmount), text(a, R.id.detail_top_content));
		Map.Entry<LocalDate, double[]> newest = days.firstEntry();
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals(newest.getKey().toString(), ((android.widget.TextView) row.findViewById(R.id.time)).getText());
		// 1e-6 is added before truncating so that a day sum such as 29.999999… from floating-point
		// additions still shows 30.
		assertEquals(String.valueOf((int) (newest.getValue()[0] + 1e-6)),
				((android.widget.TextView) row.findViewById(R.id.content)).getText());
		Drive.pullUp((PullToRefreshScrollView) a.findViewById(R.id.analysis_details_scrollview));
		// After the pull-up the list should hold one row per distinct seeded day.
		Backend.await(() -> list.getAdapter().getCount() == days.size());
	}

	@Test
	public void ordersListShowsCountsPerDay() {
		DataAnalisyDetailActivity a = detail("type_order", orderCount);
		ListView list = a.findViewById(R.id.analysis_detailslistview);
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
		assertEquals(String.valueOf(orderCount), text(a, R.id.detail_top_content));
		android.view.View row = list.getAdapter().getView(0, null, list);
		// d[1] is the order count of the newest day, shown as a whole number.
		assertEquals(String.valueOf((int) days.firstEntry().getValue()[1]),
				((android.widget.TextView) row.findViewById(R.id.content)).getText());
	}

	@Test
	public void visitorsListAsHomeOpensIt() {
		DataAnalisyDetailActivity a = detail("type_guest", null);
		// With no amount extra, the top figure can only come from a request, so the test waits
		// until it equals the seeded visit total.
		Backend.await(() -> text(a, R.id.detail_top_content).equals(String.valueOf(totalVisits)));
		ListView list = a.findViewById(R.id.analysis_detailslistview);
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("访客数明细", text(a, R.id.title));
		// The visitor list is expected to hold exactly 28 rows; this count is fixed here, not
		// derived from the seed.
		assertEquals(28, list.getAdapter().getCount());
	}
}
