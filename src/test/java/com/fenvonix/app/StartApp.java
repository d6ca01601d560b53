/*
 * Boots the app in Robolectric the way the launcher would. It starts the stub backend, resolves
 * the launcher activity from the manifest, runs it, lets the splash's delayed work run, then
 * builds whichever screen the splash started and prints its visible texts. The server is stopped
 * in finally whatever the outcome.
 */
package com.fenvonix.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start (README): the backend stand-in on a free local port with the app pointed at it, then the app as
 * Android starts it (the manifest's Application, then its launcher activity); the splash runs, and the screen
 * it lands on is printed with its visible texts. Run alone: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer server = Backend.start();
        try {
            // This is the same query a launcher makes: MAIN plus LAUNCHER, limited to this app's
            // package. found.get(0) takes the first match, so a manifest with none fails here with
            // IndexOutOfBoundsException.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            System.out.println("backend: " + server.base() + "; application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Activity splash = Robolectric.buildActivity(launcher, main).setup().get();
            System.out.println("started " + launcher.getSimpleName() + ", splash running");
            // Advances the paused main looper's clock by three seconds so the splash's posted and
            // delayed steps run; a splash that waits longer leaves next null and fails the
            // assertion below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertNotNull("the splash opened no screen", next);
            // Robolectric records started activities instead of launching them, so the landed
            // screen is built by hand from the recorded intent's component class and the intent
            // itself.
            Activity landed = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            StringBuilder texts = new StringBuilder();
            collect(landed.getWindow().getDecorView(), texts);
            System.out.println("landed on " + landed.getClass().getSimpleName() + ": " + texts);
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first walk that skips a hidden view together with its whole subtree and appends each
     * non-empty TextView text, joined by " | ". Buttons and EditTexts are TextViews, so they count
     * too.
     */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(out.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
