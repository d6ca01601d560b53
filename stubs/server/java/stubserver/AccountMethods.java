/*
 * Part of the local stand-in for the app's backend (stubs/server): account methods (register,
 * log in and out, forgotten password), the version check, feedback and the app's logs.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Reply;

@SuppressWarnings("unchecked")
public final class AccountMethods {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountMethods() {
    }

    /** The last code sent to a mobile for a purpose ("reg", or the codeType), as an SMS would carry it. */
    public static Map<String, String> codes(State st) {
        return (Map<String, String>) st.bag("account").computeIfAbsent("codes", k -> new ConcurrentHashMap<String, String>());
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static Reply sendCode(State st, String mobile, String purpose) {
        if (mobile.length() != 11) return Reply.fail(400, "手机号码格式不正确");
        // No SMS is sent: the six-digit code is only written to the server log and kept in codes()
        // under mobile|purpose, where it can be read back.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes(st).put(mobile + "|" + purpose, code);
        StubServer.LOG.info("SMS to " + mobile + ": code " + code);
        return Reply.ok(null);
    }

    private static boolean codeMatches(State st, String mobile, String purpose, String code) {
        String sent = codes(st).get(mobile + "|" + purpose);
        return sent != null && sent.equals(code);
    }

    private static Reply signedIn(State st, Map<String, Object> account) {
        String session = st.openSession(account);
        return Reply.ok(null).with("sessionId", session).with("casting", State.casting(account));
    }

    public static void register(StubServer s) {
        State st = s.state;
        s.on("customer.IsRegisted", r -> st.accounts.containsKey(digits(r.get("mobile")))
                ? Reply.fail(401, "该手机号已注册") : Reply.ok(null));
        s.on("customer.GetRegisterCode", r -> {
            String mobile = digits(r.get("mobile"));
            if (st.accounts.containsKey(mobile)) return Reply.fail(401, "该手机号已注册");
            return sendCode(st, mobile, "reg");
        });
        s.on("customer.IsRegCodePassed", r -> codeMatches(st, digits(r.get("mobile")), "reg", r.get("checkcode"))
                ? Reply.ok(null) : Reply.fail(400, "验证码错误"));
        s.on("customer.reg", r -> {
            String mobile = digits(r.get("username"));
            String password = r.get("password", "");
            if (st.accounts.containsKey(mobile)) return Reply.fail(401, "该手机号已注册");
            if (!codeMatches(st, mobile, "reg", r.get("checkcode"))) return Reply.fail(400, "验证码错误");
            if (password.length() < 6 || password.length() > 16) return Reply.fail(400, "密码长度应为6-16位");
            codes(st).remove(mobile + "|reg");
            return signedIn(st, st.createAccount(mobile, password));
        });
        s.on("customer.login", r -> {
            Map<String, Object> a = st.accounts.get(digits(r.get("username")));
            if (a == null) return Reply.fail(400, "该手机号尚未注册");
            if (!a.get("password").equals(r.get("password"))) return Reply.fail(400, "用户名或密码错误");
            return signedIn(st, a);
        });
        s.on("customer.loginout", r -> {
            st.closeSession(r.get("sessionid"));
            return Reply.ok(null);
        });
        s.on("customer.getValidationCode", r -> {
            String mobile = digits(r.get("mobile"));
            if (!st.accounts.containsKey(mobile)) return Reply.fail(400, "该手机号尚未注册");
            return sendCode(st, mobile, r.get("codeType", "2"));
        });
        s.on("customer.checkVerificationCode", r -> codeMatches(st, digits(r.get("mobile")), r.get("codeType", "2"), r.get("checkcode"))
                ? Reply.ok(null) : Reply.fail(400, "验证码错误"));
        s.on("customer.submitNewPwd", r -> {
            String mobile = digits(r.get("mobile"));
            Map<String, Object> a = st.accounts.get(mobile);
            String password = r.get("password", "");
            if (a == null) return Reply.fail(400, "该手机号尚未注册");
            if (!codeMatches(st, mobile, "2", r.get("checkcode"))) return Reply.fail(400, "验证码错误");
            if (!password.equals(r.get("comfirmPwd")) || password.length() < 6) return Reply.fail(400, "两次输入的密码不一致或过短");
            a.put("password", password);
            codes(st).remove(mobile + "|2");
            return Reply.ok(null);
        });
        s.on("system.checknewversion", r -> {
            // The answer rests on seed.json's version entry: a client below minimum gets 2, below
            // current gets 1, else 0; for example client 1.2 against minimum 1.10 compares 2 with
            // 10, so the result is 2.
            Map<String, Object> v = (Map<String, Object>) State.data("seed.json");
            v = (Map<String, Object>) v.get("version");
            String client = r.get("client_v", "0");
            int result = compare(client, (String) v.get("minimum")) < 0 ? 2
                    : compare(client, (String) v.get("current")) < 0 ? 1 : 0;
            String message = result == 0 ? "已是最新版本" : "发现新版本 " + v.get("current") + "：" + v.get("notes");
            return Reply.ok(State.map("result", result, "message", message));
        });
        s.on("feedback.submitfeedback", r -> {
            if (r.get("Feedback", "").trim().isEmpty()) return Reply.fail(400, "请填写反馈内容");
            list(st, "feedback").add(State.map("feedback", r.get("Feedback"), "contact", r.get("Contact", ""),
                    "mobileType", r.get("MobileType", ""), "signal", r.get("Signal", "")));
            return Reply.ok(null);
        });
        s.on("AppLogs.RecordLogs", r -> {
            list(st, "logs").add(new java.util.LinkedHashMap<>(r.params));
            return Reply.ok(null);
        });
    }

    public static List<Object> list(State st, String name) {
        return (List<Object>) st.bag("account").computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    /** Compares dotted version numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(digits(x[i]).isEmpty() ? "0" : digits(x[i])) : 0;
            int q = i < y.length ? Integer.parseInt(digits(y[i]).isEmpty() ? "0" : digits(y[i])) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
