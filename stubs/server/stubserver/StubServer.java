package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server, which cannot be had: answers on 127.0.0.1 the requests the app
 * makes to its hosts (the app points every *.example host here, see RetrofitManager). Routes
 * registered by path answer from the data files in stubs/data; any other path is served as the
 * file of that name under stubs/data (fixed JSON files, pages). Accepts GET and POST; parameters
 * come from the query, a form body or a JSON body. API answers carry {"code": 200, "message": "ok"}.
 */
public final class StubServer {

    /** One request: its path and its parameters. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }
    }

    /** The answer of a route: a JSON tree, or null for 404. */
    public interface Route {
        JsonElement answer(Request request) throws IOException;
    }

    public static final Path DATA = Paths.get(System.getProperty("stub.data", "stubs/data"));
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on the port (0: any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        MiniProgramRoutes.register(server);
        UserRoutes.register(server);
        ServiceRoutes.register(server);
        NewsRoutes.register(server);
        RftRoutes.register(server);
        MainRoutes.register(server);
        server.http.start();
        return server;
    }

    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The JSON of a data file under stubs/data. */
    public static JsonElement data(String name) throws IOException {
        return JsonParser.parseString(Files.readString(DATA.resolve(name)));
    }

    /** An API answer: the fields of the payload with code 200. */
    public static JsonObject ok(JsonObject payload) {
        JsonObject answer = payload == null ? new JsonObject() : payload.deepCopy();
        answer.addProperty("code", 200);
        answer.addProperty("message", "ok");
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e ->
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else {
                parseForm(body, params);
            }
            Route route = routes.get(path);
            byte[] answer;
            String type;
            if (route != null) {
                JsonElement json = route.answer(new Request(path, params));
                answer = json == null ? null : GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                Path file = DATA.resolve(path.substring(1)).normalize();
                answer = file.startsWith(DATA) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
                type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
