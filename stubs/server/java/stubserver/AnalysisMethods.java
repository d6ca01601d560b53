/*
 * Part of the local stand-in for the app's backend (stubs/server): the analysis methods.
 *
 * Each shop's orders (date, amount) and visit records (date, count) come from data/analysis.json,
 * dated back from the server's start ("daysAgo"), and are kept in the bag "analysis" under
 * "orders:<shopId>" / "visits:<shopId>". Every answer is summed from them: per day, in total, and
 * paged. A missing shopId means the signed-in shop; every method needs a signed-in account.
 */
package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.State.round;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

@SuppressWarnings("unchecked")
public final class AnalysisMethods {
    private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("MM-dd");

    private AnalysisMethods() {
    }

    public static void register(StubServer s) {
        s.on("SalesStatistic.getdatastatistics", r -> {
            String shop = shop(r);
            if (shop == null) return Reply.notSignedIn();
            TreeMap<LocalDate, double[]> sales = salesByDay(s, shop);
            TreeMap<LocalDate, Long> visits = visitsByDay(s, shop);
            List<Object> sale = new ArrayList<>(), order = new ArrayList<>(), visit = new ArrayList<>();
            LocalDate today = LocalDate.now();
            // Always seven entries, from six days ago through today, with zero for a day that has
            // no records.
            for (int i = 6; i >= 0; i--) {
                LocalDate day = today.minusDays(i);
                double[] d = sales.getOrDefault(day, new double[2]);
                sale.add(State.map("shortdate", day.format(SHORT), "datacount", round(d[0])));
                order.add(State.map("shortdate", day.format(SHORT), "datacount", (long) d[1]));
                visit.add(State.map("shortdate", day.format(SHORT), "datacount", visits.getOrDefault(day, 0L)));
            }
            return Reply.ok(State.map("saleitem", State.map("dateitem", sale), "orderitem",
                    State.map("dateitem", order), "visititem", State.map("dateitem", visit)));
        });
        s.on("SalesStatistic.GetSalesTotalAmount", r -> {
            String shop = shop(r);
            if (shop == null) return Reply.notSignedIn();
            double total = 0;
            for (double[] d : salesByDay(s, shop).values()) total += d[0];
            return Reply.ok(State.map("TotalAmount", round(total)));
        });
        s.on("SalesStatistic.GetOrderTotalCount", r -> {
            String shop = shop(r);
            if (shop == null) return Reply.notSignedIn();
            return Reply.ok(State.map("TotalOrderCount", (long) orders(s, shop).size()));
        });
        s.on("SalesStatistic.GetVisitCount", r -> {
            String shop = shop(r);
            if (shop == null) return Reply.notSignedIn();
            long total = 0;
            for (long n : visitsByDay(s, shop).values()) total += n;
            return Reply.ok(State.map("totial", total));
        });
        s.on("SalesStatistic.GetSalesStatistic", r -> {
            String shop = shop(r);
            if (shop == null) return Reply.notSignedIn();
            List<Map.Entry<LocalDate, double[]>> days = new ArrayList<>(salesByDay(s, shop).descendingMap().entrySet());
            int size = Math.max(1, r.getInt("pageSize", 20));
            List<Object> page = new ArrayList<>();
            for (Map.Entry<LocalDate, double[]> e : State.page(days, r.getInt("pageIndex", 1), size)) {
                page.add(State.map("SalesDate", e.getKey().toString(), "AmountsSum", round(e.getValue()[0]),
                        "OrdersCount", (long) e.getValue()[1]));
            }
            return Reply.ok(State.map("PerDaySalesInfo", page));
        });
        s.on("salesstatistic.getvisitdetails", r -> {
            String shop = shop(r);
            if (shop == null) return Reply.notSignedIn();
            List<Object> items = new ArrayList<>();
            for (Map.Entry<LocalDate, Long> e : visitsByDay(s, shop).descendingMap().entrySet()) {
                items.add(State.map("date", e.getKey().toString(), "count", e.getValue()));
            }
            return Reply.ok(State.map("items", items));
        });
    }

    /** The shop asked for, else the signed-in one; null when not signed in. */
    private static String shop(Req r) {
        return r.account() == null ? null : r.shopId();
    }

    /** The shop's orders: maps with date (LocalDate), sonumber and amount (double). */
    static List<Map<String, Object>> orders(StubServer s, String shop) {
        return records(s, "orders", shop);
    }

    /** Visit records: maps with date (LocalDate) and count (long). */
    static List<Map<String, Object>> visits(StubServer s, String shop) {
        return records(s, "visits", shop);
    }

    private static List<Map<String, Object>> records(StubServer s, String kind, String shop) {
        // A shop's records are read once from analysis.json on first use and then kept in the bag;
        // a shop not in the file gets an empty list, so all its sums and counts are zero.
        return (List<Map<String, Object>>) s.state.bag("analysis").computeIfAbsent(kind + ":" + shop, k -> {
            Map<String, Object> seed = (Map<String, Object>) ((Map<String, Object>) State.data("analysis.json")).get("shops");
            Map<String, Object> mine = (Map<String, Object>) seed.get(shop);
            List<Map<String, Object>> out = Collections.synchronizedList(new ArrayList<>());
            if (mine == null) return out;
            for (Object o : (List<Object>) mine.get(kind)) {
                Map<String, Object> rec = State.map();
                rec.putAll((Map<String, Object>) o);
                rec.put("date", State.daysAgo(rec));
                out.add(rec);
            }
            return out;
        });
    }

    /** Per day: {sum of amounts, number of orders}. */
    private static TreeMap<LocalDate, double[]> salesByDay(StubServer s, String shop) {
        TreeMap<LocalDate, double[]> days = new TreeMap<>();
        synchronized (orders(s, shop)) {
            for (Map<String, Object> o : orders(s, shop)) {
                double[] d = days.computeIfAbsent((LocalDate) o.get("date"), k -> new double[2]);
                d[0] += ((Number) o.get("amount")).doubleValue();
                d[1]++;
            }
        }
        return days;
    }

    private static TreeMap<LocalDate, Long> visitsByDay(StubServer s, String shop) {
        TreeMap<LocalDate, Long> days = new TreeMap<>();
        synchronized (visits(s, shop)) {
            for (Map<String, Object> v : visits(s, shop)) {
                days.merge((LocalDate) v.get("date"), ((Number) v.get("count")).longValue(), Long::sum);
            }
        }
        return days;
    }
}
