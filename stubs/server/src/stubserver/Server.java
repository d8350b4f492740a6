/*
 * Stand-in for the app's own HTTP server, which can't be had. A small plain-JDK server
 * (com.sun.net.httpserver) on the loopback address that answers the paths the app calls (its url_*
 * strings, appended to LxUrlUtil's base address, which the system property app.server points here)
 * and keeps what it is sent in memory: users, sessions and the rest, per signed-in user.
 *
 * Envelope of every app call: {"code":200,"msg":"...","data":...}; a refused call has another code
 * (400 and the like) and a msg. A call that needs a session and has none answers HTTP 401 (600 when
 * the user has signed in on another device since). The session is the "token" header: sign-in
 * (auth/login) answers it in a "token" response header and the app sends it back on every call.
 * SMS codes and e-mails go to stdout, which stands in for the user's phone and mailbox.
 *
 * Start: sh stubs/server/run.sh [port]   or in a test: int port = Server.start(0); ... Server.stop();
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {

    /** Answers one call; returns the JSON body (usually Server.ok or Server.fail). */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** Ends a call with an HTTP status other than 200. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** One call: its path (without the "api/" prefix), parameters, headers and signed-in user. */
    public static class Request {
        public String method;
        public String path;
        /** Query, form, multipart text parts and top-level JSON fields, merged. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The parsed JSON body, or null. */
        public Object json;
        /** Multipart file parts by field name. */
        public final Map<String, Multipart.Part> files = new LinkedHashMap<>();
        public HttpExchange exchange;
        /** The signed-in user, for routes that need one. */
        public Store.User user;
        public String token;
        /** Extra response headers. */
        public final Map<String, String> responseHeaders = new LinkedHashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private static final class Route {
        final boolean signedIn;
        final Handler handler;

        Route(boolean signedIn, Handler handler) {
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer http;
    private static ExecutorService pool;
    /** The data of the running server; a new start begins with a new store. */
    public static Store store = new Store();

    static {
        AppApi.register();
        ChargeApi.register();
        OrderApi.register();
        OrderMoreApi.register();
        PushApi.register();
        SdkApi.register();
        UserApi.register();
        ContractApi.register();
        ContractMoreApi.register();
        LinkManApi.register();
        MessageApi.register();
        SignApi.register();
        AuthApi.register();
        PhoneApi.register();
        CreateApi.register();
        TempApi.register();
        HomeApi.register();
        NoticeApi.register();
    }

    /** Adds a route; signedIn routes answer 401 without a valid session. */
    public static void route(String path, boolean signedIn, Handler handler) {
        routes.put(path, new Route(signedIn, handler));
    }

    /** Starts on 127.0.0.1 with a fresh store; port 0 takes a free port. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        if (http != null) {
            stop();
        }
        store = new Store();
        Seed.load(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", Server::serve);
        http.start();
        int p = http.getAddress().getPort();
        log("server listening on http://127.0.0.1:" + p + "  (run the app with -Dapp.server=http://127.0.0.1:" + p + ")");
        return p;
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            pool = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    /** Writes a line to the server log (stdout). */
    public static void log(String line) {
        System.out.println("[server] " + line);
        System.out.flush();
    }

    /** {"code":200,"msg":"成功","data":data}; data is left out when null. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", "成功");
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** A body sent as it is, a web page that the app shows in a WebView, instead of as JSON. */
    public static final class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** A refused call: {"code":code,"msg":msg}. */
    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        Request r = new Request();
        try {
            r.exchange = ex;
            r.method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            path = path.replaceFirst("^/+", "").replaceFirst("^api/", "").replaceFirst("/+$", "");
            r.path = path;
            readParams(r, ex);
            Route route = routes.get(path);
            if (route == null && store.files.containsKey(path)) {
                // An uploaded file, under the name that its upload answered.
                route = new Route(false, q -> store.files.get(q.path));
            }
            if (route == null) {
                throw new HttpError(404, "no such path: " + path);
            }
            Store s = store;
            synchronized (s) {
                if (route.signedIn) {
                    s.signedIn(r);
                }
                body = route.handler.handle(r);
            }
        } catch (HttpError e) {
            status = e.status;
            body = fail(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace(System.out);
            status = 500;
            body = fail(500, String.valueOf(e));
        }
        if (body instanceof byte[]) {
            // A file (an image and the like), sent as it is.
            byte[] file = (byte[]) body;
            String type = java.net.URLConnection.guessContentTypeFromName(r.path);
            log(r.method + " " + ex.getRequestURI() + " -> " + status + " " + file.length + " bytes");
            ex.getResponseHeaders().set("Content-Type", type == null ? "image/png" : type);
            ex.sendResponseHeaders(status, file.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        byte[] out = (body instanceof Page ? ((Page) body).html : Json.write(body)).getBytes(StandardCharsets.UTF_8);
        log(r.method + " " + ex.getRequestURI() + " -> " + status + " " + abbreviate(new String(out, StandardCharsets.UTF_8)));
        ex.getResponseHeaders().set("Content-Type", (body instanceof Page ? "text/html" : "application/json") + "; charset=utf-8");
        for (Map.Entry<String, String> h : r.responseHeaders.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private static void readParams(Request r, HttpExchange ex) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            Multipart.parse(type, body, r);
        } else if (type.toLowerCase().startsWith("application/json")) {
            r.json = Json.parse(new String(body, StandardCharsets.UTF_8));
            if (r.json instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) r.json).entrySet()) {
                    Object v = e.getValue();
                    if (v == null || v instanceof Map || v instanceof List) {
                        continue;
                    }
                    r.params.put(String.valueOf(e.getKey()), String.valueOf(v));
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
