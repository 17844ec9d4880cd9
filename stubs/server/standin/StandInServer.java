/*
 * Stand-in for the app's backend server (the address in R.string.disciple_server), which can't be had
 * here. It serves the paths that the app's Retrofit interfaces call on this machine's loopback, keeps its
 * state in memory, starts from the seed file beside it (a configuration, users, groups), and answers each
 * call from that state: JSON with the server's snake_case names, sessions by the X-Secret-Id and X-Secret
 * headers. It is used by the start command and the tests only.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer implements Closeable {

    /** What a route hands back: an HTTP status and a JSON body (null for none). */
    public static final class Reply {
        final int status;
        final JsonElement body;
        /** A reply that is no JSON: its content type and text (null for JSON). */
        String contentType, text;
        /** A reply of bytes (with contentType), and headers to send with any reply. */
        byte[] data;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One call as a route sees it. */
    public final class Call {
        public final String method;
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, List<String>> query = new HashMap<>();
        public final JsonElement body;
        /** The user whose session the call carries, or null. */
        public final JsonObject user;
        /** The X-Secret-Id of the call's session, or null. */
        public String sessionId;
        /** The body as it came (body is null when it is no JSON), and the request's headers. */
        public byte[] bytes;
        public com.sun.net.httpserver.Headers headers;
        /** The path as it came, still encoded. */
        public String rawPath;

        Call(String method, String rawQuery, JsonElement body, JsonObject user) {
            this.method = method;
            this.body = body;
            this.user = user;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) continue;
                    String[] kv = pair.split("=", 2);
                    query.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
                }
            }
        }

        public String query(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    interface Handler {
        Reply handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean needsSession;
        final Handler handler;

        Route(String method, String template, boolean needsSession, Handler handler) {
            this.method = method;
            this.needsSession = needsSession;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{([^}]+)}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                // {name*} takes the rest of the path, slashes and all
                boolean rest = m.group(1).endsWith("*");
                regex.append(Pattern.quote(template.substring(last, m.start()))).append(rest ? "(.+)" : "([^/]+)");
                names.add(rest ? m.group(1).substring(0, m.group(1).length() - 1) : m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final JsonObject state;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    /** The stand-in of the PubNub service, at the next port (the app's R.string.pubnub_origin). */
    final PubNubServer pubnub;
    /** The upload host of the broadcast's connection test, two ports up (the app's bandwidth_test_port). */
    private final UploadSink uploadSink;

    /**
     * Starts the server on the loopback port of the given address (the app's disciple_server string),
     * with the state read from the seed file.
     */
    public static StandInServer start(String address) throws IOException {
        URI uri = URI.create(address);
        try (InputStream seed = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
            JsonObject state = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
            return new StandInServer(uri.getPort(), state);
        }
    }

    private StandInServer(int port, JsonObject state) throws IOException {
        this.state = state;
        Routes.register(this);
        http = bind(port);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
        pubnub = PubNubServer.start(port + 1);
        uploadSink = UploadSink.start(port + 2, state);
    }

    /** Binds the port, waiting while another run on this machine still holds it. */
    static HttpServer bind(int port) throws IOException {
        return bind(() -> HttpServer.create(new InetSocketAddress("localhost", port), 0));
    }

    /** Opens a socket on a port of this machine. */
    interface Binding<T> {
        T open() throws IOException;
    }

    /** Opens the binding's socket, waiting while another run on this machine still holds its port. */
    static <T> T bind(Binding<T> binding) throws IOException {
        long end = System.currentTimeMillis() + 600_000;
        while (true) {
            try {
                return binding.open();
            } catch (BindException busy) {
                if (System.currentTimeMillis() > end) throw busy;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw busy;
                }
            }
        }
    }

    /** The server's state, for tests that look at what a job left on the server. */
    public JsonObject state() {
        return state;
    }

    /** The PubNub stand-in beside this server, for tests that publish or look at its channels. */
    public PubNubServer pubnub() {
        return pubnub;
    }

    void route(String method, String template, boolean needsSession, Handler handler) {
        routes.add(new Route(method, template, needsSession, handler));
    }

    /** Makes a session for the user with this email, as a sign-in does, and hands back its token. */
    public JsonObject createSession(String email) {
        JsonObject user = userByEmail(email);
        if (user == null) throw new IllegalArgumentException("no user " + email);
        return newSession(user);
    }

    JsonObject newSession(JsonObject user) {
        JsonObject token = new JsonObject();
        token.addProperty("secret_id", randomText(12));
        token.addProperty("secret", randomText(24));
        token.addProperty("refresh_token", randomText(24));
        token.addProperty("user_id", user.get("id").getAsLong());
        synchronized (sessions) {
            sessions.put(token.get("secret_id").getAsString(), token);
        }
        JsonObject copy = token.deepCopy();
        copy.remove("user_id");
        return copy;
    }

    /** Ends a session: its token no longer signs calls in. */
    void endSession(String secretId) {
        synchronized (sessions) {
            sessions.remove(secretId);
        }
    }

    JsonObject userByEmail(String email) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("email") && u.get("email").getAsString().equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    JsonObject userById(long id) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject sessionUser(HttpExchange exchange) {
        String id = exchange.getRequestHeaders().getFirst("X-Secret-Id");
        String secret = exchange.getRequestHeaders().getFirst("X-Secret");
        if (id == null || secret == null) return null;
        JsonObject token;
        synchronized (sessions) {
            token = sessions.get(id);
        }
        if (token == null || !token.get("secret").getAsString().equals(secret)) return null;
        return userById(token.get("user_id").getAsLong());
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            reply = error(500, e.toString());
        }
        byte[] bytes = reply.data != null ? reply.data : reply.text != null ? reply.text.getBytes(StandardCharsets.UTF_8)
                : reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.text != null || reply.data != null ? reply.contentType : "application/json; charset=utf-8");
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            JsonObject user = sessionUser(exchange);
            if (route.needsSession && user == null) return error(401, "no session");
            byte[] bytes = readBytes(exchange);
            Call call = new Call(method, exchange.getRequestURI().getRawQuery(), parseBody(bytes), user);
            call.bytes = bytes;
            call.headers = exchange.getRequestHeaders();
            call.rawPath = path;
            for (int i = 0; i < route.names.size(); i++) call.path.put(route.names.get(i), decode(m.group(i + 1)));
            if (user != null) call.sessionId = exchange.getRequestHeaders().getFirst("X-Secret-Id");
            synchronized (state) {
                return route.handler.handle(call);
            }
        }
        return pathKnown ? error(405, method + " not allowed on " + path) : error(404, "no route " + method + " " + path);
    }

    private static byte[] readBytes(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** The body as JSON; null when it is empty or no JSON (a file's bytes). */
    private static JsonElement parseBody(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        try {
            return text.isEmpty() ? null : JsonParser.parseString(text);
        } catch (com.google.gson.JsonParseException notJson) {
            return null;
        }
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** A 200 reply of text that is no JSON, such as a playlist. */
    static Reply textReply(String contentType, String text) {
        Reply reply = new Reply(200, null);
        reply.contentType = contentType;
        reply.text = text;
        return reply;
    }

    static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(message);
        body.add("errors", errors);
        return new Reply(status, body);
    }

    /** An error for one field of the request, as the app reads it: {"errors": {field: reason}}. */
    static Reply fieldError(int status, String field, String reason) {
        JsonObject errors = new JsonObject();
        errors.addProperty(field, reason);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new Reply(status, body);
    }

    /** A text field of a JSON object body, or null when the body or the field is missing. */
    static String text(JsonElement body, String name) {
        if (body == null || !body.isJsonObject()) return null;
        JsonElement value = body.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private String randomText(int length) {
        String alphabet = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) text.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return text.toString();
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        http.stop(0);
        pubnub.close();
        uploadSink.close();
    }
}
