// Stand-in for the app's backend (HTTP under /xd/api/): a small working replacement that keeps its
// data in memory, seeded from data.json, for local runs and the tests. It is not the real server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the API under /xd/api/ (one map from path to handler) and the files the API points at:
 * uploads, generated pictures and PDFs, and the privacy page.
 */
public class StubServer {

    /** One API call: takes the merged request, answers an envelope (JsonObject) or a Raw reply. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A request with query, urlencoded and multipart fields merged into one map. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        String host;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** Later sources win, but an empty value never hides a filled one (?id= plus a form id). */
        void put(String key, String value) {
            if (value.isEmpty() && !params.getOrDefault(key, "").isEmpty()) {
                return;
            }
            params.put(key, value);
        }
    }

    /** An uploaded file part. */
    static final class Part {
        String filename, type;
        byte[] bytes;
    }

    /** A reply that is not an envelope: a file, a PDF, or an error status. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String API = "/xd/api/";
    /** PDFBox logs how it maps the standard PDF fonts onto system fonts; only its errors matter here. */
    private static final Logger PDFBOX_LOG = Logger.getLogger("org.apache.pdfbox");

    static {
        PDFBOX_LOG.setLevel(Level.SEVERE);
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final AtomicInteger busy = new AtomicInteger();
    private final Map<String, Handler> routes = new HashMap<>();
    /** Served files by relative path (no leading "/"). */
    private final Map<String, Raw> files = new HashMap<>();
    private int uploads;
    final Data data;

    private StubServer(int port, Path dataFile) throws IOException {
        data = new Data(dataFile);
        data.pictures.forEach((path, colour) -> files.put(path, new Raw(200, "image/png", png(colour))));
        new Api(this).register(routes);
        new Install(this).register(routes);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. Data comes from -Dstubserver.data. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, Path.of(System.getProperty("stubserver.data", "stubs/server/data.json")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/ (API under " + API + ")");
    }

    // ---- envelope helpers

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("reqCode", code);
        o.addProperty("reqMsg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    static JsonObject ok(Object data) {
        return envelope(1, "成功", data);
    }

    static JsonObject ok(String msg, Object data) {
        return envelope(1, msg, data);
    }

    static JsonObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    // ---- files

    /** Keeps an uploaded file and answers the relative path it is served under. */
    synchronized String store(String folder, Part part) {
        String ext = "jpg";
        if (part.filename != null && part.filename.lastIndexOf('.') >= 0) {
            ext = part.filename.substring(part.filename.lastIndexOf('.') + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
        }
        String path = folder + "/" + (++uploads) + "." + (ext.isEmpty() ? "jpg" : ext);
        putFile(path, part.type != null ? part.type : "application/octet-stream", part.bytes);
        return path;
    }

    synchronized void putFile(String path, String type, byte[] body) {
        files.put(path, new Raw(200, type, body));
    }

    synchronized Raw file(String path) {
        return files.get(path);
    }

    static byte[] png(String colour) {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- HTTP

    /** True while no request is being answered: tests wait for it before the next test starts. */
    public boolean idle() {
        return busy.get() == 0;
    }

    private void exchange(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            answer(ex);
        } finally {
            busy.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Object reply;
        try {
            // Taken from the raw target: java.net.URI would read "//image/x.png" as a host.
            String target = ex.getRequestURI().toString();
            String path = target.split("\\?", 2)[0].replaceAll("/+", "/");
            Req r = parse(ex);
            if (path.startsWith(API)) {
                Handler h = routes.get(path.substring(API.length()));
                if (h == null) {
                    reply = new Raw(404, "text/plain", ("no such API: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    synchronized (data) {
                        reply = h.handle(r);
                    }
                }
            } else if (path.equals("/privacy.html")) {
                reply = new Raw(200, "text/html;charset=UTF-8", Data.str(data.root, "privacy").getBytes(StandardCharsets.UTF_8));
            } else {
                Raw f = file(URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8));
                reply = f != null ? f : new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw(200, "application/json;charset=UTF-8", GSON.toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) {
            r.host = "127.0.0.1:" + port();
        }
        form(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(r, body, type);
        } else if (body.length > 0) {
            form(r, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                r.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void multipart(Req r, byte[] body, String type) {
        Matcher m = BOUNDARY.matcher(type);
        if (!m.find()) {
            return;
        }
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
            if (end < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
            Matcher name = NAME.matcher(head);
            Matcher filename = FILENAME.matcher(head);
            if (name.find()) {
                if (filename.find()) {
                    Part p = new Part();
                    p.filename = filename.group(1);
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                    p.type = ct.find() ? ct.group(1).trim() : null;
                    p.bytes = content;
                    r.files.add(p);
                } else {
                    r.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
