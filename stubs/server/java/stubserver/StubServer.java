/*
 * Local stand-in for the app's backend (stubs/server): a JDK-only HTTP server that answers the
 * app's form posts at the paths of URLManager.ServiceString, FileString and VideoString with JSON
 * {statusCode, description, isSuccessful, data, ...}, always over HTTP 200. The methods live in
 * one class per area (AccountMethods, IncomeMethods, ...), each registered by name; state is kept
 * in memory (State), seeded from the data files in stubs/server/data.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class StubServer {
    public static final Logger LOG = Logger.getLogger("stubserver");
    public static final String SERVICE_PATH = "/Module/KD.string";
    public static final String FILE_PATH = "/Module/UploadFiles.string";
    public static final String VIDEO_PATH = "/Module/UpLoadVieo.string";
    /** The area classes; each has a static register(StubServer) that adds its methods. */
    private static final String[] AREAS = {"AccountMethods", "IncomeMethods", "AnalysisMethods", "ShareMethods",
            "DetailMethods", "DecorMethods", "ShopMethods", "RedBagMethods", "HomeMethods"};

    public interface Method {
        Reply handle(Req r) throws Exception;
    }

    public final State state;
    private final Map<String, Method> methods = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private HttpServer http;

    public StubServer() {
        state = new State();
        for (String a : AREAS) {
            try {
                Class.forName("stubserver." + a).getMethod("register", StubServer.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + a, e);
            }
        }
    }

    public void on(String method, Method m) {
        methods.put(method, m);
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        String path = ex.getRequestURI().getPath();
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] file = state.file(path.substring(path.lastIndexOf('/') + 1));
                if (file != null) {
                    out = file;
                    type = "application/octet-stream";
                } else if (path.endsWith("/setting.html")) {
                    out = Json.write(((Map<?, ?>) State.data("seed.json")).get("settings")).getBytes(StandardCharsets.UTF_8);
                } else {
                    out = "<html><body>ok</body></html>".getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
            } else {
                Req r = parse(ex);
                r.path = path;
                out = Json.write(dispatch(r).toMap()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            LOG.warning("request failed: " + e);
            Reply fail = Reply.fail(500, "服务器错误: " + e);
            out = Json.write(fail.toMap()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Answers one request: by its method field, or by its path for an upload without one. */
    public Reply dispatch(Req r) throws Exception {
        String name = r.get("method");
        if (name == null) {
            name = FILE_PATH.equals(r.path) ? "upload.file" : VIDEO_PATH.equals(r.path) ? "upload.audio" : "";
        }
        Method m = methods.get(name);
        LOG.info("method " + name);
        if (m == null) return Reply.fail(400, "未知的方法: " + name);
        r.server = this;
        return m.handle(r);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        byte[] body = readAll(ex.getRequestBody());
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(r, q);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            multipart(r, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
        } else {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            r.params.put(k, v);
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attr(head, "filename") != null) {
                r.files.put(name, bytes);
                r.fileNames.put(name, attr(head, "filename"));
            } else {
                r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int st = i + key.length() + 3;
        return head.substring(st, head.indexOf('"', st));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** One request: its form fields, uploaded files, and the account its sessionid belongs to. */
    public static class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public String path;
        public StubServer server;

        public String get(String k) {
            return params.get(k);
        }

        public String get(String k, String def) {
            String v = params.get(k);
            return v == null || v.isEmpty() || "null".equals(v) ? def : v;
        }

        public int getInt(String k, int def) {
            try {
                return Integer.parseInt(get(k, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in account, or null. */
        public Map<String, Object> account() {
            return server.state.accountBySession(params.get("sessionid"));
        }

        /** The shop id the request names (shopId / shopid), else the signed-in account's. */
        public String shopId() {
            String s = get("shopId", get("shopid", null));
            if (s != null) return s;
            Map<String, Object> a = account();
            return a == null ? null : String.valueOf(a.get("shopId"));
        }

        /** The signed-in account's shop, or null. */
        public Map<String, Object> ownShop() {
            Map<String, Object> a = account();
            return a == null ? null : server.state.shop(String.valueOf(a.get("shopId")));
        }
    }

    /** The answer: statusCode, description, isSuccessful and data, plus any other top-level field. */
    public static class Reply {
        public final Map<String, Object> body = new LinkedHashMap<>();

        public static Reply ok(Object data) {
            Reply r = new Reply();
            r.body.put("statusCode", 200);
            r.body.put("description", "成功");
            r.body.put("isSuccessful", true);
            if (data != null) r.body.put("data", data);
            return r;
        }

        public static Reply fail(int code, String description) {
            Reply r = new Reply();
            r.body.put("statusCode", code);
            r.body.put("description", description);
            r.body.put("isSuccessful", false);
            return r;
        }

        /** The answer to a request that needs a signed-in account and has none. */
        public static Reply notSignedIn() {
            return fail(400, "请先登录");
        }

        public Reply with(String key, Object value) {
            body.put(key, value);
            return this;
        }

        public Map<String, Object> toMap() {
            return body;
        }
    }
}
