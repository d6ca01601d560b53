/*
 * Base of the start tests: before every test it starts a fresh stub server through Backend and
 * sets the default locale to China, and after the test it restores the old locale and stops the
 * server. The static helpers find views by id to read, type into and tap them. awaitStarted and
 * follow turn "this tap started a screen" into a checked intent or a built activity, and they wait
 * through Backend.await so server replies can arrive first. The helpers cast views to the type
 * they expect, so a wrong id shows up as a ClassCastException or NullPointerException, not as a
 * failed assertion.
 */
package com.fenvonix.app.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.app.Backend;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The start tests' server, and what tests do to screens (read, type, follow the screen a tap opened). */
public abstract class Screens {
	/**
	 * Replaced by startServer before every test; subclasses read its state to check what the app
	 * sent.
	 */
	protected StubServer server;
	/**
	 * The default locale from before the test, put back in stopServer so that later tests run with
	 * it again.
	 */
	private Locale locale;

	@Before
	public void startServer() throws Exception {
		locale = Locale.getDefault();
		Locale.setDefault(Locale.CHINA); // the phone fields format numbers as in China
		server = Backend.start();
	}

	@After
	public void stopServer() {
		Locale.setDefault(locale);
		server.stop();
	}

	protected void signIn() {
		// Uses this test's server and the Robolectric application, so it can only run after
		// startServer.
		Backend.signIn(server, RuntimeEnvironment.getApplication());
	}

	public static String text(Activity a, int id) {
		// The cast to TextView also covers EditText and Button ids, since both extend TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The drawable resource that the image view's bitmap was decoded from (0: no bitmap). */
	public static int picture(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// Only a BitmapDrawable carries a bitmap whose Robolectric shadow records the resource it
		// was decoded from; any other drawable, or none, gives 0. For example, a level icon set
		// from small_lv_5 returns R.drawable.small_lv_5.
		return d instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromResId() : 0;
	}

	/** Types the text one key at a time, as a user would. */
	static void type(Activity a, int id, String text) {
		EditText e = a.findViewById(id);
		for (char c : text.toCharArray()) {
			// Appending one character at a time runs the field's text watchers once per key, so
			// input formatting happens as it would while typing; 13900000001 comes back as 139
			// 0000 0001.
			e.append(String.valueOf(c));
		}
	}

	static void click(Activity a, int id) {
		// performClick runs the listener at once on the test thread; anything it sends to the
		// server is waited for later, by awaitStarted or Backend.await.
		a.findViewById(id).performClick();
	}

	/** Waits (network included) until `from` has started a screen, asserts it is the target and returns its intent. */
	public static Intent awaitStarted(Activity from, Class<?> target) {
		// Peeking leaves the intent queued; getNextStartedActivity below removes it, so each
		// started screen can be taken once, and a second call waits for the next one.
		Backend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		// Only an intent that names a component can pass this check.
		assertEquals(target.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Starts the target screen the way `from` asked for it. */
	public static <T extends Activity> T follow(Activity from, Class<T> target) {
		// Building the target from the intent that was started hands the new screen the caller's
		// extras, as Android would.
		return Robolectric.buildActivity(target, awaitStarted(from, target)).setup().get();
	}

	static void idle(long millis) {
		// Moves the main looper's clock forward and runs posted and delayed work that falls due in
		// that span; StartTest uses this to get past the splash delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
