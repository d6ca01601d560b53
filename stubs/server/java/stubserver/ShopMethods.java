/*
 * Part of the local stand-in for the app's backend (stubs/server): the shop methods.
 *
 * A shop's products are catalogue groups (one colour of a catalogue product, its imageitemcode);
 * they are kept in the shared shop map under "products" as maps {imageitemcode, recommendreason,
 * recommenddate, recommendvideo{file,time}, sortnum} (DetailMethods reads the same maps), made at
 * start from the seed's "productcodes". Everything else about a product (name, price, stock, likes)
 * is read from the catalogue when asked. The shop's own fields are the shared ones (shopname,
 * signature, headimage, backimage) plus nickname, credit, level, maxcount, isnew, html5url.
 *
 * The add-product search works on the catalogue's published groups: search.products filters them
 * by the n values ("t<top>" a top-level category, "t<top>-b<brand>" a brand inside one, "b<brand>"
 * a brand, "c<category>" a category, "p<min>-<max>" a price range), the keyword and the sort order,
 * and pages them; search.categorys / search.filters / search.recommendbrands build the panels from
 * the same groups. Banners and promotion pages come from data/shop.json; voice clips uploaded at
 * VideoString are kept in the bag "shop".
 */
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

@SuppressWarnings("unchecked")
public final class ShopMethods {
    /** The address the app puts before an uploaded clip's name (ShopProductAdapter). */
    public static final String VIDEO_URL = "http://api.shop.example/upload/VideoRecommand/";
    private static final DateTimeFormatter CLIP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final AtomicInteger CLIPS = new AtomicInteger();

    private ShopMethods() {
    }

    private static Map<String, Object> data() {
        return (Map<String, Object>) State.data("shop.json");
    }

    // ---- the shop and its products ----

    /** The signed-in account's shop, or null; a shopId sent along must be that shop. */
    private static Map<String, Object> ownShop(Req r) {
        Map<String, Object> shop = r.ownShop();
        String id = r.get("shopId", r.get("shopid", null));
        return shop == null || id != null && !id.equals(String.valueOf(shop.get("shopId"))) ? null : shop;
    }

    /** The shop's product entries (made from the seed's "productcodes" on first use). */
    static List<Map<String, Object>> products(Map<String, Object> shop) {
        synchronized (shop) {
            Object list = shop.get("products");
            if (list instanceof List) return (List<Map<String, Object>>) list;
            List<Map<String, Object>> out = Collections.synchronizedList(new ArrayList<>());
            int n = 0;
            for (Object o : (List<Object>) shop.getOrDefault("productcodes", List.of())) {
                Map<String, Object> seed = (Map<String, Object>) o;
                Object video = seed.get("video");
                out.add(entry((String) seed.get("code"), ++n, (String) seed.getOrDefault("recommendreason", ""),
                        video == null ? null : VIDEO_URL + video, (String) seed.getOrDefault("videotime", "")));
            }
            shop.put("products", out);
            return out;
        }
    }

