/*
 * Reports share points through ShareIntegralDataManager, just as the share screens do, and checks
 * what the server records. report() sends a fixed request and waits until either the success
 * listener or the fail listener sets the shared flag. One test signs in first and the other does
 * not. ShareMethods then totals the points stored for the account.
 */
package com.fenvonix.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.fenvonix.app.Backend;
import com.fenvonix.app.BackendTest;
import com.fenvonix.app.BlankScreen;
import com.fenvonix.app.protocal.ShareIntegralDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShareMethods;

/** The share points the app reports after a share (Customer.AddCustomerExtendInfo). */
@RunWith(RobolectricTestRunner.class)
public class SharePointsTest extends BackendTest {
	private BlankScreen screen;

	@Before
	public void setUp() throws Exception {
		screen = Robolectric.buildActivity(BlankScreen.class).setup().get();
	}

	/** Requests the points as the share screens do; true when the success listener runs. */
	private boolean report() {
		ShareIntegralDataManager dm = new ShareIntegralDataManager(screen);
		Bundle info = new Bundle();
		info.putString("constvalue", "4");
		info.putString("status", "2");
		info.putString("type", "1,2");
		// A one-element array lets the listener lambdas set a result from outside the method; null
		// means that neither listener has run yet.
		final Boolean[] ok = new Boolean[1];
		dm.setOnRequestSuccessListener(() -> ok[0] = true);
		dm.setOnRequestFailListener(() -> ok[0] = false);
		// fetchData returning true only shows that the request was sent; success or failure comes
		// later through a listener.
		assertTrue(dm.fetchData(ShareIntegralDataManager.CUSTOMER_ADDCUSTOMEREXTENDINFO, info));
		Backend.await(() -> ok[0] != null);
		return ok[0];
	}

	@Test
	public void eachShareAddsItsPointsToTheAccount() {
		Backend.signIn(server, screen);
		assertTrue(report());
		assertTrue(report());
		// Each report adds its constvalue of 4 points, so two reports total 8.
		assertEquals(8, ShareMethods.total(server.state, Backend.MOBILE));
		// Index 1 is the second recorded share, and it keeps the type string exactly as sent.
		assertEquals("1,2", ShareMethods.points(server.state, Backend.MOBILE).get(1).get("type"));
	}

	@Test
	public void notSignedIn_failsAndRecordsNothing() {
		// Without a sign-in the fail listener runs, and the server stores no points for the
		// account.
		assertFalse(report());
		assertEquals(0, ShareMethods.total(server.state, Backend.MOBILE));
	}
}
