/*
 * Part of the local stand-in for the app's backend (stubs/server): the redbag methods.
 *
 * Each account's red-bag state (score and task progress for its level, cash bags, share batch,
 * timeline) is copied from data/redbag.json into the bag "redbag" under "account:<mobile>" when
 * first used (an account not in the file starts empty). Opening a cash bag marks it opened and adds
 * its money to the shop's withdrawable income once, through the income area's documented key:
 * bag("income") "extra:<shopId>" (a Double, yuan, summed).
 */
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

@SuppressWarnings("unchecked")
public final class RedBagMethods {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter LABEL = DateTimeFormatter.ofPattern("MM月dd日");

    private RedBagMethods() {
    }

    public static void register(StubServer s) {
        s.on("Redbag.competency", r -> {
            Map<String, Object> a = account(r);
            if (a == null) return Reply.notSignedIn();
            Map<String, Object> cash = State.map("iscompetency", false, "createdate", "", "money", "", "SignString", "",
                    "msouce", "");
            synchronized (a) {
                for (Map<String, Object> bag : (List<Map<String, Object>>) a.get("cashbags")) {
                    if (!Boolean.TRUE.equals(bag.get("opened"))) {
                        cash = State.map("iscompetency", true, "createdate", bag.get("createdate"), "money",
                                bag.get("money"), "SignString", bag.get("sign"), "msouce", bag.get("source"));
                        break;
                    }
                }
            }
            Map<String, Object> share = (Map<String, Object>) a.get("share");
            Map<String, Object> shareBag = State.map("iscompeteny", count(share) > 0, "count", String.valueOf(count(share)),
                    "link", link(r, share), "desc", share.get("desc"), "beathno", share.get("beathno"));
            return Reply.ok(State.map("cashredbag", cash, "shareredbag", shareBag));
        });
        s.on("RedBag.OpenRedBag", r -> {
            Map<String, Object> a = account(r);
            if (a == null) return Reply.notSignedIn();
            Map<String, Object> found = null;
            synchronized (a) {
                for (Map<String, Object> bag : (List<Map<String, Object>>) a.get("cashbags")) {
                    if (bag.get("sign").equals(r.get("signString"))) found = bag;
                }
                if (found == null) return Reply.fail(400, "红包不存在或已失效");
                if (Boolean.TRUE.equals(found.get("opened"))) return Reply.fail(400, "这个红包已经领取过了");
                found.put("opened", true);
            }
            double money = Double.parseDouble((String) found.get("money"));
            s.state.bag("income").merge("extra:" + r.account().get("shopId"), money,
                    (x, y) -> ((Number) x).doubleValue() + ((Number) y).doubleValue());
            String mobile = (String) r.account().get("mobile");
            List<Object> lotterys = (List<Object>) s.state.bag("redbag").computeIfAbsent("winners",
                    k -> Collections.synchronizedList(new ArrayList<>((List<Object>) seed().get("winners"))));
            lotterys.add(0, State.map("cellphone", mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4),
                    "money", found.get("money"), "desc", "现金红包"));
            List<Object> shown;
            synchronized (lotterys) {
                shown = new ArrayList<>(lotterys.subList(0, Math.min(10, lotterys.size())));
            }
            return Reply.ok(State.map("money", found.get("money"), "lotterys", shown));
        });
        s.on("customer.customerlevel", r -> {
            Map<String, Object> a = account(r);
            if (a == null) return Reply.notSignedIn();
            List<Object> levels = (List<Object>) seed().get("levels");
            long score = ((Number) a.get("score")).longValue();
            int level = level(a);
            boolean top = level >= levels.size();
            long toNext = top ? 0 : ((Number) levels.get(level)).longValue() - score;
            List<Object> alist = new ArrayList<>();
            Map<String, Object> progress = (Map<String, Object>) a.get("progress");
            for (Object o : (List<Object>) seed().get("tasks")) {
                Map<String, Object> t = State.map();
                t.putAll((Map<String, Object>) o);
                long done = ((Number) progress.getOrDefault(t.get("type"), 0L)).longValue();
                long aim = ((Number) t.get("aimvalue")).longValue();
                t.put("pfvalue", String.valueOf(done));
                t.put("aimvalue", String.valueOf(aim));
                t.put("isok", done >= aim);
                alist.add(t);
            }
            return Reply.ok(State.map("clevel", String.valueOf(level), "nlevel", String.valueOf(top ? level : level + 1),
                    "cscore", String.valueOf(score), "dscore", String.valueOf(toNext), "alist", alist));
        });
        s.on("RedBag.TimeLine", r -> {
            Map<String, Object> a = account(r);
            if (a == null) return Reply.notSignedIn();
            List<Map<String, Object>> all = (List<Map<String, Object>>) a.get("timeline");
            int size = Math.max(1, r.getInt("pagesize", 10));
            List<Object> items = new ArrayList<>();
            LocalDate today = LocalDate.now();
            for (Map<String, Object> e : State.page(all, r.getInt("pageindex", 1), size)) {
                LocalDate day = (LocalDate) e.get("day");
                items.add(State.map("desc", e.get("desc"), "date", day.equals(today) ? "今天" : day.format(LABEL),
                        "time", e.get("time"), "type", e.get("type")));
            }
            return Reply.ok(State.map("items", items));
        });
        s.on("RedBag.DayStatistics", r -> {
            Map<String, Object> a = account(r);
            if (a == null) return Reply.notSignedIn();
            long[] n = new long[4];
            for (Map<String, Object> e : (List<Map<String, Object>>) a.get("timeline")) {
                if (LocalDate.now().equals(e.get("day"))) n[Integer.parseInt((String) e.get("type"))]++;
            }
            return Reply.ok(State.map("srb", String.valueOf(n[1]), "rs", String.valueOf(n[2]), "bd", String.valueOf(n[3])));
        });
        s.on("RedBag.ShareLink", r -> {
            Map<String, Object> a = account(r);
            if (a == null) return Reply.notSignedIn();
            Map<String, Object> share = (Map<String, Object>) a.get("share");
            return Reply.ok(State.map("isregbag", count(share) > 0, "link", link(r, share), "desc", share.get("desc")));
        });
    }

    private static Map<String, Object> seed() {
        return (Map<String, Object>) State.data("redbag.json");
    }

    /** The account's level: how many level scores its red-bag score has reached. */
    static int level(Map<String, Object> account) {
        List<Object> levels = (List<Object>) seed().get("levels");
        long score = ((Number) account.get("score")).longValue();
        int level = 0;
        while (level < levels.size() && ((Number) levels.get(level)).longValue() <= score) level++;
        return level;
    }

    private static long count(Map<String, Object> share) {
        return ((Number) share.getOrDefault("count", 0L)).longValue();
    }

    private static String link(Req r, Map<String, Object> share) {
        return "https://www.shop.example/redbag/share?shopid=" + r.account().get("shopId") + "&beathno="
                + share.getOrDefault("beathno", "");
    }

    /** The signed-in account's red-bag state, made from the seed on first use; null when not signed in. */
    static Map<String, Object> account(Req r) {
        Map<String, Object> acc = r.account();
        if (acc == null) return null;
        return (Map<String, Object>) r.server.state.bag("redbag").computeIfAbsent("account:" + acc.get("mobile"), k -> {
            Map<String, Object> seeded = (Map<String, Object>) ((Map<String, Object>) seed().get("accounts"))
                    .get(acc.get("mobile"));
            Map<String, Object> a = State.map("score", 0L, "progress", State.map(), "cashbags", new ArrayList<>(),
                    "share", State.map(), "timeline", new ArrayList<>());
            if (seeded != null) a.putAll(seeded);
            LocalDateTime now = LocalDateTime.now();
            for (Map<String, Object> bag : (List<Map<String, Object>>) a.get("cashbags")) {
                bag.put("createdate", State.daysAgo(bag).atTime(now.toLocalTime()).format(STAMP));
            }
            for (Map<String, Object> e : (List<Map<String, Object>>) a.get("timeline")) {
                e.put("day", State.daysAgo(e));
            }
            return a;
        });
    }
}