    private static Map<String, Object> entry(String group, int sortnum, String reason, String file, String time) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("imageitemcode", group);
        e.put("recommendreason", reason);
        e.put("recommenddate", reason.isEmpty() ? "" : LocalDate.now().toString());
        e.put("recommendvideo", State.map("file", file, "time", time));
        e.put("sortnum", sortnum);
        return e;
    }

    /** The catalogue group with this imageitemcode (or holding this sku, or first of this product). */
    private static Map<String, Object> group(String code) {
        Map<String, Object> p = DetailMethods.find(code);
        if (p == null) return null;
        for (Map<String, Object> g : DetailMethods.groups(p)) {
            if (code.equals(g.get("imageitemcode"))) return g;
            for (Map<String, Object> k : (List<Map<String, Object>>) g.get("skus")) {
                if (code.equals(k.get("itemcode"))) return g;
            }
        }
        return DetailMethods.groups(p).get(0);
    }

    private static List<Map<String, Object>> skus(Map<String, Object> g) {
        return (List<Map<String, Object>>) g.get("skus");
    }

    private static int stock(Map<String, Object> g) {
        int n = 0;
        for (Map<String, Object> k : skus(g)) n += ((Number) k.get("instock")).intValue();
        return n;
    }

    private static boolean published(Map<String, Object> p) {
        return !Boolean.FALSE.equals(p.get("publish"));
    }

    private static int price(Map<String, Object> p) {
        return ((Number) p.get("price")).intValue();
    }

    private static String categoryName(Object id) {
        for (Object o : (List<Object>) DetailMethods.catalogue().get("categories")) {
            Map<String, Object> c = (Map<String, Object>) o;
            if (c.get("id").equals(id)) return (String) c.get("name");
        }
        return "";
    }

    /** The shop's entry for a product code (its imageitemcode or sku itemcode), or null. */
    private static Map<String, Object> find(Map<String, Object> shop, String code) {
        if (code == null) return null;
        Map<String, Object> g = group(code);
        String want = g == null ? code : (String) g.get("imageitemcode");
        for (Map<String, Object> e : products(shop)) {
            if (want.equals(e.get("imageitemcode"))) return e;
        }
        return null;
    }

    /** A shop entry as the app's Product bean reads it. */
    private static Map<String, Object> product(StubServer s, Map<String, Object> e) {
        String code = (String) e.get("imageitemcode");
        Map<String, Object> p = DetailMethods.find(code);
        Map<String, Object> g = group(code);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("productid", ((Number) p.get("productid")).intValue());
        out.put("distributorproductid", skus(g).get(0).get("itemcode"));
        out.put("productname", p.get("name") + " " + g.get("color"));
        out.put("producttype", categoryName(p.get("categoryid")));
        out.put("publishstatus", published(p) ? 1 : 0);
        out.put("inventory", stock(g));
        out.put("description", p.get("shortname"));
        out.put("groupid", String.valueOf(p.get("productid")));
        out.put("imageitemcode", code);
        out.put("imgurls", State.map("gridimage", DetailMethods.image(s, ((List<Object>) g.get("images")).get(0))));
        out.put("itemurl", DetailMethods.itemUrl(s, p));
        out.put("price", State.map("currentprice", String.valueOf(price(p))));
        out.put("recommendreason", e.get("recommendreason"));
        out.put("sortnum", e.get("sortnum"));
        out.put("likecount", DetailMethods.likes(s.state, p));
        out.put("recommendvideo", new LinkedHashMap<>((Map<String, Object>) e.get("recommendvideo")));
        return out;
    }

    private static int intOf(Map<String, Object> m, String k, int def) {
        Object v = m.get(k);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    /** The shop's figures: visits and sales from the analysis records, orders from income, red bags. */
    private static Map<String, Object> statistics(Req r, String shopId) {
        LocalDate today = LocalDate.now();
        long dayvisit = 0, totalvisit = 0;
        for (Map<String, Object> v : new ArrayList<>(AnalysisMethods.visits(r.server, shopId))) {
            long n = ((Number) v.get("count")).longValue();
            totalvisit += n;
            if (today.equals(v.get("date"))) dayvisit += n;
        }
        double dayamount = 0, totalamount = 0;
        for (Map<String, Object> o : new ArrayList<>(AnalysisMethods.orders(r.server, shopId))) {
            double a = ((Number) o.get("amount")).doubleValue();
            totalamount += a;
            if (today.equals(o.get("date"))) dayamount += a;
        }
        int neworders = 0, newincome = 0;
        for (Map<String, Object> o : IncomeMethods.orders(r.server, shopId)) {
            if (o.get("status") instanceof Number && ((Number) o.get("status")).intValue() == 1) neworders++;
            if (String.valueOf(o.get("date")).startsWith(today.toString())) newincome++;
        }
        Map<String, Object> redbag = RedBagMethods.account(r);
        Object share = redbag == null ? null : redbag.get("share");
        Object bound = share instanceof Map ? ((Map<String, Object>) share).get("count") : null;
        return State.map("dayvisit", dayvisit, "bindingredbagtotal", bound instanceof Number ? ((Number) bound).intValue() : 0,
                "dayamount", State.round(dayamount), "totalamount", State.round(totalamount),
                "totalvisit", totalvisit, "newincomecount", newincome, "newordercount", neworders);
    }

    /** shop.shopinfo: the shop; its products too unless isgetproducts is "false". */
    private static Map<String, Object> shopinfo(Req r, Map<String, Object> shop) {
        String id = String.valueOf(shop.get("shopId"));
        List<Map<String, Object>> products = new ArrayList<>();
        if (!"false".equalsIgnoreCase(r.get("isgetproducts", ""))) {
            List<Map<String, Object>> entries = new ArrayList<>(products(shop));
            entries.sort(Comparator.comparingInt(e -> intOf(e, "sortnum", 0)));
            for (Map<String, Object> e : entries) products.add(product(r.server, e));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("shopid", Integer.parseInt(id));
        out.put("shopname", shop.getOrDefault("shopname", ""));
        out.put("shopdescription", shop.getOrDefault("signature", ""));
        // A shop without its own pictures shows the default ones.
        out.put("headsculptureurl", picture(r, shop.get("headimage"), "default_head.png"));
        out.put("backupimgurl", picture(r, shop.get("backimage"), "default_back.jpg"));
        out.put("html5url", shop.getOrDefault("html5url", "https://www.shop.example/shop/pindex?shopid=" + id));
        out.put("maxcount", intOf(shop, "maxcount", 20));
        out.put("productcount", products(shop).size());
        // A shop is new (the page guides it to its first product) until it holds a product.
        out.put("isnew", !Boolean.FALSE.equals(shop.get("isnew")) && products(shop).isEmpty());
        out.put("shopstatus", 1);
        out.put("nickname", shop.getOrDefault("nickname", shop.getOrDefault("shopname", "")));
        out.put("credit", intOf(shop, "credit", 0));
        out.put("isowner", true);
        out.put("customer", State.map("level", String.valueOf(RedBagMethods.level(RedBagMethods.account(r)))));
        out.put("statistics", statistics(r, id));
        out.put("products", products);
        return out;
    }

    private static String picture(Req r, Object url, String fallback) {
        return url == null || "".equals(url) ? DetailMethods.image(r.server, fallback) : String.valueOf(url);
    }

    /** The distinct non-empty codes of a comma list ("null" entries dropped). */
    private static List<String> codes(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String c : (list == null ? "" : list).split(",")) {
            c = c.trim();
            if (!c.isEmpty() && !"null".equals(c)) out.add(c);
        }
        return new ArrayList<>(out);
    }

    // ---- the catalogue search ----

    /** A published catalogue group, with its product, brand and top-level category. */
    private static final class Row {
        Map<String, Object> p;
        Map<String, Object> g;
        Map<String, Object> brand;
        int top;
    }

    private static List<Row> rows() {
        List<Row> out = new ArrayList<>();
        for (Map<String, Object> p : DetailMethods.products()) {
            if (!published(p)) continue;
            for (Map<String, Object> g : DetailMethods.groups(p)) {
                Row row = new Row();
                row.p = p;
                row.g = g;
                row.brand = DetailMethods.brand(p);
                row.top = ((Number) p.get("categoryid")).intValue() / 100;
                out.add(row);
            }
        }
        return out;
    }

    private static boolean matchesKeyword(Row row, String keyword) {
        if (keyword.isEmpty()) return true;
        String k = keyword.toLowerCase();
        return String.valueOf(row.p.get("name")).toLowerCase().contains(k)
                || String.valueOf(row.brand.get("name")).toLowerCase().contains(k)
                || String.valueOf(row.brand.get("englishname")).toLowerCase().contains(k)
                || categoryName(row.p.get("categoryid")).contains(keyword)
                || String.valueOf(row.g.get("color")).contains(keyword);
    }

    /** Whether the row passes one n value (an unknown value passes nothing). */
    private static boolean matchesValue(Row row, String v) {
        int brand = ((Number) row.p.get("brandid")).intValue();
        if (v.matches("t\\d+-b\\d+")) {
            String[] tb = v.substring(1).split("-b");
            return row.top == Integer.parseInt(tb[0]) && brand == Integer.parseInt(tb[1]);
        }
        if (v.matches("t\\d+")) return row.top == Integer.parseInt(v.substring(1));
        if (v.matches("b\\d+")) return brand == Integer.parseInt(v.substring(1));
        if (v.matches("c\\d+")) return ((Number) row.p.get("categoryid")).intValue() == Integer.parseInt(v.substring(1));
        if (v.matches("p\\d+-\\d+")) {
            String[] mm = v.substring(1).split("-");
            return price(row.p) >= Integer.parseInt(mm[0]) && price(row.p) <= Integer.parseInt(mm[1]);
        }
        return false;
    }

    /** The rows passing the keyword and all n values except those starting with skipPrefix. */
    private static List<Row> filter(Req r, String skipPrefix) {
        String keyword = r.get("keyword", "").trim();
        List<String> ns = codes(r.get("n", ""));
        List<Row> out = new ArrayList<>();
        for (Row row : rows()) {
            if (!matchesKeyword(row, keyword)) continue;
            boolean ok = true;
            for (String v : ns) {
                if (skipPrefix != null && v.startsWith(skipPrefix)) continue;
                ok &= matchesValue(row, v);
            }
            if (ok) out.add(row);
        }
        return out;
    }

    private static void sort(List<Row> rows, Req r) {
        String order = r.get("sortorder", "");
        if (order.equals("price_asc")) rows.sort(Comparator.comparingInt(row -> price(row.p)));
        else if (order.equals("price_desc")) rows.sort(Comparator.comparingInt((Row row) -> price(row.p)).reversed());
        else if (order.equals("likes")) rows.sort(Comparator.comparingInt((Row row) -> DetailMethods.likes(r.server.state, row.p)).reversed());
    }

    private static Map<String, Object> item(Req r, Row row, Map<String, Object> shop) {
        String code = (String) row.g.get("imageitemcode");
        return State.map("productid", code, "name", row.p.get("name") + " " + row.g.get("color"),
                "brandname", row.brand.get("name"), "brandenglishname", row.brand.get("englishname"),
                "brandid", ((Number) row.p.get("brandid")).intValue(),
                "itemcategoryid", ((Number) row.p.get("categoryid")).intValue(),
                "itemurl", DetailMethods.itemUrl(r.server, row.p),
                "imgs", State.map("viewimage", DetailMethods.image(r.server, ((List<Object>) row.g.get("images")).get(0))),
                "prices", State.map("currentprice", String.valueOf(price(row.p))),
                "isstock", stock(row.g) > 0, "isadded", shop != null && find(shop, code) != null);
    }

    private static List<Map<String, Object>> topList() {
        return (List<Map<String, Object>>) data().get("tops");
    }

    private static Map<String, Object> brandV2(Req r, Map<String, Object> brand, String value) {
        return State.map("name", brand.get("name"), "value", value, "imgurl", DetailMethods.image(r.server, brand.get("logo")));
    }

    /** search.categorys: "all", the recommended brands, then each top-level category with its brands. */
    private static Map<String, Object> categorys(Req r) {
        List<Row> rows = filter(r, null);
        List<Map<String, Object>> categorys = new ArrayList<>();
        categorys.add(State.map("name", "全部商品", "value", "", "count", rows.size(), "title", null, "childs", List.of()));
        categorys.add(State.map("name", "推荐品牌", "value", "11111111", "count", 0, "title", null,
                "childs", recommendBrands(r, rows)));
        for (Map<String, Object> top : topList()) {
            int id = ((Number) top.get("id")).intValue();
            Map<Object, Map<String, Object>> brands = new LinkedHashMap<>();
            int count = 0;
            for (Row row : rows) {
                if (row.top != id) continue;
                count++;
                brands.putIfAbsent(row.brand.get("id"), row.brand);
            }
            if (count == 0) continue;
            List<Map<String, Object>> childs = new ArrayList<>();
            for (Map<String, Object> b : brands.values()) childs.add(brandV2(r, b, "t" + id + "-b" + b.get("id")));
            categorys.add(State.map("name", top.get("name"), "value", "t" + id, "count", count,
                    "title", State.map("name", top.get("name"), "value", "t" + id), "childs", childs));
        }
        List<Map<String, Object>> sorts = new ArrayList<>();
        for (Object o : (List<Object>) data().get("sortorders")) sorts.add(new LinkedHashMap<>((Map<String, Object>) o));
        return State.map("categorys", categorys, "sortorder", sorts);
    }

    /** The brands of the given rows, most rows first. */
    private static List<Map<String, Object>> recommendBrands(Req r, List<Row> rows) {
        Map<Object, int[]> counts = new LinkedHashMap<>();
        Map<Object, Map<String, Object>> brands = new LinkedHashMap<>();
        for (Row row : rows) {
            counts.computeIfAbsent(row.brand.get("id"), k -> new int[1])[0]++;
            brands.putIfAbsent(row.brand.get("id"), row.brand);
        }
        List<Object> ids = new ArrayList<>(brands.keySet());
        ids.sort(Comparator.comparingInt((Object id) -> counts.get(id)[0]).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : ids) out.add(brandV2(r, brands.get(id), "b" + id));
        return out;
    }

    /** search.filters: the categories (with counts under the other conditions) and price ranges. */
    private static Map<String, Object> filters(Req r) {
        List<Row> rows = filter(r, "c");
        Map<Object, int[]> counts = new LinkedHashMap<>();
        for (Row row : rows) counts.computeIfAbsent(row.p.get("categoryid"), k -> new int[1])[0]++;
        List<Map<String, Object>> filters = new ArrayList<>();
        for (Object o : (List<Object>) DetailMethods.catalogue().get("categories")) {
            Map<String, Object> c = (Map<String, Object>) o;
            int[] n = counts.get(c.get("id"));
            if (n != null) filters.add(State.map("name", c.get("name"), "value", "c" + c.get("id"), "count", n[0]));
        }
        List<Map<String, Object>> prange = new ArrayList<>();
        for (Object o : (List<Object>) data().get("pranges")) {
            Map<String, Object> p = (Map<String, Object>) o;
            prange.add(State.map("name", p.get("name"), "value", "p" + p.get("min") + "-" + p.get("max")));
        }
        return State.map("filters", filters, "prange", prange);
    }

    // ---- promotions ----

    private static Map<String, Object> promotion(String pageId) {
        return (Map<String, Object>) ((Map<String, Object>) data().get("promotions")).get(pageId);
    }

    private static Map<String, Object> promotionItem(Req r, Map<String, Object> entry, Map<String, Object> shop) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (entry.get("header") != null) {
            out.put("type", "2");
            out.put("name", entry.get("header"));
            out.put("shortname", entry.get("header"));
            out.put("issale", false);
            out.put("isexist", false);
            out.put("price", State.map("CurrentPrice", 0, "MacketPrice", 0, "NormalPrice", 0));
            out.put("sortOrder", "1");
            for (String k : new String[] {"skunumber", "itemurl", "imgsrc", "imageitemcode", "itemcode"}) out.put(k, "");
            return out;
        }
        String code = (String) entry.get("code");
        Map<String, Object> p = DetailMethods.find(code);
        Map<String, Object> g = group(code);
        int stock = published(p) ? stock(g) : 0;
        out.put("type", "1");
        out.put("name", p.get("name") + " " + g.get("color"));
        out.put("shortname", p.get("shortname"));
        out.put("issale", stock > 0);
        out.put("isexist", shop != null && find(shop, code) != null);
        out.put("price", State.map("CurrentPrice", price(p), "MacketPrice", ((Number) p.get("marketprice")).intValue(),
                "NormalPrice", ((Number) p.get("partnerprice")).intValue()));
        out.put("sortOrder", String.valueOf(stock));
        out.put("skunumber", String.valueOf(skus(g).size()));
        out.put("itemurl", DetailMethods.itemUrl(r.server, p));
        out.put("imgsrc", DetailMethods.image(r.server, ((List<Object>) g.get("images")).get(0)));
        out.put("imageitemcode", g.get("imageitemcode"));
        out.put("itemcode", skus(g).get(0).get("itemcode"));
        return out;
    }

    public static void register(StubServer s) {
        State st = s.state;
        for (Map<String, Object> shop : st.shops.values()) products(shop);

        s.on("shop.shopinfo", r -> {
            Map<String, Object> shop = ownShop(r);
            return shop == null ? Reply.notSignedIn() : Reply.ok(shopinfo(r, shop));
        });
        s.on("shop.DeleteProducts", r -> {
            Map<String, Object> shop = ownShop(r);
            if (shop == null) return Reply.notSignedIn();
            List<String> ids = codes(r.get("skuIds"));
            if (ids.isEmpty()) return Reply.fail(400, "请选择要删除的商品");
            for (String id : ids) {
                Map<String, Object> e = find(shop, id);
                if (e != null) products(shop).remove(e);
            }
            return Reply.ok(null);
        });
        s.on("shop.AddProducts", r -> {
            Map<String, Object> shop = ownShop(r);
            if (shop == null) return Reply.notSignedIn();
            List<String> fresh = new ArrayList<>();
            for (String code : codes(r.get("skuIds"))) {
                Map<String, Object> g = group(code);
                if (g == null) continue;
                String group = (String) g.get("imageitemcode");
                if (find(shop, group) == null && !fresh.contains(group)) fresh.add(group);
            }
            if (fresh.isEmpty()) return Reply.fail(400, "请选择要添加的商品");
            synchronized (shop) {
                List<Map<String, Object>> list = products(shop);
                int max = intOf(shop, "maxcount", 20);
                if (list.size() + fresh.size() > max) {
                    return Reply.fail(400, "店铺最多只能有" + max + "件商品，还能添加" + Math.max(0, max - list.size()) + "件");
                }
                int last = 0;
                for (Map<String, Object> e : list) last = Math.max(last, intOf(e, "sortnum", 0));
                for (String group : fresh) list.add(entry(group, ++last, "", null, ""));
            }
            return Reply.ok(null);
        });
        s.on("shop.setproductrecommand", r -> {
            Map<String, Object> shop = ownShop(r);
            if (shop == null) return Reply.notSignedIn();
            Map<String, Object> e = find(shop, r.get("imageitemcode", r.get("itemcode")));
            if (e == null) return Reply.fail(400, "店铺中没有这件商品");
            String text = r.get("recommandinfo", "");
            if (text.length() < 5 || text.length() > 50) return Reply.fail(400, "推荐理由应为5到50个字");
            e.put("recommendreason", text);
            e.put("recommenddate", LocalDate.now().toString());
            Object item = skus(group((String) e.get("imageitemcode"))).get(0).get("itemcode");
            DecorMethods.history(s.state, String.valueOf(shop.get("shopId"))).add(0, Arrays.asList(e.get("recommenddate"), item, text));
            return Reply.ok(null);
        });
        s.on("shop.submitproductsneworder", r -> {
            Map<String, Object> shop = ownShop(r);
            if (shop == null) return Reply.notSignedIn();
            Map<String, Object> info;
            try {
                info = (Map<String, Object>) Json.parse(r.get("productsinfo", ""));
            } catch (RuntimeException e) {
                return Reply.fail(400, "排序数据格式错误");
            }
            if (!String.valueOf(shop.get("shopId")).equals(String.valueOf(info.get("shopId")))) return Reply.notSignedIn();
            Map<Map<String, Object>, Integer> order = new LinkedHashMap<>();
            for (Object o : (List<Object>) info.getOrDefault("products", List.of())) {
                Map<String, Object> item = (Map<String, Object>) o;
                Map<String, Object> e = find(shop, String.valueOf(item.get("itemcode")));
                if (e == null) return Reply.fail(400, "店铺中没有商品 " + item.get("itemcode"));
                try {
                    order.put(e, Integer.parseInt(String.valueOf(item.get("order"))));
                } catch (NumberFormatException ex) {
                    return Reply.fail(400, "排序数据格式错误");
                }
            }
            order.forEach((e, n) -> e.put("sortnum", n));
            return Reply.ok(null);
        });
        s.on("shop.deleteVideoRecommandInfo", r -> {
            Map<String, Object> shop = ownShop(r);
            if (shop == null) return Reply.notSignedIn();
            Map<String, Object> e = find(shop, r.get("imageItemCode", r.get("itemcode")));
            if (e == null) return Reply.fail(400, "店铺中没有这件商品");
            e.put("recommendvideo", State.map("file", null, "time", ""));
            return Reply.ok(null);
        });
        // The voice clip: a multipart post to VideoString without a method field (ShopProductAdapter).
        s.on("upload.audio", r -> {
            Map<String, Object> shop = ownShop(r);
            if (shop == null) return Reply.notSignedIn();
            byte[] clip = r.files.get("files");
            if (clip == null || clip.length == 0) return Reply.fail(400, "没有收到录音");
            Map<String, Object> e = find(shop, r.get("itemcode", r.get("imageItemCode")));
            if (e == null) return Reply.fail(400, "店铺中没有这件商品");
            int seconds;
            try {
                seconds = (int) Double.parseDouble(r.get("playTimes", "0"));
            } catch (NumberFormatException ex) {
                return Reply.fail(400, "录音时长错误");
            }
            if (seconds < 3 || seconds > 30) return Reply.fail(400, "录音时长应为3到30秒");
            // 23 characters: the app takes a clip's local name from the last 23 of its address.
            String name = "r" + LocalDateTime.now().format(CLIP) + String.format("%04d", CLIPS.incrementAndGet() % 10000) + ".amr";
            st.bag("shop").put("clip:" + name, clip);
            e.put("recommendvideo", State.map("file", VIDEO_URL + name, "time", String.valueOf(seconds)));
            return Reply.ok(name);
        });

        s.on("search.products", r -> {
            List<Row> rows = filter(r, null);
            sort(rows, r);
            int size = Math.max(1, r.getInt("pagesize", 20));
            int pages = Math.max(1, (rows.size() + size - 1) / size);
            int index = Math.max(1, r.getInt("pageindex", 1));
            Map<String, Object> shop = ownShop(r);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Row row : State.page(rows, index, size)) items.add(item(r, row, shop));
            Set<Object> brands = new LinkedHashSet<>();
            for (Row row : rows) brands.add(row.brand.get("id"));
            return Reply.ok(State.map("productcount", rows.size(), "brandcount", brands.size(), "pagecount", pages,
                    "index", index, "isfirstpage", index == 1, "islastpage", index >= pages, "items", items));
        });
        s.on("search.categorys", r -> Reply.ok(categorys(r)));
        s.on("search.filters", r -> Reply.ok(filters(r)));
        s.on("search.recommendbrands", r -> {
            List<Map<String, Object>> brands = recommendBrands(r, filter(r, null));
            int count = r.getInt("count", brands.size());
            return Reply.ok(State.map("brands", brands.subList(0, Math.min(count, brands.size()))));
        });

        s.on("Advertisement.GetBusinessPositions", r -> {
            Map<String, Object> positions = (Map<String, Object>) data().get("positions");
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : codes(r.get("adPositionIds"))) {
                Object items = positions.get(id);
                if (items == null) continue;
                List<Map<String, Object>> itmes = new ArrayList<>();
                for (Object o : (List<Object>) items) {
                    Map<String, Object> it = new LinkedHashMap<>((Map<String, Object>) o);
                    it.put("ImgUrl", DetailMethods.image(s, it.get("ImgUrl")));
                    itmes.add(it);
                }
                itmes.sort(Comparator.comparingInt(it -> Integer.parseInt(String.valueOf(it.get("SortOrder")))));
                out.add(State.map("ID", id, "Itmes", itmes));
            }
            if (out.isEmpty()) return Reply.fail(400, "广告位不存在");
            return Reply.ok(out);
        });
        s.on("Promotion.GetPromotoinInfo", r -> {
            Map<String, Object> page = promotion(r.get("PageId", ""));
            if (page == null) return Reply.fail(400, "活动不存在或已结束");
            return Reply.ok(State.map("title", page.get("title"), "name", page.get("name"),
                    "imgurl", DetailMethods.image(s, page.get("imgurl"))));
        });
        s.on("Promotion.GetPromotionProduct", r -> {
            Map<String, Object> page = promotion(r.get("PageId", ""));
            if (page == null) return Reply.fail(400, "活动不存在或已结束");
            List<Object> entries = (List<Object>) page.get("entries");
            int size = Math.max(1, r.getInt("PageSize", 20));
            int index = Math.max(1, r.getInt("PageIndex", 1));
            int from = (index - 1) * size;
            // Past the last page the data is empty, which the app takes as "no more".
            if (index > 1 && from >= entries.size()) return Reply.ok(State.map());
            Map<String, Object> shop = ownShop(r);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Object e : State.page(entries, index, size)) items.add(promotionItem(r, (Map<String, Object>) e, shop));
            return Reply.ok(State.map("items", items));
        });
    }
}
