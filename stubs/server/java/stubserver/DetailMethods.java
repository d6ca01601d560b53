/*
 * Part of the local stand-in for the app's backend (stubs/server): the product detail methods
 * (product.getproductdetail, like.addlikerecords, product.getrecommendresonList), answered from the
 * product catalogue in data/catalogue.json. Likes are counted per product in the "detail" bag; the
 * recommendation reasons of a product are its seeded ones plus those the shops keep on their
 * products (ShopMethods.products: maps with imageitemcode, recommendreason, recommenddate,
 * recommendvideo{file,time}).
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Reply;

@SuppressWarnings("unchecked")
public final class DetailMethods {
    private static Map<String, Object> catalogue;

    private DetailMethods() {
    }

    /** The parsed catalogue (shared, read-only). */
    public static synchronized Map<String, Object> catalogue() {
        if (catalogue == null) catalogue = (Map<String, Object>) State.data("catalogue.json");
        return catalogue;
    }

    public static List<Map<String, Object>> products() {
        return (List<Map<String, Object>>) catalogue().get("products");
    }

    /** The product a code names: its productid, a group's imageitemcode or a sku's itemcode; or null. */
    public static Map<String, Object> find(String code) {
        if (code == null) return null;
        for (Map<String, Object> p : products()) {
            if (code.equals(String.valueOf(p.get("productid")))) return p;
            for (Map<String, Object> g : groups(p)) {
                if (code.equals(g.get("imageitemcode"))) return p;
                for (Map<String, Object> k : (List<Map<String, Object>>) g.get("skus")) {
                    if (code.equals(k.get("itemcode"))) return p;
                }
            }
        }
        return null;
    }

    public static List<Map<String, Object>> groups(Map<String, Object> p) {
        return (List<Map<String, Object>>) p.get("groups");
    }

    public static Map<String, Object> brand(Map<String, Object> p) {
        for (Object b : (List<Object>) catalogue().get("brands")) {
            if (((Map<String, Object>) b).get("id").equals(p.get("brandid"))) return (Map<String, Object>) b;
        }
        return State.map("name", "", "englishname", "", "logo", "", "description", "");
    }

    /** The URL an image name is served at ("" stays ""). */
    public static String image(StubServer s, Object name) {
        return name == null || "".equals(name) ? "" : s.base() + "/files/" + name;
    }

    /** The product's page, as shops share it. */
    public static String itemUrl(StubServer s, Map<String, Object> p) {
        return s.base() + "/item.html?id=" + p.get("productid") + "&preview=true";
    }

    private static Set<String> likers(State st, Map<String, Object> p) {
        Map<String, Set<String>> likes = (Map<String, Set<String>>) st.bag("detail")
                .computeIfAbsent("likes", k -> new ConcurrentHashMap<String, Set<String>>());
        return likes.computeIfAbsent(String.valueOf(p.get("productid")), k -> ConcurrentHashMap.newKeySet());
    }

    /** The product's like count: the catalogue's plus those given here. */
    public static int likes(State st, Map<String, Object> p) {
        return ((Number) p.get("likes")).intValue() + likers(st, p).size();
    }

    private static Map<String, Object> video(Object file, Object time) {
        return State.map("videotime", time == null || "".equals(time) ? "0" : String.valueOf(time), "videofile", file);
    }

    /** A shop's own recommendation of the group, or null. */
    private static Map<String, Object> shopReason(StubServer s, String shopId, Map<String, Object> shop, String group) {
        for (Map<String, Object> sp : new ArrayList<>(ShopMethods.products(shop))) {
            Object text = sp.get("recommendreason");
            Map<String, Object> v = sp.get("recommendvideo") instanceof Map ? (Map<String, Object>) sp.get("recommendvideo") : null;
            Object file = v == null ? null : v.get("file");
            if (!group.equals(sp.get("imageitemcode")) || (text == null || "".equals(text)) && file == null) continue;
            return State.map("shopid", shopId, "shopname", shop.get("shopname"), "shopheadurl", shop.get("headimage"),
                    "recommendreson", text == null ? "" : text, "recommenddate", sp.getOrDefault("recommenddate", ""),
                    "recommendvideo", video(file, v == null ? null : v.get("time")));
        }
        return null;
    }

    /** Other shops' reasons for the group: the seeded ones, then those the shops keep. */
    private static List<Map<String, Object>> reasons(StubServer s, Map<String, Object> p, String group, String shopId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<Object>) p.get("reasons")) {
            Map<String, Object> r = (Map<String, Object>) o;
            if (r.get("shopid").equals(shopId)) continue;
            out.add(State.map("shopid", r.get("shopid"), "shopname", r.get("shopname"), "shopheadurl", "",
                    "recommendreson", r.get("text"), "recommenddate", r.get("date"),
                    "recommendvideo", video(r.get("video") == null ? null : image(s, r.get("video")), r.get("videotime"))));
        }
        for (Map.Entry<String, Map<String, Object>> e : s.state.shops.entrySet()) {
            if (e.getKey().equals(shopId)) continue;
            Map<String, Object> r = shopReason(s, e.getKey(), e.getValue(), group);
            if (r != null) out.add(r);
        }
        return out;
    }

    private static Map<String, Object> emptyReason() {
        return State.map("shopid", "", "shopname", "", "shopheadurl", "", "recommendreson", "", "recommenddate", "",
                "recommendvideo", video(null, "0"));
    }

    private static Map<String, Object> detail(StubServer s, Map<String, Object> p, String code, String shopId) {
        Map<String, Object> shop = s.state.shop(shopId);
        int price = ((Number) p.get("price")).intValue();
        int market = ((Number) p.get("marketprice")).intValue();
        boolean publish = !Boolean.FALSE.equals(p.get("publish"));
        List<Map<String, Object>> props = new ArrayList<>();
        for (Object o : (List<Object>) p.get("properties")) {
            List<Object> kv = (List<Object>) o;
            props.add(State.map("name", kv.get(0), "value", kv.get(1)));
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> g : groups(p)) {
            List<String> imgs = new ArrayList<>();
            for (Object n : (List<Object>) g.get("images")) imgs.add(image(s, n));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> k : (List<Map<String, Object>>) g.get("skus")) {
                List<Map<String, Object>> sku = new ArrayList<>();
                if (!"".equals(g.get("color"))) sku.add(State.map("name", "颜色", "value", g.get("color")));
                if (!"".equals(k.get("size"))) sku.add(State.map("name", "尺码", "value", k.get("size")));
                items.add(State.map("itemcode", k.get("itemcode"), "name", p.get("name"), "shortname", p.get("shortname"),
                        "friendprice", String.valueOf(price), "preincome", String.valueOf(p.get("preincome")),
                        "partnerprice", String.valueOf(p.get("partnerprice")), "marketprice", String.valueOf(market),
                        "discount", String.format("%.1f", price * 10.0 / market), "likepeople", String.valueOf(likes(s.state, p)),
                        "largeimgurl", imgs, "smallimgurl", imgs.subList(0, 1), "bigimageurl", imgs,
                        "instock", String.valueOf(k.get("instock")), "publishstatus", String.valueOf(publish),
                        "rmadescription", "", "url", itemUrl(s, p), "skuproperty", sku, "properties", props));
            }
            String gcode = (String) g.get("imageitemcode");
            Map<String, Object> own = shop == null ? null : shopReason(s, shopId, shop, gcode);
            Map<String, Object> group = State.map("color", g.get("color"), "groupno", String.valueOf(p.get("productid")),
                    "imageitemcode", gcode, "isexistrecommendreson", String.valueOf(own != null),
                    "recommendreason", own == null ? emptyReason() : own, "productlist", items);
            // The group the code names comes first: the screen opens on group 0.
            boolean named = gcode.equals(code) || items.stream().anyMatch(i -> i.get("itemcode").equals(code));
            if (named) groups.add(0, group); else groups.add(group);
        }
        Map<String, Object> b = brand(p);
        return State.map("groupno", String.valueOf(p.get("productid")),
                "islike", String.valueOf(shopId != null && likers(s.state, p).contains(shopId)),
                "url", image(s, catalogue().get("promise")), "likepeople", likes(s.state, p), "productgroup", groups,
                "brandinfo", State.map("url", image(s, b.get("logo")), "description", b.get("description")),
                "productdetail", List.of(State.map("description", p.get("description"))),
                "returnchange", State.map("description", catalogue().get("returnchange")));
    }

    public static void register(StubServer s) {
        s.on("product.getproductdetail", r -> {
            Map<String, Object> q = (Map<String, Object>) Json.parse(r.get("data", "{}"));
            String code = q.get("itemcode") == null ? null : String.valueOf(q.get("itemcode"));
            Map<String, Object> p = find(code);
            if (p == null) return Reply.fail(400, "商品不存在或已下架");
            Object shopId = q.get("shopid");
            return Reply.ok(detail(s, p, code, shopId == null || "".equals(shopId) ? r.shopId() : String.valueOf(shopId)));
        });
        s.on("like.addlikerecords", r -> {
            Map<String, Object> p = find(r.get("itemcode"));
            if (p == null) return Reply.fail(400, "商品不存在或已下架");
            String shopId = r.shopId();
            if (shopId == null || s.state.shop(shopId) == null) return Reply.notSignedIn();
            if (!likers(s.state, p).add(shopId)) return Reply.fail(400, "您已经赞过这件商品了");
            return Reply.ok(State.map("likepeople", likes(s.state, p)));
        });
        s.on("product.getrecommendresonList", r -> {
            String group = r.get("imageitemcode");
            Map<String, Object> p = find(group);
            if (p == null) return Reply.fail(400, "商品不存在或已下架");
            List<Map<String, Object>> all = reasons(s, p, group, r.shopId());
            int size = Math.max(1, r.getInt("pagesize", 3));
            int index = Math.max(1, r.getInt("pageindex", 1));
            return Reply.ok(State.map("pageindex", index, "totalpage", (all.size() + size - 1) / size,
                    "recommanditem", State.page(all, index, size)));
        });
    }
}
