/*
 * Listens on a server socket and, for each accepted connection, serves one parsed request on a
 * daemon thread from a cached pool; the socket is then closed, except that a WebSocket upgrade
 * carries on the same streams inside ChatSocket. Parsing takes the request line, the query string
 * and any key=value pairs in the last path segment into one query map, lower-cased headers, and a
 * chunked or Content-Length body. POST bodies that do not start with "{" are decoded through Codec
 * with the c, a and t parameters before JSON parsing. Event calls go straight to Commands; any
 * other cmd first consumes a status queued by failNext, then either streams "write" output or goes
 * to Commands.handle. Every read or change of State made in this file happens inside synchronized
 * (state).
 */
package standin.server;

// Stand-in for the app's own backend, which cannot be had: one HTTP/1.1 port serving the API
// (POST on any path, routed on the JSON body's cmd), the chat WebSocket (/speak/ws/<session>),
// the streamed writing (cmd "write", text/event-stream), uploads (POST /upload/<name>) and the
// media it hands out (/media/...). All state is in memory.
//
// Alone:      StandInServer 8080   (listens on every interface)
// In-process: StandInServer.start(0).getBaseUrl()   (a free port on 127.0.0.1)

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    static final class Request {
        String method;
        String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];
    }

    private final ServerSocket serverSocket;
    private final ExecutorService pool;
    final State state = new State();
    final Commands commands = new Commands(state);
    private volatile boolean running = true;

    private StandInServer(InetAddress address, int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(address, port));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        Thread acceptor = new Thread(this::acceptLoop, "standin-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static StandInServer shared;

    /** One server per JVM on a free port of 127.0.0.1, for the tests and the start command. */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(InetAddress.getLoopbackAddress(), port);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = new StandInServer(null, port);
        System.out.println("Stand-in server listening on " + server.getBaseUrl()
                + " (start the app with -Daispoken.server=" + server.getBaseUrl() + ")");
        Thread.currentThread().join();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** http://127.0.0.1:port/ — the value for AppConstants.SERVER_BASE_URL (system property aispoken.server). */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** Test hook: the next request carrying this cmd gets this HTTP status and an empty body. */
    public void failNext(String cmd, int httpStatus) {
        synchronized (state) {
            state.failures.put(cmd, httpStatus);
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket sock = socket) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = new BufferedOutputStream(sock.getOutputStream());
            Request r = read(in);
            if (r == null) {
                return;
            }
            String host = r.headers.getOrDefault("host", "127.0.0.1:" + getPort());
            String baseUrl = "http://" + host + "/";
            if ("websocket".equalsIgnoreCase(r.headers.get("upgrade"))) {
                chat(r, in, out, baseUrl);
            } else if (r.method.equals("GET")) {
                media(r, out);
            } else if (r.method.equals("POST") && (r.path.equals("/upload") || r.path.startsWith("/upload/"))) {
                upload(r, out, baseUrl);
            } else if (r.method.equals("POST")) {
                post(r, out, baseUrl);
            } else {
                respond(out, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // the connection ends with the error
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return c < 0 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    static Request read(InputStream in) throws IOException {
        String first = line(in);
        if (first == null || first.isEmpty()) {
            return null;
        }
        String[] parts = first.split(" ");
        Request r = new Request();
        r.method = parts[0];
        String target = parts.length > 1 ? parts[1] : "/";
        int q = target.indexOf('?');
        r.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            params(target.substring(q + 1), r.query);
        }
        // /speak and /biz carry c, v, a and t as the last path segment
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (last.contains("=")) {
            params(last, r.query);
        }
        String h;
        while ((h = line(in)) != null && !h.isEmpty()) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                r.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int size;
            while ((size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0) {
                body.write(in.readNBytes(size));
                line(in);
            }
            line(in);
            r.body = body.toByteArray();
        } else if (r.headers.containsKey("content-length")) {
            r.body = in.readNBytes(Integer.parseInt(r.headers.get("content-length")));
        }
        return r;
    }

    private static void params(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + " " + (status / 100 == 2 ? "OK" : "Error") + "\r\n"
                + (type == null ? "" : "Content-Type: " + type + "\r\n")
                + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static void json(OutputStream out, JsonObject o) throws IOException {
        respond(out, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void post(Request r, OutputStream out, String baseUrl) throws IOException {
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        JsonObject body;
        try {
            if (!text.startsWith("{")) {
                text = Codec.decodeBody(text, r.query.getOrDefault("c", ""), r.query.getOrDefault("a", ""), r.query.getOrDefault("t", ""));
            }
            body = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            json(out, Commands.fail("100400", "请求格式错误"));
            return;
        }
        String cmd = Commands.str(body, "cmd");
        if (r.path.endsWith("/andevent") || cmd.equals("eventCall")) {
            JsonObject o;
            synchronized (state) {
                o = commands.eventCall(commands.context(body, baseUrl), body.has("event") && body.get("event").isJsonObject()
                        ? body.getAsJsonObject("event") : new JsonObject());
            }
            json(out, o);
            return;
        }
        Integer failure;
        synchronized (state) {
            failure = state.failures.remove(cmd);
        }
        if (failure != null) {
            respond(out, failure, null, new byte[0]);
            return;
        }
        if (cmd.equals("write")) {
            write(body, out, baseUrl);
            return;
        }
        JsonObject reply;
        synchronized (state) {
            reply = commands.handle(commands.context(body, baseUrl));
        }
        json(out, reply);
    }

    /**
     * Keeps an uploaded file and answers the URL it is served under (data.url). The file is the
     * multipart part "file" of POST /upload, or the raw body of POST /upload/<name>.
     */
    private void upload(Request r, OutputStream out, String baseUrl) throws IOException {
        String name = r.path.startsWith("/upload/") ? r.path.substring("/upload/".length()) : "";
        byte[] data = r.body;
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            String[] part = filePart(r.body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            if (part == null) {
                json(out, Commands.fail("100410", "没有文件"));
                return;
            }
            name = part[0];
            data = part[1].getBytes(StandardCharsets.ISO_8859_1);
        }
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        String id;
        synchronized (state) {
            id = state.nextId() + "/" + (name.isEmpty() ? "file" : name);
            state.uploads.put(id, data);
        }
        JsonObject file = new JsonObject();
        file.addProperty("url", baseUrl + "media/upload/" + id);
        JsonObject o = Commands.ok(file);
        o.addProperty("url", baseUrl + "media/upload/" + id);
        json(out, o);
    }

    /** The file name and bytes (as ISO-8859-1 text) of the multipart part named "file". */
    private static String[] filePart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            if (!head.contains("name=\"file\"")) {
                continue;
            }
            String name = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return new String[]{name.equals(head) ? "file" : name, content};
        }
        return null;
    }

    /** The legal and information pages the app opens (Utils.getPrivacyUrl and the others), by path. */
    private static final Map<String, String> LEGAL_PAGES = Map.of("/page/privacy.html", "隐私政策",
            "/page/user_statement.html", "用户服务条款", "/page/agreement.html", "会员协议",
            "/page/auto_cost.html", "自动续费协议", "/page/third_sdk.html", "第三方SDK共享清单");

    private void media(Request r, OutputStream out) throws IOException {
        String p = r.path;
        if (p.equals("/media/tts.wav")) {
            respond(out, 200, "audio/wav", Media.speech(r.query.getOrDefault("text", "")));
        } else if (p.startsWith("/media/image/") && p.endsWith(".png")) {
            String name = URLDecoder.decode(p.substring("/media/image/".length(), p.length() - 4), StandardCharsets.UTF_8);
            respond(out, 200, "image/png", Media.picture(name));
        } else if (p.startsWith("/media/video/") && p.endsWith(".mp4")) {
            respond(out, 200, "video/mp4", Media.video());
        } else if (p.startsWith("/media/app/") && p.endsWith(".apk")) {
            respond(out, 200, "application/vnd.android.package-archive",
                    Media.apk("com.dalvilia.aispoken", p.replaceAll(".*-(\\d+)\\.apk$", "$1")));
        } else if (p.startsWith("/media/page/") && p.endsWith(".html")) {
            JsonObject res;
            synchronized (state) {
                res = state.find("resources", p.substring("/media/page/".length(), p.length() - 5));
            }
            if (res == null) {
                respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = Commands.str(res, "type");
                String player = type.equals("rs_01") ? "<audio controls src=\"/media/tts.wav?text="
                        + Commands.enc(Commands.str(res, "sceneNameEn")) + "\"></audio>"
                        : type.equals("rs_03") ? "<video controls src=\"/media/video/" + Commands.str(res, "id") + ".mp4\"></video>" : "";
                respond(out, 200, "text/html; charset=utf-8",
                        Media.page(Commands.str(res, "sceneName"), Commands.str(res, "sceneDescription"), player));
            }
        } else if (LEGAL_PAGES.containsKey(p)) {
            respond(out, 200, "text/html; charset=utf-8",
                    Media.page(LEGAL_PAGES.get(p), LEGAL_PAGES.get(p) + "：由本地替身服务器提供的页面。"));
        } else if (p.startsWith("/media/upload/")) {
            byte[] data;
            synchronized (state) {
                data = state.uploads.get(p.substring("/media/upload/".length()));
            }
            if (data == null) {
                respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                respond(out, 200, p.endsWith(".wav") ? "audio/wav" : p.endsWith(".png") ? "image/png"
                        : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", data);
            }
        } else {
            respond(out, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- streams

    private void chat(Request r, InputStream in, OutputStream out, String baseUrl) throws Exception {
        JsonObject info;
        try {
            String token = r.path.substring(r.path.lastIndexOf('/') + 1);
            info = JsonParser.parseString(Codec.decrypt(token, Codec.CHAT_KEY)).getAsJsonObject();
        } catch (Exception e) {
            respond(out, 400, "text/plain", "bad session".getBytes(StandardCharsets.UTF_8));
            return;
        }
        new ChatSocket(state, commands, in, out, baseUrl).run(r.headers.get("sec-websocket-key"), info);
    }

    /** The streamed writing: data: {"content": ...} events, the stream closed when done. */
    private void write(JsonObject body, OutputStream out, String baseUrl) throws IOException {
        Commands.Ctx c;
        String text;
        synchronized (state) {
            c = commands.context(body, baseUrl);
            JsonObject p = c.param;
            String promptNo = Commands.str(p, "promptNo").isEmpty() ? Commands.str(p, "promptno") : Commands.str(p, "promptNo");
            List<String> parameters = Commands.strings(p, "parameters");
            if (!state.isVip(c.user) && state.usedToday(c.space, "write") >= Commands.FREE_WRITE_NUM) {
                text = "已达到非会员每日使用最大次数";
            } else {
                state.use(c.space, "write");
                text = written(promptNo, parameters);
            }
        }
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nCache-Control: no-cache\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        List<String> chunks = new ArrayList<>();
        if (text.startsWith("已达到")) {
            chunks.add(text);
        } else {
            for (int i = 0; i < text.length(); i += 8) {
                chunks.add(text.substring(i, Math.min(text.length(), i + 8)));
            }
        }
        for (String chunk : chunks) {
            JsonObject event = new JsonObject();
            event.addProperty("content", chunk);
            out.write(("data: " + event + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private String written(String promptNo, List<String> parameters) {
        if (promptNo.equals("1002")) {
            String source = parameters.isEmpty() ? "" : parameters.get(0);
            boolean fromChinese = parameters.size() > 1 ? parameters.get(1).equals("中文") : Lang.hasHan(source);
            if (fromChinese) {
                String english = state.lang.toEnglish(source);
                return english == null ? source : english;
            }
            return state.lang.toChinese(source);
        }
        String title = "Writing";
        for (com.google.gson.JsonElement e : state.list("prompts")) {
            if (Commands.str(e.getAsJsonObject(), "promptNo").equals(promptNo)) {
                title = Commands.str(e.getAsJsonObject(), "description");
            }
        }
        return Lang.write(title, parameters);
    }
}
