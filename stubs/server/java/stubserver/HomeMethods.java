/*
 * Part of the local stand-in for the app's backend (stubs/server): the home methods. The older home
 * screens (HomeActivity, HomeShopActivity, HomeShop_RedBagActivity) ask for the catalogue under the
 * first names of the search: shop.searchproducts takes the add-product search's fields (n, keyword,
 * sortorder, pageindex, pagesize) and answers as search.products does; shop.searchfilters gives
 * the catalogue's published products counted by brand and by category (narrowed by keyword), the
 * sort orders, and the brands with the most products first. Their other requests (shop.shopinfo,
 * Redbag.competency, SalesStatistic.getdatastatistics, the account methods) live with their areas.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class HomeMethods {
    /** How many brands the filter panel recommends (bean.ClassTree.RECOMMAND_AMOUNT). */
    private static final int RECOMMENDED = 8;

    private HomeMethods() {
    }

    public static void register(StubServer s) {
        s.on("shop.searchproducts", r -> {
            r.params.put("method", "search.products");
            return s.dispatch(r);
        });
        s.on("shop.searchfilters", r -> {
            String keyword = r.get("keyword", "").trim();
            Map<Object, int[]> brands = new LinkedHashMap<>();
            Map<Object, int[]> categories = new LinkedHashMap<>();
            for (Map<String, Object> p : DetailMethods.products()) {
                if (!Boolean.TRUE.equals(p.get("publish"))) continue;
                if (!keyword.isEmpty() && !String.valueOf(p.get("name")).contains(keyword)) continue;
                brands.computeIfAbsent(p.get("brandid"), k -> new int[1])[0]++;
                categories.computeIfAbsent(p.get("categoryid"), k -> new int[1])[0]++;
            }
            List<Map<String, Object>> brandList = new ArrayList<>();
            brands.forEach((id, n) -> brandList.add(State.map("id", id, "count", n[0])));
            List<Map<String, Object>> categoryList = new ArrayList<>();
            for (Object o : (List<Object>) DetailMethods.catalogue().get("categories")) {
                Map<String, Object> c = (Map<String, Object>) o;
                int[] n = categories.get(c.get("id"));
                if (n != null) categoryList.add(State.map("id", c.get("id"), "name", c.get("name"), "count", n[0]));
            }
            List<Map<String, Object>> recommended = new ArrayList<>(brandList);
            recommended.sort((a, b) -> Integer.compare((Integer) b.get("count"), (Integer) a.get("count")));
            Object sorts = ((Map<String, Object>) State.data("shop.json")).get("sortorders");
            return StubServer.Reply.ok(State.map("brands", brandList, "sortorder", sorts, "categorys", categoryList,
                    "recomandbrands", recommended.subList(0, Math.min(RECOMMENDED, recommended.size()))));
        });
    }
}
