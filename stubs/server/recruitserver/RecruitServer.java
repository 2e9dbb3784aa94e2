/*
 * Stand-in for the recruitment server (and for the SMS gateway and the WeChat auth service it
 * talks to), which cannot be had. A small working server on the JDK's HttpServer: it answers
 * every /boot/... route the app calls with the envelope the app reads ({code, message, result}),
 * keeps users, sessions, jobs, job seekers, collects, history, notices and uploads in memory, and
 * reads its reference data from data.json beside this class. No canned answers: every reply is
 * computed from the request and that state. The SMS gateway's part is a log line carrying the
 * code ("[sms] mobile=<mobile> code=<6 digits>"); the WeChat service's part takes the auth code
 * itself as the WeChat identity.
 *
 * Usage: RecruitServer.start(port) (0 = a free port), url(), log(), stop(); or run main [port].
 */
package recruitserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RecruitServer {

    /** One route: returns the "result" value (code 1), a Reply, or throws ApiError. */
    interface Route {
        Object handle(Req req);
    }

    /** A failure answered as {code, message, result:null}; code -1 makes the app open the login. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A full envelope, for routes whose success code is not 1 (the version check). */
    static final class Reply {
        final int code;
        final String message;
        final Object result;

        Reply(int code, String message, Object result) {
            this.code = code;
            this.message = message;
            this.result = result;
        }
    }

    static final class Part {
        String name, filename, contentType;
        byte[] bytes;
    }

    /** One parsed request: parameters from query, form or multipart body, file parts, headers. */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
        final Headers headers;
        final String base;
        final Store store;

        Req(Headers headers, String base, Store store) {
            this.headers = headers;
            this.base = base;
            this.store = store;
        }

        /** Parameter value, trimmed; "" when absent or sent as a null. */
        String p(String name) {
            String v = params.get(name);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int intP(String name, int def) {
            try {
                int v = Integer.parseInt(p(name));
                return v > 0 ? v : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String token() {
            String t = headers.getFirst("token");
            return t == null || t.trim().isEmpty() ? p("token") : t.trim();
        }

        Store.User userOrNull() {
            String id = store.tokens.get(token());
            return id == null ? null : store.users.get(id);
        }

        Store.User user() {
            Store.User u = userOrNull();
            if (u == null) throw new ApiError(-1, "登录已失效，请重新登录");
            return u;
        }

        /** A path of this server made absolute for the caller (as reached through its Host). */
        String abs(String path) {
            return path == null || !path.startsWith("/") ? (path == null ? "" : path) : base + path;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;

    private RecruitServer(int port) throws IOException {
        try (InputStream in = RecruitServer.class.getResourceAsStream("data.json")) {
            if (in == null) throw new IOException("data.json not found beside RecruitServer");
            store = new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        UserRoutes.register(this);
        JobRoutes.register(this);
        InfoRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "recruit-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    public static RecruitServer start(int port) {
        try {
            RecruitServer s = new RecruitServer(port);
            s.log("[server] listening on " + s.url());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("recruit server stand-in could not start: " + e.getMessage(), e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The lines logged so far (requests, SMS codes, WeChat logins). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    /** Registers a route under /boot + path. */
    void route(String path, Route r) {
        routes.put("/boot" + path, r);
    }

    /** An ordered JSON object from key, value, key, value... */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return m;
    }

    /** The page the caller asks for (page from 1, pageSize default 10). */
    static <T> List<T> page(List<T> all, Req req) {
        int page = req.intP("page", 1);
        int size = req.intP("pageSize", 10);
        int from = (int) Math.min((page - 1L) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route != null) {
                answerRoute(ex, path, route);
            } else if ("GET".equals(ex.getRequestMethod())) {
                answerGet(ex, path);
            } else {
                log("[http] " + ex.getRequestMethod() + " " + path + " -> no such route");
                send(ex, 404, "application/json;charset=UTF-8",
                        envelope(0, "接口不存在: " + path, null).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void answerRoute(HttpExchange ex, String path, Route route) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        Req req = new Req(ex.getRequestHeaders(), host == null ? url() : "http://" + host, store);
        parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, req);
        Reply reply;
        String who;
        synchronized (store) {
            try {
                Object r = route.handle(req);
                reply = r instanceof Reply ? (Reply) r : new Reply(1, "操作成功", r == null ? obj() : r);
            } catch (ApiError e) {
                reply = new Reply(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply(0, "服务器错误: " + e, null);
            }
            Store.User u = req.userOrNull();
            who = u == null ? "-" : u.id;
        }
        String json = envelope(reply.code, reply.message, reply.result);
        log("[http] " + ex.getRequestMethod() + " " + path + " user=" + who + " params=" + req.params.keySet()
                + (req.files.isEmpty() ? "" : " files=" + req.files.size()) + " -> " + reply.code
                + (reply.code == 1 || reply.code == 2 ? "" : " " + reply.message));
        send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private String envelope(int code, String message, Object result) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("message", message);
        env.put("result", result);
        return gson.toJson(env);
    }

    private void answerGet(HttpExchange ex, String path) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null ? url() : "http://" + host;
        if (path.startsWith("/files/")) {
            Store.Upload up;
            synchronized (store) {
                up = store.uploads.get(path.substring("/files/".length()));
            }
            if (up != null) {
                send(ex, 200, up.contentType, up.bytes);
                return;
            }
        } else if (path.startsWith("/media/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", InfoRoutes.picture(path));
            return;
        } else if (path.startsWith("/page/")) {
            String html;
            synchronized (store) {
                html = InfoRoutes.page(store, path, base);
            }
            if (html != null) {
                send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        } else if ("/".equals(path)) {
            send(ex, 200, "text/plain;charset=UTF-8",
                    "recruitment server stand-in\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        log("[http] GET " + path + " -> 404");
        send(ex, 404, "text/plain;charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- parameters

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * Form or multipart body. The uploads add a "Content-Type: charset=UTF-8" header of their own,
     * so a multipart body without a boundary in the header is recognised by its first line.
     */
    static void parseBody(String contentType, byte[] body, Req req) {
        if (body.length == 0) return;
        String ct = contentType == null ? "" : contentType.toLowerCase();
        String text = new String(body, 0, Math.min(body.length, 200), StandardCharsets.ISO_8859_1);
        String boundary = null;
        int b = ct.indexOf("boundary=");
        if (ct.contains("multipart") && b >= 0) {
            boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        } else if (text.startsWith("--") && !ct.contains("x-www-form-urlencoded")) {
            int eol = text.indexOf("\r\n");
            boundary = eol > 2 ? text.substring(2, eol) : null;
        }
        if (boundary != null) {
            parseMultipart(body, boundary, req);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8).trim(), req.params);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;     // CRLF after the delimiter
            int h = indexOf(body, headEnd, start);
            int end = indexOf(body, next, start);
            if (h < 0 || end < 0 || h > end) break;
            String head = new String(body, start, h - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            part.bytes = Arrays.copyOfRange(body, h + 4, end);
            if (part.filename != null) {
                req.files.add(part);
            } else if (part.name != null) {
                req.params.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
    }

    private static String attr(String header, String name) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(name + "=")) {
                String v = t.substring(name.length() + 1).trim();
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
