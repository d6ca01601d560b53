/*
 * Part of the local stand-in for the app's backend (stubs/server): the server's state in
 * memory. Accounts (by mobile), sessions, shops (by shop id) and uploaded files, seeded from
 * data/seed.json; each area keeps its own tables in a bag and may read its own data file.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

@SuppressWarnings("unchecked")
public class State {
    /** The key the app decodes `casting` with (JPrefreUtil). */
    public static final String CASTING_KEY = "YOUR_KEY";

    public final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    public final Map<String, Map<String, Object>> shops = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> bags = new ConcurrentHashMap<>();
    private int nextShopId = 1000;

    public State() {
        Map<String, Object> seed = (Map<String, Object>) data("seed.json");
        for (Object o : (List<Object>) seed.get("accounts")) {
            Map<String, Object> a = new LinkedHashMap<>((Map<String, Object>) o);
            accounts.put((String) a.get("mobile"), a);
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("shops")).entrySet()) {
            shops.put(e.getKey(), new LinkedHashMap<>((Map<String, Object>) e.getValue()));
            nextShopId = Math.max(nextShopId, Integer.parseInt(e.getKey()) + 1);
        }
    }

    /** A data file of stubs/server/data, parsed. */
    public static Object data(String name) {
        try (InputStream in = State.class.getResourceAsStream("/stubdata/" + name)) {
            if (in == null) throw new IllegalStateException("no data file " + name);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return Json.parse(b.toString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An area's own tables, created on first use. */
    public Map<String, Object> bag(String area) {
        return bags.computeIfAbsent(area, k -> new ConcurrentHashMap<>());
    }

    public synchronized Map<String, Object> createAccount(String mobile, String password) {
        String shopId = String.valueOf(nextShopId++);
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("shopId", shopId);
        shop.put("shopname", "店铺" + mobile.substring(Math.max(0, mobile.length() - 4)));
        shop.put("signature", "");
        shop.put("headimage", "");
        shop.put("backimage", "");
        shops.put(shopId, shop);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("mobile", mobile);
        a.put("password", password);
        a.put("shopId", shopId);
        accounts.put(mobile, a);
        return a;
    }

    /** Opens a session for the account and returns its id. */
    public String openSession(Map<String, Object> account) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, (String) account.get("mobile"));
        account.put("sessionId", id);
        return id;
    }

    public void closeSession(String sessionId) {
        if (sessionId != null) sessions.remove(sessionId);
    }

    public Map<String, Object> accountBySession(String sessionId) {
        String mobile = sessionId == null ? null : sessions.get(sessionId);
        return mobile == null ? null : accounts.get(mobile);
    }

    public Map<String, Object> shop(String shopId) {
        return shopId == null ? null : shops.get(shopId);
    }

    /** Stores an uploaded file and returns the name it is served under (GET /files/NAME). */
    public String putFile(String original, byte[] bytes) {
        String ext = original != null && original.contains(".") ? original.substring(original.lastIndexOf('.')) : "";
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        files.put(name, bytes);
        return name;
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    /** The `casting` token: DES(key, shopId&phone&expiry&sessionId&android&1), as utils.DES makes it. */
    public static String casting(Map<String, Object> account) {
        String plain = account.get("shopId") + "&" + account.get("mobile") + "&"
                + (System.currentTimeMillis() + 6 * 3600 * 1000L) + "&" + account.get("sessionId") + "&android&1";
        return desEncode(CASTING_KEY, plain);
    }

    /** DES/CBC/PKCS5Padding, key and IV the key's UTF-8 bytes, Base64 text. */
    public static String desEncode(String key, String data) {
        try {
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)),
                    new IvParameterSpec(k, 0, 8));
            return Base64.getEncoder().encodeToString(c.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Page index (from 1; lower counts as 1) of size rows, as a copy; empty past the end. */
    public static <T> List<T> page(List<T> rows, int index, int size) {
        int from = Math.min(rows.size(), (Math.max(1, index) - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The day a seeded row's "daysAgo" (taken out of the row) names, counted back from today. */
    public static LocalDate daysAgo(Map<String, Object> row) {
        return LocalDate.now().minusDays(((Number) row.remove("daysAgo")).longValue());
    }

    /** Rounded to the cent. */
    public static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
