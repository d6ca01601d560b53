/*
 * Support for Robolectric tests. start() clears cached singletons, starts a StubServer and points
 * URLManager's static URLs at it. signIn opens a session for the seeded account and stores it in
 * the app's preferences, as a login would. await pumps the main looper until a condition holds.
 * start() has to run before signIn, which reads the server's state.
 */
package com.fenvonix.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenvonix.app.net.Connectivity;
import com.fenvonix.app.protocal.URLManager;
import com.fenvonix.app.tools.JPrefreUtil;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/** Test helper: the stub backend on a free local port, with the app pointed at it. */
public final class Backend {
    /**
     * The seeded account's mobile number; signIn looks it up in server.state.accounts.
     */
    public static final String MOBILE = "13800000000";
    public static final String PASSWORD = "123456";

    private Backend() {
    }

    public static StubServer start() throws Exception {
        // Robolectric keeps static fields from test to test: drop the singletons that hold an earlier test's context.
        clear(JPrefreUtil.class, "sInstance");
        clear(Connectivity.class, "instance");
        StubServer server = new StubServer();
        // Port 0 asks for any free port, which is why the URLs below are built from server.base().
        server.start(0);
        // These are static fields, so they keep pointing at this server until the next start().
        URLManager.ServiceString = server.base() + StubServer.SERVICE_PATH + "?_a=1";
        URLManager.FileString = server.base() + StubServer.FILE_PATH + "?_a=1";
        URLManager.VideoString = server.base() + StubServer.VIDEO_PATH + "?_a=1";
        URLManager.CACHE_PAGE = server.base() + "/cache.html";
        URLManager.SETTING_PAGE = server.base() + "/services/setting.html";
        URLManager.HTML5_ADDNEW = server.base() + "/List/Index20?casting=";
        URLManager.HTML5_MYSHOP = server.base() + "/shop/pindex?casting=";
        return server;
    }

    private static void clear(Class<?> type, String field) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The null target is allowed because the field is static; the singleton is left null for
        // its next lookup.
        f.set(null, null);
    }

    /** Signs the seeded account in, as a login would leave the app's preferences. */
    public static Map<String, Object> signIn(StubServer server, Context context) {
        Map<String, Object> account = server.state.accounts.get(MOBILE);
        // The session is opened in the stub's state first, so the id written to preferences is one
        // the server has issued.
        String session = server.state.openSession(account);
        JPrefreUtil prefs = JPrefreUtil.getInstance(context);
        prefs.setSessionId(session);
        prefs.setTelephoneNum(MOBILE);
        prefs.setCasting(State.casting(account));
        return account;
    }

    /** Runs the main looper until the condition holds, waiting for network threads (10 s at most). */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10 s of wall-clock time. Each round idles the looper, checks the
        // condition, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs everything queued on the main looper, including callbacks that background
            // threads posted since the last round.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The timeout is checked after the condition, so a condition that holds on the last
            // round still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
