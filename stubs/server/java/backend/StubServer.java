/*
 * StubServer: a small working replacement for the app's backend (the real one cannot be had).
 * It answers the paths of global/ServerConfig ("api/index.php/<Controller>/<action>") on the JDK's
 * com.sun.net.httpserver with Gson, keeps all data in memory for the run, reads the data the app
 * only reads (areas, crafts, products, about us, agreement, newest version, children's-education
 * posts) from the class path (/serverdata/), and serves static files from /serverdata/resources/
 * and uploaded files from memory under the relative paths it returns.
 *
 * Settings (Java system properties): backend.port (default 18080). Listens on 127.0.0.1 only.
 * Use: StubServer.start() / StubServer.start(port) ... stop(); or run main() standalone.
 * Every API answer is HTTP 200 JSON utf-8 {"code":"10000"|other, "message":..., "resultCode":...};
 * the SMS code of GET_CODE is written to System.out; DOWNLOAD_EXL answers an .xls file or an HTTP
 * error status.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** A failed call: answered as HTTP 200 with this code and message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String message) {
            this("20000", message);
        }

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A successful call with its own message. */
    static final class Ok {
        final Object result;
        final String message;

        Ok(Object result, String message) {
            this.result = result;
            this.message = message;
        }
    }

    /** A raw answer (files): status, content type, body. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One uploaded file part. */
    static final class Upload {
        String filename = "";
        String type = "";
        byte[] data = new byte[0];
    }

    /** One request: method, normalised path, text params (query, form or multipart) and files. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return !p(key).isEmpty();
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(p("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    interface Api {
        /** Returns an Ok, a Raw, or the resultCode itself (then the message is "获取成功"). */
        Object call(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    final Data data;
    private final Map<String, Api> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port) throws IOException {
        data = new Data();
        AccountApi.register(this, data);
        PublishApi.register(this, data);
        ChargeApi.register(this, data);
        DynamicsApi.register(this, data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 and the given port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** Starts a server on the port of the system property backend.port (default 18080). */
    public static StubServer start() throws IOException {
        return start(Integer.getInteger("backend.port", 18080));
    }

    private static StubServer running;

    /** The one server of this JVM on backend.port (default 18080), started on first use. */
    public static synchronized StubServer running() throws IOException {
        if (running == null) running = start();
        return running;
    }

    /** The SMS code last sent to a mobile (the stand-in phone's inbox), or null. */
    public String smsCode(String mobile) {
        synchronized (data) {
            Data.Code c = data.codes.get(mobile);
            return c == null ? null : c.code;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("[backend] listening on http://127.0.0.1:" + s.port() + "/");
    }

    void route(String path, Api api) {
        routes.put(normalise(path), api);
    }

    /** Strips scheme, host, query and leading slashes, and turns every run of slashes into one. */
    static String normalise(String target) {
        String t = target;
        int q = t.indexOf('?');
        if (q >= 0) t = t.substring(0, q);
        int h = t.indexOf('#');
        if (h >= 0) t = t.substring(0, h);
        if (t.regionMatches(true, 0, "http://", 0, 7) || t.regionMatches(true, 0, "https://", 0, 8)) {
            int slash = t.indexOf('/', t.indexOf("//") + 2);
            t = slash < 0 ? "" : t.substring(slash);
        }
        t = decode(t).replaceAll("/+", "/");
        while (t.startsWith("/")) t = t.substring(1);
        return t;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // toString() keeps the raw request target, so "//api/..." is not read as a host name.
            String target = ex.getRequestURI().toString();
            Req r = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT), normalise(target));
            int q = target.indexOf('?');
            if (q >= 0) parseForm(target.substring(q + 1), r);
            byte[] body = readAll(ex.getRequestBody());
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            if (ctype != null && ctype.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(body, ctype, r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r);
            }
            Api api = routes.get(r.path);
            if (api == null) {
                Raw file = staticFile(r.path);
                if (file != null) {
                    send(ex, file);
                } else {
                    send(ex, json(404, "40400", "未知接口：" + r.path, ""));
                }
                return;
            }
            Object out;
            synchronized (data) {
                out = api.call(r);
            }
            if (out instanceof Raw) {
                send(ex, (Raw) out);
            } else if (out instanceof Ok) {
                send(ex, json(200, "10000", ((Ok) out).message, ((Ok) out).result));
            } else {
                send(ex, json(200, "10000", "获取成功", out == null ? "" : out));
            }
        } catch (Fail f) {
            send(ex, json(200, f.code, f.getMessage(), ""));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, json(200, "50000", "服务器错误：" + e, ""));
        } finally {
            ex.close();
        }
    }

    private static Raw json(int status, String code, String message, Object result) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("message", message);
        env.put("resultCode", result);
        return new Raw(status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        for (Map.Entry<String, String> e : raw.headers.entrySet()) {
            ex.getResponseHeaders().set(e.getKey(), e.getValue());
        }
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head ? -1 : (raw.body.length == 0 ? -1 : raw.body.length));
        if (!head && raw.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        }
    }

    /** An uploaded file, or a file under /serverdata/resources/ on the class path. */
    private Raw staticFile(String path) throws IOException {
        byte[] up;
        String type;
        synchronized (data) {
            up = data.uploads.get(path);
            type = data.uploadTypes.get(path);
        }
        if (up != null) return new Raw(200, type, up);
        if (!path.startsWith("resources/") || path.contains("..")) return null;
        byte[] b = resource(path);
        return b == null ? null : new Raw(200, guessType(path), b);
    }

    /** Bytes of /serverdata/<path> on the class path, or null. */
    static byte[] resource(String path) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/serverdata/" + path)) {
            return in == null ? null : readAll(in);
        }
    }

    static String guessType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s; // values sent without URL-encoding (the spreadsheet download) stay as they are
        }
    }

    private static void parseForm(String text, Req r) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            r.params.put(formDecode(k), formDecode(v));
        }
    }

    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    /** multipart/form-data: text parts become params, parts with a filename become files. */
    private static void parseMultipart(byte[] body, String ctype, Req r) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(ctype);
        if (!m.find()) throw new Fail("multipart 请求缺少 boundary");
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break;
            pos += 2; // CRLF after the boundary line
            int headEnd = indexOf(body, crlf2, pos);
            if (headEnd < 0) break;
            String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
            int start = headEnd + 4;
            int end = indexOf(body, next, start);
            if (end < 0) end = body.length;
            String name = null, filename = null, type = "";
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher nm = NAME.matcher(line.substring(20));
                    if (nm.find()) name = nm.group(1);
                    Matcher fm = FILENAME.matcher(line);
                    if (fm.find()) filename = fm.group(1);
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    Upload u = new Upload();
                    u.filename = filename;
                    u.type = type;
                    u.data = java.util.Arrays.copyOfRange(body, start, end);
                    r.files.put(name, u);
                } else {
                    r.params.put(name, new String(body, start, end - start, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2; // skip the CRLF, land on the next "--boundary"
            if (end >= body.length) break;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** {width, height, format} of an image, or null when the bytes are not an image. */
    static Object[] imageInfo(byte[] bytes) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            if (in == null) return null;
            Iterator<ImageReader> it = ImageIO.getImageReaders(in);
            if (!it.hasNext()) return null;
            ImageReader rd = it.next();
            try {
                rd.setInput(in);
                return new Object[]{rd.getWidth(0), rd.getHeight(0), rd.getFormatName().toLowerCase(Locale.ROOT)};
            } finally {
                rd.dispose();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
