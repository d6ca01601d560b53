/*
 * Part of the local stand-in for the app's backend (stubs/server): the shop decoration and
 * history methods. Name, signature, head and background images and the template are kept in the
 * shared shop map (keys shopname, signature, headimage, backimage, template); the templates and
 * each shop's past recommendations (date, sku itemcode, reason) come from data/decor.json into the
 * "decor" bag, and the products they name from the catalogue (DetailMethods).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Reply;

@SuppressWarnings("unchecked")
public final class DecorMethods {
    private DecorMethods() {
    }

    private static Map<String, Object> seed() {
        return (Map<String, Object>) State.data("decor.json");
    }

    /** A shop's past recommendations, newest first: [date, itemcode, reason] each. */
    public static List<List<Object>> history(State st, String shopId) {
        Map<String, Object> all = (Map<String, Object>) st.bag("decor").computeIfAbsent("history",
                k -> new java.util.concurrent.ConcurrentHashMap<>((Map<String, Object>) seed().get("history")));
        return (List<List<Object>>) all.computeIfAbsent(shopId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static Map<String, Object> historyItem(StubServer s, List<Object> h) {
        Map<String, Object> p = DetailMethods.find((String) h.get(1));
        if (p == null) return null;
        for (Map<String, Object> g : DetailMethods.groups(p)) {
            for (Map<String, Object> k : (List<Map<String, Object>>) g.get("skus")) {
                if (!k.get("itemcode").equals(h.get(1))) continue;
                List<Object> imgs = (List<Object>) g.get("images");
                return State.map("imgurls", State.map("viewimage", DetailMethods.image(s, imgs.isEmpty() ? "" : imgs.get(0))),
                        "recommendreason", h.get(2), "itemurl", DetailMethods.itemUrl(s, p), "distributorproductid", h.get(1),
                        "inventory", k.get("instock"), "publishstatus", Boolean.FALSE.equals(p.get("publish")) ? 0 : 1);
            }
        }
        return null;
    }

    public static void register(StubServer s) {
        s.on("shop.modifyshopinfo", r -> {
            Map<String, Object> shop = r.ownShop();
            if (shop == null) return Reply.notSignedIn();
            if (!String.valueOf(shop.get("shopId")).equals(r.get("shopId", String.valueOf(shop.get("shopId"))))) {
                return Reply.fail(400, "只能修改自己的店铺");
            }
            String name = r.get("shopname", "").trim();
            String signature = r.get("shopdescription", "");
            if (name.isEmpty()) return Reply.fail(400, "店铺名称不能为空");
            if (name.length() > 10) return Reply.fail(400, "店铺名称不能超过10个字");
            if (signature.length() > 50) return Reply.fail(400, "店铺签名不能超过50个字");
            shop.put("shopname", name);
            shop.put("signature", signature);
            return Reply.ok(null);
        });
        // The head / background upload: a multipart post to FileString without a method field.
        s.on("upload.file", r -> {
            Map<String, Object> shop = r.ownShop();
            if (shop == null) return Reply.notSignedIn();
            byte[] file = r.files.get("files");
            String which = r.get("headOrback", "");
            if (file == null || file.length == 0) return Reply.fail(400, "没有收到图片");
            if (!which.equals("head") && !which.equals("back")) return Reply.fail(400, "上传类型错误");
            String url = DetailMethods.image(s, s.state.putFile(r.fileNames.get("files"), file));
            shop.put(which.equals("head") ? "headimage" : "backimage", url);
            return Reply.ok(State.map("filename", url));
        });
        s.on("shop.GetShopTemplate", r -> {
            Map<String, Object> shop = r.ownShop();
            if (shop == null) return Reply.notSignedIn();
            Object checked = shop.getOrDefault("template", seed().get("defaultTemplate"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Object o : (List<Object>) seed().get("templates")) {
                Map<String, Object> t = new java.util.LinkedHashMap<>((Map<String, Object>) o);
                t.put("TempImgUrl", DetailMethods.image(s, t.get("TempImgUrl")));
                t.put("Checked", String.valueOf(t.get("TemplateId")).equals(String.valueOf(checked)));
                items.add(t);
            }
            return Reply.ok(State.map("Items", items));
        });
        s.on("shop.UpdateShopTemplate", r -> {
            Map<String, Object> shop = r.ownShop();
            if (shop == null) return Reply.notSignedIn();
            int id = r.getInt("templateId", -1);
            for (Object o : (List<Object>) seed().get("templates")) {
                if (((Number) ((Map<String, Object>) o).get("TemplateId")).intValue() == id) {
                    shop.put("template", id);
                    return Reply.ok(null);
                }
            }
            return Reply.fail(400, "模板不存在");
        });
        // Past recommendations by date, newest first: whole days until mincount items, then
        // nextquerydate (the last day sent) asks for the days before it.
        s.on("shop.getrecommendreasonproducts", r -> {
            Map<String, Object> shop = r.ownShop();
            if (shop == null) return Reply.notSignedIn();
            String before = r.get("querytime", "");
            int min = Math.max(1, r.getInt("mincount", 20));
            List<List<Object>> all = new ArrayList<>(history(s.state, String.valueOf(shop.get("shopId"))));
            all.sort((a, b) -> ((String) b.get(0)).compareTo((String) a.get(0)));
            List<Map<String, Object>> days = new ArrayList<>();
            int count = 0;
            String last = before;
            boolean more = false;
            for (List<Object> h : all) {
                String date = (String) h.get(0);
                if (!before.isEmpty() && date.compareTo(before) >= 0) continue;
                if (!date.equals(last)) {
                    if (count >= min) {
                        more = true;
                        break;
                    }
                    days.add(State.map("datetime", date, "items", new ArrayList<>()));
                    last = date;
                }
                Map<String, Object> item = historyItem(s, h);
                if (item == null) continue;
                ((List<Object>) days.get(days.size() - 1).get("items")).add(item);
                count++;
            }
            return Reply.ok(State.map("nextquerydate", last, "havedata", more, "data", days));
        });
    }
}
