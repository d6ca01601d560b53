package com.fenvonix.app.start;

import android.os.SystemClock;
import com.fenvonix.app.ui.LaunchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ClockProbeTest extends Screens {
	@Test
	public void probe() {
		long t0 = SystemClock.elapsedRealtime();
		ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class);
		System.out.println("CLOCK build " + (SystemClock.elapsedRealtime() - t0));
		c.create();
		System.out.println("CLOCK create " + (SystemClock.elapsedRealtime() - t0));
		c.start();
		System.out.println("CLOCK start " + (SystemClock.elapsedRealtime() - t0));
		c.postCreate(null);
		System.out.println("CLOCK postcreate " + (SystemClock.elapsedRealtime() - t0));
		c.resume();
		System.out.println("CLOCK resume " + (SystemClock.elapsedRealtime() - t0));
		new Throwable().printStackTrace();
		c.visible();
		System.out.println("CLOCK visible " + (SystemClock.elapsedRealtime() - t0));
	}
}
