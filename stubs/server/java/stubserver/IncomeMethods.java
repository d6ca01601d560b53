/*
 * Part of the local stand-in for the app's backend (stubs/server): the income methods.
 *
 * Each shop's orders and past withdrawals come from data/income.json, dated back from the
 * server's start ("daysAgo"). An order's commission counts as estimated income while it is being
 * processed (status 1), as actual income once completed (2) and not at all when it failed (3).
 * The withdrawable amount is the actual income less all withdrawals. Kept in the bag "income":
 * "orders:<shopId>", "withdrawals:<shopId>", "card:<mobile>" (the bound bank card), "sms:<mobile>"
 * (the last code sent), "fails:<mobile>" (wrong verifications in a row; 5 lock the account) and
 * "token:<token>" (one withdrawal session opened by VerifyUser).
 */
package stubserver;

import static stubserver.State.round;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

@SuppressWarnings("unchecked")
public final class IncomeMethods {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] STATUS_NAMES = {"", "处理中", "交易成功", "交易关闭"};
    /** Date groups per page of order.orderlist. */
    static final int GROUPS_PER_PAGE = 3;
    static final double MIN_DRAWAL = 100;
    static final int MAX_FAILS = 5;
    /** A 1x1 PNG, served as every bank's logo. */
    private static final byte[] LOGO = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4YKkNAALhASX6vh3tAAAAAElFTkSuQmCC");

    private IncomeMethods() {
    }

    public static void register(StubServer s) {
        s.on("order.getincome", r -> {
            String shop = shop(r);
            if (shop == null) return Reply.notSignedIn();
            return Reply.ok(State.map("income", balance(s, shop), "preincome", sum(s, shop, 1)));
        });
        s.on("order.getincomedetail", r -> {
            String shop = shop(r);
            if (shop == null) return Reply.notSignedIn();
            boolean actual = r.getInt("status", 1) == 3;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : orders(s, shop)) {
                if (num(o, "status") == (actual ? 2 : 1)) {
                    rows.add(State.map("amount", money(num(o, "commission")), "status", 1L,
                            "description", "订单" + o.get("sonumber") + (actual ? "收入" : "预估收入"),
                            "incomedate", o.get("date"), "sonumber", o.get("sonumber"), "isnew", o.get("isnew")));
                }
            }
            if (actual) {
                for (Map<String, Object> w : withdrawals(s, shop)) {
                    rows.add(State.map("amount", money(num(w, "amount")), "status", 2L, "description", "提现到银行卡",
                            "incomedate", w.get("date"), "sonumber", "", "isnew", false));
                }
            }
            rows.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("incomedate")).reversed());
            double total = actual ? balance(s, shop) : sum(s, shop, 1);
            return Reply.ok(State.map("totalamount", total, "incomeitem", page(rows, r)));
        });
        s.on("order.getorderincomdetail", r -> {
            String shop = shop(r);
            if (shop == null) return Reply.notSignedIn();
            Map<String, Object> o = order(s, shop, r.get("sonumber"));
            if (o == null) return Reply.fail(400, "订单不存在");
            int status = (int) num(o, "status");
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> p : (List<Map<String, Object>>) o.get("products")) {
                items.add(State.map("amount", money(num(p, "amount")), "quantity", p.get("quantity"),
                        "itemname", p.get("itemname"), "imgurl", ""));
            }
            return Reply.ok(State.map("totalamount", money(total(o)), "income", money(num(o, "commission")),
                    "orderid", o.get("sonumber"), "incomestatus", status == 2 ? "已入账" : status == 1 ? "预估中" : "已失效",
                    "statusname", STATUS_NAMES[status], "orderincomestatus", status == 2 ? 1L : 0L,
                    "shipping", o.get("shipping"), "productitem", items));
        });
        s.on("order.orderlist", r -> {
            String shop = shop(r);
            if (shop == null) return Reply.notSignedIn();
            int status = r.getInt("status", 1);
            String after = r.get("orderdate", null);
            TreeMap<String, List<Object>> groups = new TreeMap<>(Comparator.reverseOrder());
            for (Map<String, Object> o : orders(s, shop)) {
                String day = ((String) o.get("date")).substring(0, 10);
                if (num(o, "status") != status || (after != null && day.compareTo(after) >= 0)) continue;
                groups.computeIfAbsent(day, k -> new ArrayList<>()).add(State.map("shortdate",
                        ((String) o.get("date")).substring(11), "income", money(num(o, "commission")),
                        "sonumber", o.get("sonumber"), "soamount", money(total(o)), "IsNew", o.get("isnew")));
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
                if (list.size() == GROUPS_PER_PAGE) break;
                list.add(State.map("orderdate", g.getKey(), "orderitem", g.getValue()));
            }
            return Reply.ok(State.map("orderlist", list, "isend", groups.size() > list.size()));
        });
        s.on("order.orderdetail", r -> {
            String shop = shop(r);
            if (shop == null) return Reply.notSignedIn();
            Map<String, Object> o = order(s, shop, r.get("sonumber"));
            if (o == null) return Reply.fail(400, "订单不存在");
            int status = (int) num(o, "status");
            double items = total(o) - num(o, "freightprice");
            long quantity = 0;
            List<Object> products = new ArrayList<>();
            for (Map<String, Object> p : (List<Map<String, Object>>) o.get("products")) {
                quantity += (long) num(p, "quantity");
                products.add(State.map("itemname", p.get("itemname"), "quantity", p.get("quantity"),
                        "amount", money(num(p, "amount"))));
            }
            String date = (String) o.get("date");
            List<Object> track = new ArrayList<>();
            track.add(State.map("trackdate", date, "description", "订单已提交"));
            if (status == 3) {
                track.add(State.map("trackdate", date, "description", "订单已取消"));
            } else {
                track.add(State.map("trackdate", date, "description", "买家已付款"));
            }
            List<Object> express = new ArrayList<>();
            for (Map<String, Object> e : (List<Map<String, Object>>) o.getOrDefault("express", List.of())) {
                List<Object> names = new ArrayList<>();
                for (Object n : (List<Object>) e.get("items")) names.add(State.map("productname", n));
                express.add(State.map("expressnumber", e.get("expressnumber"), "status", e.get("status"),
                        "companyname", e.get("companyname"), "productitems", names));
                track.add(State.map("trackdate", date, "description", "已发货：" + e.get("companyname") + " " + e.get("expressnumber")));
            }
            if (status == 2) track.add(State.map("trackdate", date, "description", "交易成功"));
            return Reply.ok(State.map("ispay", status != 3, "iscancel", status == 3, "statusname", STATUS_NAMES[status],
                    "totalquantity", quantity, "itemamount", money(items), "freightprice", money(num(o, "freightprice")),
                    "totalamount", money(total(o)), "redbagmoney", money(num(o, "redbagmoney")),
                    "remainsoamount", money(total(o) - num(o, "redbagmoney")), "income", money(num(o, "commission")),
                    "shipping", o.get("shipping"), "productitem", products, "ordertrackitem", track, "express", express));
        });
        s.on("Withdrawals.GetCustomerBankInfo", r -> {
            Map<String, Object> a = r.account();
            if (a == null) return Reply.notSignedIn();
            Map<String, Object> card = card(s, a);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("BankInfo", card == null ? null : State.map("BankName", card.get("BankName"),
                    "BankCardNum", card.get("BankCardNum"), "LogoUrl", logo(r)));
            data.put("CardInfo", card == null ? null : State.map("Name", card.get("Name")));
            return Reply.ok(data);
        });
        s.on("Withdrawals.SendSms", r -> {
            Map<String, Object> a = r.account();
            if (a == null) return Reply.notSignedIn();
            s.state.bag("income").put("sms:" + a.get("mobile"), String.format("%06d", new Random().nextInt(1000000)));
            return Reply.ok(null);
        });
        s.on("Withdrawals.VerifyUser", r -> {
            Map<String, Object> a = r.account();
            if (a == null) return Reply.notSignedIn();
            Map<String, Object> bag = s.state.bag("income");
            String failKey = "fails:" + a.get("mobile");
            int fails = ((Number) bag.getOrDefault(failKey, 0)).intValue();
            if (fails >= MAX_FAILS) return Reply.fail(400, "账号已锁定，请联系客服");
            String problem = !String.valueOf(a.get("password")).equals(r.get("password")) ? "密码错误"
                    : !r.get("checkcode", "").equals(bag.get("sms:" + a.get("mobile"))) ? "验证码错误" : null;
            if (problem != null) {
                bag.put(failKey, fails + 1);
                return Reply.fail(400, fails + 1 >= MAX_FAILS ? "账号已锁定，请联系客服" : problem);
            }
            bag.remove(failKey);
            bag.remove("sms:" + a.get("mobile"));
            String token = UUID.randomUUID().toString().replace("-", "");
            String time = String.valueOf(System.currentTimeMillis());
            bag.put("token:" + token, State.map("mobile", a.get("mobile"), "time", time));
            Map<String, Object> card = card(s, a);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("CustomerBindBank", card == null ? null : bindBank(s, r, a, card));
            data.put("WithDrawaltoken", token);
            data.put("RequstTime", time);
            data.put("BankDicts", banks());
            return Reply.ok(data);
        });
        s.on("Withdrawals.VerifyCard", r -> {
            Map<String, Object> session = session(s, r);
            if (session == null) return expired();
            String name = r.get("name", "").trim();
            if (name.isEmpty()) return Reply.fail(400, "请输入开户人姓名");
            if (!r.get("cardid", "").matches("\\d{15}|\\d{17}[\\dXx]")) return Reply.fail(400, "身份证号码格式不正确");
            session.put("name", name);
            return Reply.ok(State.map("WithDrawaltoken", r.get("WithDrawaltoken"), "RequstTime", r.get("RequstTime"),
                    "BankDicts", banks()));
        });
        s.on("Withdrawals.VerifyBank", r -> {
            Map<String, Object> session = session(s, r);
            if (session == null) return expired();
            Map<String, Object> a = s.state.accounts.get((String) session.get("mobile"));
            Map<String, Object> bank = null;
            for (Object b : banks()) {
                if (num((Map<String, Object>) b, "Id") == r.getInt("bankDictId", 0)) bank = (Map<String, Object>) b;
            }
            if (bank == null) return Reply.fail(400, "请选择银行");
            String number = r.get("bankCardNum", "").replace(" ", "");
            if (!number.matches("\\d{16,19}")) return Reply.fail(400, "银行卡号格式不正确");
            Map<String, Object> old = card(s, a);
            Object name = session.containsKey("name") ? session.get("name") : old == null ? null : old.get("Name");
            if (name == null) return Reply.fail(400, "请先填写开户人信息");
            Map<String, Object> card = State.map("BankName", bank.get("BankName"), "BankCardNum",
                    number.substring(number.length() - 4), "Name", name);
            s.state.bag("income").put("card:" + a.get("mobile"), card);
            return Reply.ok(State.map("CustomerBindBank", bindBank(s, r, a, card),
                    "WithDrawaltoken", r.get("WithDrawaltoken"), "RequstTime", r.get("RequstTime")));
        });
        s.on("Withdrawals.SubmitDrawals", r -> {
            Map<String, Object> session = session(s, r);
            if (session == null) return expired();
            Map<String, Object> a = s.state.accounts.get((String) session.get("mobile"));
            if (card(s, a) == null) return Reply.fail(400, "请先绑定银行卡");
            double amount;
            try {
                amount = Double.parseDouble(r.get("drawalAmount", ""));
            } catch (NumberFormatException e) {
                return Reply.fail(400, "请输入正确的提现金额");
            }
            String shop = String.valueOf(a.get("shopId"));
            if (amount < MIN_DRAWAL) return Reply.fail(400, "提现金额不能少于100元");
            if (amount > balance(s, shop) + 1e-6) return Reply.fail(400, "提现金额超过可提现金额");
            withdrawals(s, shop).add(State.map("date", LocalDateTime.now().format(MINUTE), "amount", amount));
            s.state.bag("income").remove("token:" + r.get("WithDrawaltoken"));
            return Reply.ok(null);
        });
    }

    private static String shop(Req r) {
        return r.account() == null ? null : String.valueOf(r.account().get("shopId"));
    }

    private static Reply expired() {
        return Reply.fail(400, "验证已过期，请重新验证身份");
    }

    /** The withdrawal session the request's token and time name, if the signed-in account opened it. */
    private static Map<String, Object> session(StubServer s, Req r) {
        Map<String, Object> a = r.account();
        Map<String, Object> t = (Map<String, Object>) s.state.bag("income").get("token:" + r.get("WithDrawaltoken", ""));
        if (a == null || t == null || !t.get("time").equals(r.get("RequstTime")) || !t.get("mobile").equals(a.get("mobile"))) {
            return null;
        }
        return t;
    }

    private static List<Object> banks() {
        return (List<Object>) ((Map<String, Object>) State.data("income.json")).get("banks");
    }

    private static Map<String, Object> card(StubServer s, Map<String, Object> account) {
        return (Map<String, Object>) s.state.bag("income").get("card:" + account.get("mobile"));
    }

    private static Map<String, Object> bindBank(StubServer s, Req r, Map<String, Object> a, Map<String, Object> card) {
        return State.map("BankName", card.get("BankName"), "BankCardNum", card.get("BankCardNum"), "LogoUrl", logo(r),
                "AllowDrawalAmount", balance(s, String.valueOf(a.get("shopId"))),
                "ShowName", card.get("BankName") + "（" + card.get("Name") + "）");
    }

    private static String logo(Req r) {
        Map<String, Object> bag = r.server.state.bag("income");
        String name = (String) bag.computeIfAbsent("logo", k -> r.server.state.putFile("bank.png", LOGO));
        return DetailMethods.image(r.server, name);
    }

    /** The shop's orders, dated, newest first (seeded on first use). */
    static List<Map<String, Object>> orders(StubServer s, String shop) {
        return (List<Map<String, Object>>) s.state.bag("income").computeIfAbsent("orders:" + shop, k -> seed(shop, "orders"));
    }

    static List<Map<String, Object>> withdrawals(StubServer s, String shop) {
        return (List<Map<String, Object>>) s.state.bag("income").computeIfAbsent("withdrawals:" + shop, k -> seed(shop, "withdrawals"));
    }

    private static List<Map<String, Object>> seed(String shop, String table) {
        Map<String, Object> shops = (Map<String, Object>) ((Map<String, Object>) State.data("income.json")).get("shops");
        Map<String, Object> data = (Map<String, Object>) shops.getOrDefault(shop, Map.of());
        List<Map<String, Object>> rows = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (Object o : (List<Object>) data.getOrDefault(table, List.of())) {
            Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) o);
            row.put("date", State.daysAgo(row) + " " + row.remove("time"));
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> order(StubServer s, String shop, String sonumber) {
        for (Map<String, Object> o : orders(s, shop)) {
            if (o.get("sonumber").equals(sonumber)) return o;
        }
        return null;
    }

    /** Sum of the commissions of the shop's orders in that status. */
    private static double sum(StubServer s, String shop, int status) {
        double total = 0;
        for (Map<String, Object> o : orders(s, shop)) {
            if (num(o, "status") == status) total += num(o, "commission");
        }
        return round(total);
    }

    /** Actual income, with the red-bag money opened (RedBagMethods: "extra:<shopId>"), less everything withdrawn. */
    static double balance(StubServer s, String shop) {
        double total = sum(s, shop, 2) + ((Number) s.state.bag("income").getOrDefault("extra:" + shop, 0.0)).doubleValue();
        for (Map<String, Object> w : withdrawals(s, shop)) total -= num(w, "amount");
        return round(total);
    }

    /** Goods plus freight. */
    private static double total(Map<String, Object> o) {
        double total = num(o, "freightprice");
        for (Map<String, Object> p : (List<Map<String, Object>>) o.get("products")) {
            total += num(p, "amount") * num(p, "quantity");
        }
        return round(total);
    }

    /** One page (pageindex from 1, displaycount rows) of the rows; empty past the end. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req r) {
        int size = Math.max(1, r.getInt("displaycount", 10));
        return State.page(rows, r.getInt("pageindex", 1), size);
    }

    private static double num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(String.valueOf(v));
    }

    private static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }
}
