/*
 * Drives the app's own request code against the stub server from a blank screen. A small
 * SceneDataManager subclass posts a single method through DataManager, which lets the cache modes
 * be compared by a counter in the answers. A second test checks the parameters added to every
 * post. A third runs PasscodeManager's resend countdown on the paused main looper.
 */
package com.fenvonix.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Environment;

import com.fenvonix.app.Backend;
import com.fenvonix.app.BackendTest;
import com.fenvonix.app.BlankScreen;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.orderjson.OrderJSONObject;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SceneDataManager;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.tools.PasscodeManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.State;
import stubserver.StubServer.Reply;

/** One request cycle through the app's own classes: managers, DataManager, its cache and RequestOptional. */
@RunWith(RobolectricTestRunner.class)
public class RequestCycleTest extends BackendTest {
	private BlankScreen screen;

	@Before
	public void setUp() throws Exception {
		screen = Robolectric.buildActivity(BlankScreen.class).setup().get();
	}

	/** Sends one scene and waits for its success (true) or fail (false) listener. */
	private static boolean call(SceneDataManager sdm, String scene, Bundle b) {
		// A one-element array lets the lambdas record the outcome; null means no listener has
		// fired yet, which is what the await polls for.
		final Boolean[] result = new Boolean[1];
		sdm.setOnRequestSuccessListener(() -> result[0] = true);
		sdm.setOnRequestFailListener(() -> result[0] = false);
		assertTrue(sdm.fetchData(scene, b));
		Backend.await(() -> result[0] != null);
		return result[0];
	}

	/** A scene that posts method=test.counter through DataManager with the given cache mode. */
	private static class CounterScene extends SceneDataManager {
		/**
		 * Cache mode for the next submit; set before each fetchData.
		 */
		DataManager.CACHEOPR mode;

		CounterScene(StepActivity a) {
			super(a);
		}

		@Override
		public Boolean fetchData(String c, Bundle params) {
			// Binds the data manager to this scene, the scene name and the last activity before
			// the form is submitted.
			getDataManager().setContext(this, c, getLastActivity());
			OrderJSONObject j = new OrderJSONObject();
			try {
				j.put("method", c);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			getDataManager().submitFormRequest(j, mode);
			return true;
		}

		int n() {
			// Reads n from the answer stored under the method name; with no such entry,
			// optJSONObject gives null and optInt throws NullPointerException.
			return getExistingList().optJSONObject("test.counter").optInt("n");
		}
	}

	@Test
	public void cacheModes_writeThenReadOffline_pairDeliversCacheThenNetwork() {
		// Reports external storage as mounted before any cache mode is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AtomicInteger hits = new AtomicInteger();
		// Each server hit increments the counter, so n shows which answer a result came from: 1
		// for the first hit, 2 for the second.
		server.on("test.counter", r -> Reply.ok(State.map("n", hits.incrementAndGet())));
		CounterScene scene = new CounterScene(screen);

		// W goes to the server (hits becomes 1) and stores the answer that the later cache reads
		// return.
		scene.mode = DataManager.CACHEOPR.W;
		assertTrue(call(scene, "test.counter", null));
		assertEquals(1, scene.n());

		// PAIR: the cached answer first, then the server's, each to the success listener.
		List<Integer> seen = new ArrayList<>();
		scene.mode = DataManager.CACHEOPR.PAIR;
		scene.setOnRequestSuccessListener(() -> seen.add(scene.n()));
		scene.fetchData("test.counter", null);
		Backend.await(() -> seen.size() == 2);
		// [1, 2]: the cache still held the W answer with n=1, then the network gave n=2. hits at 2
		// shows that PAIR made exactly one server call.
		assertEquals(List.of(1, 2), seen);
		assertEquals(2, hits.get());

		// R with the server gone: the cache (refreshed by PAIR) answers.
		server.stop();
		scene.mode = DataManager.CACHEOPR.R;
		// Removing the stored answer makes n() read what R delivers, not what PAIR left in the
		// list.
		scene.getExistingList().remove("test.counter");
		assertTrue(call(scene, "test.counter", null));
		assertEquals(2, scene.n());
	}

	@Test
	public void requestOptional_signsTimeWithAppKeyAndSendsSession() throws Exception {
		// Signing in first gives the app a session id to send, which is compared with the prefs
		// below.
		Backend.signIn(server, screen);
		List<Map<String, String>> posted = new ArrayList<>();
		server.on("test.echo", r -> {
			posted.add(r.params);
			return Reply.ok(null);
		});
		CounterScene scene = new CounterScene(screen);
		scene.mode = DataManager.CACHEOPR.NONE;
		assertTrue(call(scene, "test.echo", null));

		Map<String, String> p = posted.get(0);
		String t = p.get("timereq");
		assertTrue(t, t.matches("\\d{14}"));
		// The expected sign is the lowercase hex MD5 of os, timereq and appkey in that order;
		// %032x keeps leading zeros that BigInteger's plain hex would drop.
		byte[] md5 = MessageDigest.getInstance("MD5")
				.digest(("os=android&timereq=" + t + "&appkey=YOUR_APP_KEY").getBytes(StandardCharsets.UTF_8));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), p.get("sign"));
		assertEquals(JPrefreUtil.getInstance(screen).getSessionId(), p.get("sessionid"));
		assertEquals("android", p.get("os"));
		assertEquals("1.3.0", p.get("client_v"));
	}

	/** The resend countdown (PasscodeManager cancels its fresh timer before starting it) still runs 59..0, then completes. */
	@Test
	public void passcodeCountdown_runsAfterCancelThenStart() {
		List<Integer> ticks = new ArrayList<>();
		boolean[] done = new boolean[1];
		PasscodeManager pm = PasscodeManager.getInstance();
		pm.setOnCounterTickListener(ticks::add);
		pm.setCounterCompListener(() -> done[0] = true);
		// reset starts the countdown, but nothing ticks until the paused looper is idled.
		pm.reset();
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		// After 30 seconds of looper time the countdown has not completed.
		assertFalse(done[0]);
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		// 31 more seconds pass its end: 60 ticks, the first 59 and the last 0, one per value.
		assertTrue(done[0]);
		assertEquals(60, ticks.size());
		assertEquals(59, (int) ticks.get(0));
		assertEquals(0, (int) ticks.get(59));
	}
}
