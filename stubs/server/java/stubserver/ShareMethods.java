/*
 * Part of the local stand-in for the app's backend (stubs/server): the share methods.
 * Customer.AddCustomerExtendInfo adds the points of a share (constvalue) to the signed-in
 * account; the share bag keeps each account's entries ("points": mobile -> list) in order.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;

@SuppressWarnings("unchecked")
public final class ShareMethods {
    private ShareMethods() {
    }

    /** The share-point entries of an account ({constvalue, status, type, time}), oldest first. */
    public static List<Map<String, Object>> points(State st, String mobile) {
        Map<String, Object> byMobile = (Map<String, Object>) st.bag("share")
                .computeIfAbsent("points", k -> new java.util.concurrent.ConcurrentHashMap<String, Object>());
        return (List<Map<String, Object>>) byMobile.computeIfAbsent(mobile, k -> new ArrayList<Map<String, Object>>());
    }

    /** The sum of an account's share points. */
    public static int total(State st, String mobile) {
        int sum = 0;
        for (Map<String, Object> e : points(st, mobile)) {
            sum += (Integer) e.get("constvalue");
        }
        return sum;
    }

    public static void register(StubServer s) {
        State st = s.state;
        s.on("Customer.AddCustomerExtendInfo", r -> {
            Map<String, Object> account = r.account();
            if (account == null) return Reply.notSignedIn();
            int value;
            try {
                value = Integer.parseInt(r.get("constvalue", "").trim());
            } catch (NumberFormatException e) {
                return Reply.fail(400, "积分值不正确");
            }
            String mobile = (String) account.get("mobile");
            List<Map<String, Object>> list = points(st, mobile);
            synchronized (list) {
                list.add(State.map("constvalue", value, "status", r.get("status", ""), "type", r.get("type", ""),
                        "time", System.currentTimeMillis()));
                return Reply.ok(State.map("constvalue", value, "total", total(st, mobile)));
            }
        });
    }
}
