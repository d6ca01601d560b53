package com.fenvonix.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenvonix.app.Backend;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.ShareIntegralDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShareMethods;
import stubserver.StubServer;

/** The share points the app reports after a share (Customer.AddCustomerExtendInfo). */
@RunWith(RobolectricTestRunner.class)
public class SharePointsTest {

	public static class Screen extends StepActivity {
		@Override
		protected void createContent() {
			setContentView(new FrameLayout(this));
		}

		@Override
		protected void findViews() {
		}

		@Override
		protected void initData() {
		}

		@Override
		protected void setListener() {
		}

		@Override
		public void free() {
		}
	}

	private StubServer server;
	private Screen screen;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		screen = Robolectric.buildActivity(Screen.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Requests the points as the share screens do; true when the success listener runs. */
	private boolean report() {
		ShareIntegralDataManager dm = new ShareIntegralDataManager(screen);
		Bundle info = new Bundle();
		info.putString("constvalue", "4");
		info.putString("status", "2");
		info.putString("type", "1,2");
		final Boolean[] ok = new Boolean[1];
		dm.setOnRequestSuccessListener(() -> ok[0] = true);
		dm.setOnRequestFailListener(() -> ok[0] = false);
		assertTrue(dm.fetchData(ShareIntegralDataManager.CUSTOMER_ADDCUSTOMEREXTENDINFO, info));
		Backend.await(() -> ok[0] != null);
		return ok[0];
	}

	@Test
	public void eachShareAddsItsPointsToTheAccount() {
		Backend.signIn(server, screen);
		assertTrue(report());
		assertTrue(report());
		assertEquals(8, ShareMethods.total(server.state, Backend.MOBILE));
		assertEquals("1,2", ShareMethods.points(server.state, Backend.MOBILE).get(1).get("type"));
	}

	@Test
	public void notSignedIn_failsAndRecordsNothing() {
		assertFalse(report());
		assertEquals(0, ShareMethods.total(server.state, Backend.MOBILE));
	}
}
