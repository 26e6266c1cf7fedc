// Stand-in for the app's back end, which is not in the repository: a small HTTP server that holds
// the content in a plain data file (stubs/server/data.json, one section per kind of content), keeps
// what the app sends in memory, and answers each request from that store and the request.
// Routes are a table of exact paths and path prefixes; each URL family has its own file that adds
// its routes (CurrentApi: the current app's /api/...; Media: /ufile/... placeholder files; Pages: the
// web pages the app opens, /appAPI/... and the shop's /index.php; OldApi: the older app's
// /hgcms/v1/..., its uploads and its root files).
// Usage: java -cp <classes>:<gson.jar> server.StubServer [port] [data file]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final int DEFAULT_PORT = 8093;
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    /** One route's work. */
    public interface Handler {
        void handle(Req req) throws IOException;
    }

    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** The content, loaded from the data file; what the app sends is written into it (in memory). */
    public final JsonObject data;
    /** Files the app uploaded, by their /ufile/... path. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer http;

    private StubServer(int port, JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::dispatch);
        CurrentApi.install(this);
        Media.install(this);
        Pages.install(this);
        OldApi.install(this);
        http.start();
    }

    /** Starts a server on port (0: a free one) with the default data file. */
    public static StubServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public static StubServer start(int port, String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8);
        return new StubServer(port, JsonParser.parseString(text).getAsJsonObject());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the value for the app's server setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds a route: an exact path, or a prefix when it ends with "/" or "-". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(this, exchange);
            Handler handler = routes.get(req.path);
            String best = "";
            if (handler == null) {
                for (String path : routes.keySet()) {
                    if ((path.endsWith("/") || path.endsWith("-")) && req.path.startsWith(path) && path.length() > best.length()) {
                        best = path;
                    }
                }
                handler = routes.get(best);
            }
            if (handler == null) {
                req.fail(404, "没有这个接口: " + req.path);
            } else {
                synchronized (this) {
                    handler.handle(req);
                }
            }
        } catch (Answered e) {
            // the error answer went out already
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    /** Thrown by a handler after it sent an error answer, to end its work. */
    public static class Answered extends IOException {
    }

    /** A request: its path, parameters (query, form or multipart) and uploaded files; and the answers. */
    public static class Req {
        public final StubServer server;
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        /** Uploaded files: part name to {file name, bytes}. */
        public final Map<String, Object[]> files = new LinkedHashMap<>();
        /** http://host:port of this server as the client reached it. */
        public final String base;
        /** The body of a JSON request (Content-Type application/json), else "". */
        public String json = "";

        Req(StubServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + server.port());
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (type != null && type.startsWith("application/json")) {
                json = new String(body, StandardCharsets.UTF_8);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** A parameter, or "" when absent. */
        public String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int page() {
            return p("page").isEmpty() ? 1 : Integer.parseInt(p("page"));
        }

        public int size(int otherwise) {
            return p("size").isEmpty() ? otherwise : Integer.parseInt(p("size"));
        }

        /** {"code":200,"msg":msg,"data":data}; "~/" in strings becomes this server's address. */
        public void ok(Object data, String msg) throws IOException {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.addProperty("msg", msg);
            answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            send(200, "application/json; charset=utf-8", text(gson.toJson(answer)));
        }

        /** An error answer: HTTP status and "code" are both code. */
        public void fail(int code, String msg) throws IOException {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", code);
            answer.addProperty("msg", msg);
            send(code, "application/json; charset=utf-8", text(gson.toJson(answer)));
        }

        public void html(String html) throws IOException {
            send(200, "text/html; charset=utf-8", text(html));
        }

        public void send(int status, String type, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }

        private byte[] text(String s) {
            return s.replace("~/", base + "/").getBytes(StandardCharsets.UTF_8);
        }

        private void parseForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

        /** Parts of a multipart form; the body is read as ISO-8859-1 so bytes pass unchanged. */
        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                Matcher name = NAME.matcher(head);
                if (!name.find()) continue;
                Matcher file = FILENAME.matcher(head);
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    files.put(name.group(1), new Object[]{file.group(1), bytes});
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = start(port, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("stub server on " + server.url());
    }
}
