/*
 * Stand-in for the two outside services the app talks to: the cloud image-effect API
 * (OAuth token plus the five photo effects) and the app's own backend (agreement list with
 * its pages, update config, feedback). A small JDK HttpServer on the loopback address; the
 * app is pointed at it by the qb.server system property. Every effect is a pixel transform
 * of its own, worked on the image it receives.
 * Start: java stubs/server/QBStubServer.java [port] [versionId] [versionBody] [mustUpdate]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class QBStubServer {
    private static final Set<String> EFFECTS = Set.of("style_trans", "selfie_anime", "colourize", "dehaze", "contrast_enhance");
    private static final String[] PAGES = {"privacy", "user", "sdk_list", "detailed_list"};
    private static final String[] TITLES = {"Privacy policy", "User agreement", "Third-party SDK list", "Detailed list of personal information collected"};
    private static final int[] TYPES = {1, 2, 7, 8};

    private final SecureRandom random = new SecureRandom();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<String> feedbacks = new CopyOnWriteArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final HttpServer http;
    /**
     * The stub reports this fixed version and body until the start arguments or setLatestVersion
     * replace them.
     */
    private volatile String versionId = "1.0.4";
    private volatile String versionBody = "1. Faster effects\n2. Bug fixes";
    private volatile String downloadUrl;
    private volatile boolean mustUpdate;

    private QBStubServer(int port) throws IOException {
        // The server is bound to the loopback address only, so it answers on this machine and not
        // over the network as the real services do.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static QBStubServer start(int port) throws IOException {
        QBStubServer server = new QBStubServer(port);
        server.http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public List<String> feedbacks() { return List.copyOf(feedbacks); }

    public void setLatestVersion(String versionId, String versionBody, boolean mustUpdate) {
        this.versionId = versionId;
        this.versionBody = versionBody;
        this.mustUpdate = mustUpdate;
    }

    /** null = this server's own download/app.apk address. */
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        QBStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) server.setLatestVersion(args[1], args.length > 2 ? args[2] : server.versionBody, args.length > 3 && Boolean.parseBoolean(args[3]));
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            if (post && path.equals("/oauth/token")) {
                Map<String, String> f = form(ex.getRequestURI().getRawQuery(), body);
                // Any non-empty client id and secret get a token, where the real OAuth endpoint
                // checks the pair against registered app credentials.
                if (f.getOrDefault("client_id", "").isEmpty() || f.getOrDefault("client_secret", "").isEmpty()) {
                    send(ex, 401, map("error", "invalid_client", "error_description", "unknown client id or secret"));
                    return;
                }
                byte[] b = new byte[16];
                random.nextBytes(b);
                String token = HexFormat.of().formatHex(b);
                // The expires_in value is never enforced: a token stays valid for any number of
                // effect calls until the server stops, and no token survives a restart.
                tokens.add(token);
                send(ex, 200, map("access_token", token, "expires_in", 2592000));
            } else if (post && path.startsWith("/effect/") && EFFECTS.contains(path.substring(8))) {
                send(ex, 200, effect(path.substring(8), form(body)));
            } else if (!post && path.equals("/app/agreement/list")) {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < PAGES.length; i++) list.add(map("protocolType", TYPES[i], "protocolUrl", base + "agreement/" + PAGES[i] + ".html"));
                send(ex, 200, reply(200, "ok", list));
            } else if (!post && path.startsWith("/agreement/") && page(path.substring(11)) >= 0) {
                String t = TITLES[page(path.substring(11))];
                byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
                        + "</h1><p>This page stands in for the app's " + t.toLowerCase() + ".</p></body></html>").getBytes(UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, html.length);
                ex.getResponseBody().write(html);
            } else if (post && path.equals("/app/config")) {
                if (!"version_message_info".equals(field(body, "configKey"))) {
                    send(ex, 200, reply(200, "ok", map("status", 0, "configValue", null)));
                    return;
                }
                // The default download address points at download/app.apk on this server, which
                // has no handler for that path and answers with the JSON 404 body instead of a
                // file.
                String url = downloadUrl == null ? base + "download/app.apk" : downloadUrl;
                String value = json(map("versionId", versionId, "versionBody", versionBody, "downloadUrl", url, "mustUpdate", mustUpdate));
                send(ex, 200, reply(200, "ok", map("status", 1, "configValue", value)));
            } else if (post && path.equals("/app/feedback")) {
                String content = field(body, "content");
                if (content == null || content.isBlank()) {
                    send(ex, 200, reply(400, "内容不能为空", null));
                    return;
                }
                feedbacks.add(content);
                send(ex, 200, reply(200, "ok", "感谢您的反馈"));
            } else {
                send(ex, 404, map("code", 404, "msg", "not found: " + ex.getRequestMethod() + " " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 400, map("code", 400, "msg", "bad request: " + e));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> effect(String name, Map<String, String> f) throws IOException {
        long logId = random.nextLong() & Long.MAX_VALUE;
        if (!tokens.contains(f.getOrDefault("access_token", ""))) return map("error_code", 110, "error_msg", "Access token invalid", "log_id", logId);
        BufferedImage in = null;
        try {
            in = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(f.getOrDefault("image", ""))));
        } catch (IllegalArgumentException | IOException ignored) {
            // stays null: answered below as a format error
        }
        if (in == null) return map("error_code", 216201, "error_msg", "image format error", "log_id", logId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(transform(name, f.get("option"), in), "jpg", out);
        return map("log_id", logId, "image", Base64.getEncoder().encodeToString(out.toByteArray()));
    }

    /** One plain pixel transform per effect, all worked from the picture's own pixels. */
    private static BufferedImage transform(String name, String option, BufferedImage in) {
        int w = in.getWidth(), h = in.getHeight();
        int[] p = in.getRGB(0, 0, w, h, null, 0, w), lum = new int[p.length];
        int lo = 255, hi = 0;
        long dark = 0;
        for (int i = 0; i < p.length; i++) {
            int r = p[i] >> 16 & 255, g = p[i] >> 8 & 255, b = p[i] & 255;
            lum[i] = (r * 299 + g * 587 + b * 114) / 1000;
            lo = Math.min(lo, lum[i]);
            hi = Math.max(hi, lum[i]);
            dark += Math.min(r, Math.min(g, b));
        }
        int haze = (int) (dark * 4 / 5 / p.length), range = Math.max(1, hi - lo);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < p.length; i++) {
            int r = p[i] >> 16 & 255, g = p[i] >> 8 & 255, b = p[i] & 255, l = lum[i], x = i % w, y = i / w;
            int edge = (x + 1 < w ? Math.abs(l - lum[i + 1]) : 0) + (y + 1 < h ? Math.abs(l - lum[i + w]) : 0);
            switch (name) {
                case "style_trans" -> {
                    // Only the pencil option gets a look of its own here. Any other option value,
                    // or none, gets the same four-level posterize, while the service renders each
                    // style differently.
                    if ("pencil".equals(option)) r = g = b = 255 - edge * 3;
                    else { r = posterize(r, 4); g = posterize(g, 4); b = posterize(b, 4); }
                }
                case "selfie_anime" -> {
                    if (edge > 40) r = g = b = 0;
                    else { r = posterize(l + (r - l) * 3 / 2, 5); g = posterize(l + (g - l) * 3 / 2, 5); b = posterize(l + (b - l) * 3 / 2, 5); }
                }
                case "colourize" -> { r = l * 11 / 10 + 25; g = l + 8; b = l * 4 / 5; }
                case "dehaze" -> { r = (r - haze) * 255 / (255 - haze); g = (g - haze) * 255 / (255 - haze); b = (b - haze) * 255 / (255 - haze); }
                default -> { r = (r - lo) * 255 / range; g = (g - lo) * 255 / range; b = (b - lo) * 255 / range; }
            }
            out.setRGB(x, y, clamp(r) << 16 | clamp(g) << 8 | clamp(b));
        }
        return out;
    }

    private static int posterize(int c, int levels) {
        int step = 255 / (levels - 1);
        return Math.round(clamp(c) / (float) step) * step;
    }

    private static int clamp(int c) { return Math.max(0, Math.min(255, c)); }

    private static int page(String file) {
        for (int i = 0; i < PAGES.length; i++) if ((PAGES[i] + ".html").equals(file)) return i;
        return -1;
    }

    private static Map<String, String> form(String... parts) {
        Map<String, String> m = new HashMap<>();
        for (String s : parts) {
            if (s == null || s.isEmpty()) continue;
            for (String kv : s.split("&")) {
                int e = kv.indexOf('=');
                m.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
            }
        }
        return m;
    }

    /** The string value of a top-level field of a flat JSON object, null when absent or not a string. */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"").matcher(json);
        if (!m.find()) return null;
        StringBuilder b = new StringBuilder();
        for (int i = m.end(); i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') return b.toString();
            if (c == '\\' && json.charAt(++i) == 'u') {
                b.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16));
                i += 4;
                continue;
            }
            if (c == '\\') c = switch (json.charAt(i)) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> json.charAt(i); };
            b.append(c);
        }
        return null;
    }

    private static String json(Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        StringJoiner j;
        if (o instanceof Map<?, ?> m) {
            j = new StringJoiner(",", "{", "}");
            m.forEach((k, v) -> j.add(json(k.toString()) + ":" + json(v)));
        } else if (o instanceof List<?> l) {
            j = new StringJoiner(",", "[", "]");
            l.forEach(v -> j.add(json(v)));
        } else {
            StringBuilder b = new StringBuilder("\"");
            for (char c : o.toString().toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return b.append('"').toString();
        }
        return j.toString();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> reply(int code, String msg, Object data) { return map("code", code, "msg", msg, "data", data); }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] b = json(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }
}
