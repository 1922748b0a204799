package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the market's backend server (the app's API under /app/, admin calls of the
 * stand-ins under /admin/, web pages), answering from the state in memory on 127.0.0.1. Requests
 * are handled one at a time.
 */
public class StubServer {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private HttpServer server;
    private final State state;
    private final Routes routes = new Routes();

    private StubServer(HttpServer server, State state) {
        this.server = server;
        this.state = state;
    }

    /**
     * Starts on the given port (0 = any free port) with state fresh from seed.json.
     */
    public static StubServer start(int port) {
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StubServer stubServer = new StubServer(httpServer, State.load());
            stubServer.state.base = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
            // one line per feature area
            AccountApi.register(stubServer.routes);
            TallyApi.register(stubServer.routes);
            OrderApi.register(stubServer.routes);
            HomeApi.register(stubServer.routes);
            PageApi.register(stubServer.routes);
            ReportApi.register(stubServer.routes);
            stubServer.state.filesUrl = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/files/";
            TradeOrderApi.register(stubServer.routes);
            AuthApi.register(stubServer.routes);
            SettlementApi.register(stubServer.routes);
            httpServer.createContext("/", stubServer::handle);
            httpServer.start();
            return stubServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * After stop(), answers again on the same port with the state it held, as the market's server
     * comes back with its data after going away.
     */
    public void restart() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port()), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The verification code last sent to this mobile and not yet used, or null.
     */
    public String lastSmsCode(String mobile) {
        synchronized (state) {
            return state.smsCodes.get(mobile);
        }
    }

    /**
     * Reads the state under its lock: what the server now holds, e.g. after a request changed it.
     */
    public <T> T read(Function<State, T> reader) {
        synchronized (state) {
            return reader.apply(state);
        }
    }

    public static void main(String[] args) {
        StubServer stubServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Stub server at http://127.0.0.1:" + stubServer.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("/files/")) {
            serveFile(exchange, path.substring("/files/".length()));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, List<Upload>> files = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            Multipart.parse(body, Multipart.boundary(contentType), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }

        Page page = routes.findPage(path);
        if (page != null) {
            String html;
            synchronized (state) {
                html = page.handle(new Request(path, params, files, state));
            }
            System.out.println(exchange.getRequestMethod() + " " + path + " -> 200");
            send(exchange, 200, "text/html;charset=UTF-8", html);
            return;
        }

        int status = 200;
        JsonObject answer;
        Handler handler = routes.find(path);
        if (handler == null) {
            status = 404;
            answer = envelope(404, "no such endpoint: " + path, "");
        } else {
            synchronized (state) {
                Request request = new Request(path, params, files, state);
                try {
                    JsonObject payload = handler.handle(request);
                    answer = envelope(0, "", request.sessionToken());
                    for (Map.Entry<String, JsonElement> field : payload.entrySet()) {
                        answer.add(field.getKey(), field.getValue());
                    }
                } catch (ApiError e) {
                    answer = envelope(e.code, e.getMessage(), request.sessionToken());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    answer = envelope(500, "server error: " + e, request.sessionToken());
                }
            }
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + status + " code=" + answer.get("code"));

        send(exchange, status, "application/json;charset=UTF-8", GSON.toJson(answer));
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /**
     * A stored picture's bytes (State.pictures), or 404.
     */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        String base64;
        synchronized (state) {
            base64 = state.pictures.get(name);
        }
        byte[] out = base64 == null ? new byte[0] : Base64.getDecoder().decode(base64);
        System.out.println(exchange.getRequestMethod() + " /files/" + name + " -> " + (base64 == null ? 404 : 200));
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(base64 == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static JsonObject envelope(int code, String descs, String timestamp) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("descs", descs);
        answer.addProperty("timestamp", timestamp);
        return answer;
    }

    /**
     * Reads application/x-www-form-urlencoded text (UTF-8) into params.
     */
    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
