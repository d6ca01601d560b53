package com.fenvonix.app.income;

import static com.fenvonix.app.income.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.pullrefresh.PullToRefreshExpandable;
import com.fenvonix.app.ui.MyIncomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyIncomeTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		Backend.signIn(server, RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void showsAmountsAndOrdersByState() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		MyIncomeActivity a = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
		Backend.await(() -> text(a, R.id.income_cancarry_number).equals("253.00")
				&& text(a, R.id.income_notassess_numbert).equals("68.70"));
		assertTrue(a.findViewById(R.id.income_carry_rebtn).isEnabled());
		PullToRefreshExpandable list = a.findViewById(R.id.ident_managelistview);
		ExpandableListView lv = list.getRefreshableView();
		try { Backend.await(() -> lv.getExpandableListAdapter() != null); } catch (AssertionError e) { try { java.lang.reflect.Field f = MyIncomeActivity.class.getDeclaredField("dateadapter"); f.setAccessible(true); System.out.println("DBG " + f.get(a) + " " + lv.getAdapter() + " " + lv.getExpandableListAdapter()); } catch (Exception x) { x.printStackTrace(); } throw e; }
		assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
		a.findViewById(R.id.btn_identtextsuccess).performClick();
		Backend.await(() -> lv.getExpandableListAdapter().getGroupCount() == 3);
		Ui.settle();
		lv.setSelection(lv.getCount() - 1);
		Ui.pull(list, true);
		Backend.await(() -> lv.getExpandableListAdapter().getGroupCount() == 5);
	}
}
