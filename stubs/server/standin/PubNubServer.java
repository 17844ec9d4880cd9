/*
 * Stand-in for the PubNub service (the app's realtime messaging, through the pubnub-gson 4.29.2
 * client), which can't be had here. The app reaches it at R.string.pubnub_origin; the StandInServer
 * starts it beside itself. It serves the calls that the client makes, written from the requests the
 * client sends and the replies it reads:
 *   GET  /time/0                                                   the current timetoken
 *   GET  /v2/subscribe/{sub}/{channels}/0?tt&uuid&heartbeat        long poll: the messages after tt
 *   GET  /publish/{pub}/{sub}/0/{channel}/0/{json}, POST ...0       a message to the channel
 *   GET  /v2/presence/sub-key/{sub}/channel/{channels}/leave        the client leaves the channels
 *   GET  /v2/presence/sub-key/{sub}/channel/{channels}/heartbeat    the client is still there
 *   GET  /v2/presence/sub_key/{sub}/channel/{channels}              here now: who is on the channels
 *   GET  /v2/history/sub-key/{sub}/channel/{channel}?count          the channel's latest messages
 * Everything lives in memory: each channel keeps its messages with their timetokens, a subscriber
 * gets those after its timetoken (a client's newer call ends the one it gave up), and presence
 * counts the clients (by uuid) that subscribe or send heartbeats within their presence timeout,
 * announcing joins and leaves on "<channel>-pnpres".
 * Used by the start command and the tests only.
 */
package standin;

import com.google.gson.Gson;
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
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PubNubServer implements Closeable {

    private static final String PRESENCE_SUFFIX = "-pnpres";
    /** How long a subscribe call waits for a message before it answers with none (the client waits 310 s). */
    private static final long POLL_MILLIS = 60_000;
    /** How many messages a channel keeps. */
    private static final int KEPT = 100;
    /** The presence timeout of a client that names none. */
    private static final int DEFAULT_PRESENCE_TIMEOUT = 300;

    /** One published message. */
    private static final class Message {
        final long timetoken;
        final String channel;
        final JsonElement payload;
        final String publisher;
        final JsonElement meta;

        Message(long timetoken, String channel, JsonElement payload, String publisher, JsonElement meta) {
            this.timetoken = timetoken;
            this.channel = channel;
            this.payload = payload;
            this.publisher = publisher;
            this.meta = meta;
        }
    }

    /**
     * A client on a channel: when it was last heard of, its presence timeout, its open polls, and
     * those of them that wait for messages after a timetoken (not the first call).
     */
    private static final class Presence {
        long lastSeen;
        int timeoutSeconds = DEFAULT_PRESENCE_TIMEOUT;
        int openPolls;
        int listeningPolls;
    }

    private final Gson gson = new Gson();
    private final Object lock = new Object();
    private final Map<String, List<Message>> channels = new HashMap<>();
    private final Map<String, Map<String, Presence>> presence = new HashMap<>();
    private long lastTimetoken;
    /** Each client's latest subscribe call, by uuid: a client polls once at a time. */
    private final Map<String, Long> latestCall = new HashMap<>();
    private long calls;
    private boolean closed;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Starts the service on this loopback port, waiting while another run on this machine holds it. */
    public static PubNubServer start(int port) throws IOException {
        return new PubNubServer(port);
    }

    private PubNubServer(int port) throws IOException {
        http = StandInServer.bind(port);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Publishes a message on the channel, as the app's backend does; hands back its timetoken. */
    public long publish(String channel, JsonElement message) {
        return publish(channel, message, "server", null);
    }

    /** The messages of the channel so far, oldest first. */
    public List<JsonElement> messages(String channel) {
        synchronized (lock) {
            List<JsonElement> payloads = new ArrayList<>();
            for (Message m : channels.getOrDefault(channel, new ArrayList<>())) payloads.add(m.payload);
            return payloads;
        }
    }

    /** Whether a client waits for the channel's next messages now. */
    public boolean listening(String channel) {
        synchronized (lock) {
            for (Presence p : presence.getOrDefault(channel, new HashMap<>()).values()) {
                if (p.listeningPolls > 0) return true;
            }
            return false;
        }
    }

    /** Waits up to the time given until a client waits for the channel's next messages; tells whether one does. */
    public boolean awaitListening(String channel, long millis) {
        long end = System.currentTimeMillis() + millis;
        synchronized (lock) {
            while (!listening(channel) && !closed) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) return false;
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return listening(channel);
        }
    }

    private long publish(String channel, JsonElement message, String publisher, JsonElement meta) {
        synchronized (lock) {
            long timetoken = nextTimetoken();
            List<Message> kept = channels.computeIfAbsent(channel, k -> new ArrayList<>());
            kept.add(new Message(timetoken, channel, message, publisher, meta));
            if (kept.size() > KEPT) kept.remove(0);
            lock.notifyAll();
            return timetoken;
        }
    }

    /** Timetokens are tenths of microseconds since the epoch, each one later than the last. */
    private long nextTimetoken() {
        lastTimetoken = Math.max(System.currentTimeMillis() * 10_000, lastTimetoken + 1);
        return lastTimetoken;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            body = dispatch(exchange);
            if (body == null) {
                status = 404;
                body = envelope(404, "Not Found");
            }
        } catch (RuntimeException e) {
            status = 400;
            body = envelope(400, "Invalid request: " + e);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        try {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (IOException gone) {
            // the client left (or the service stopped) while it waited
        } finally {
            exchange.close();
        }
    }

    private JsonElement dispatch(HttpExchange exchange) throws IOException {
        List<String> path = new ArrayList<>(Arrays.asList(exchange.getRequestURI().getRawPath().replaceFirst("^/", "").split("/", -1)));
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String uuid = query.getOrDefault("uuid", "");
        // The publish and subscribe keys in the path are never read here, so any key is accepted;
        // PubNub itself refuses a call that names an unknown key.
        if (path.size() == 2 && path.get(0).equals("time")) {
            JsonArray time = new JsonArray();
            synchronized (lock) {
                time.add(nextTimetoken());
            }
            return time;
        }
        if (path.size() == 5 && path.get(0).equals("v2") && path.get(1).equals("subscribe")) {
            // Only the channels named in the path are subscribed here; the channel-group,
            // filter-expr and state query parameters that PubNub's subscribe call takes are
            // ignored.
            return subscribe(names(path.get(3)), uuid, query);
        }
        if (path.size() >= 6 && path.get(0).equals("publish")) {
            JsonElement message = path.size() >= 7 && exchange.getRequestMethod().equals("GET")
                    ? JsonParser.parseString(decode(path.get(6)))
                    : JsonParser.parseString(readBody(exchange));
            JsonElement meta = query.containsKey("meta") ? JsonParser.parseString(query.get("meta")) : null;
            // Every message is kept for history here; PubNub's store=0 publish parameter, which
            // keeps a message out of history, is ignored.
            long timetoken = publish(decode(path.get(4)), message, uuid, meta);
            JsonArray sent = new JsonArray();
            sent.add(1);
            sent.add("Sent");
            sent.add(String.valueOf(timetoken));
            return sent;
        }
        if (path.size() >= 6 && path.get(0).equals("v2") && path.get(1).equals("presence") && path.get(4).equals("channel")) {
            List<String> names = names(path.get(5));
            if (path.size() == 7 && path.get(6).equals("leave")) {
                leave(names, uuid);
                JsonObject left = envelope(200, "OK");
                left.addProperty("action", "leave");
                return left;
            }
            if (path.size() == 7 && path.get(6).equals("heartbeat")) {
                synchronized (lock) {
                    for (String name : names) seen(name, uuid, query.get("heartbeat"));
                }
                return envelope(200, "OK");
            }
            if (path.size() == 6 && path.get(2).equals("sub_key")) {
                return hereNow(names, !"1".equals(query.get("disable_uuids")), "1".equals(query.get("state")));
            }
        }
        if (path.size() == 6 && path.get(0).equals("v2") && path.get(1).equals("history")) {
            return history(decode(path.get(5)), query);
        }
        return null;
    }

    /**
     * The messages on the channels after the timetoken tt; with none yet, waits for one. A tt of 0
     * is the client's first call: it gets the current timetoken and no messages. The client is on
     * the channels while it polls.
     */
    private JsonElement subscribe(List<String> names, String uuid, Map<String, String> query) {
        long after = Long.parseLong(query.getOrDefault("tt", "0"));
        List<Message> found = new ArrayList<>();
        long timetoken;
        synchronized (lock) {
            for (String name : names) {
                if (!name.endsWith(PRESENCE_SUFFIX)) joined(name, uuid, query.get("heartbeat"));
            }
            List<Presence> polling = new ArrayList<>();
            for (String name : names) {
                presenceOf(name, uuid).ifPresent(p -> {
                    p.openPolls++;
                    if (after != 0) p.listeningPolls++;
                    polling.add(p);
                });
            }
            // the client's earlier call, if it still waits here, is one it gave up for this one
            long call = ++calls;
            latestCall.put(uuid, call);
            lock.notifyAll();
            try {
                long end = System.currentTimeMillis() + POLL_MILLIS;
                while (after != 0 && !closed && latestCall.get(uuid) == call) {
                    for (String name : names) {
                        for (Message m : channels.getOrDefault(name, new ArrayList<>())) {
                            if (m.timetoken > after) found.add(m);
                        }
                    }
                    long left = end - System.currentTimeMillis();
                    if (!found.isEmpty() || left <= 0) break;
                    try {
                        lock.wait(left);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            } finally {
                for (Presence p : polling) {
                    p.openPolls--;
                    if (after != 0) p.listeningPolls--;
                    p.lastSeen = System.currentTimeMillis();
                }
            }
            found.sort((a, b) -> Long.compare(a.timetoken, b.timetoken));
            timetoken = found.isEmpty() ? (after == 0 ? nextTimetoken() : after) : found.get(found.size() - 1).timetoken;
        }
        JsonObject reply = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("t", String.valueOf(timetoken));
        // The region is always 1 here, whereas PubNub names the region that served the call; the
        // tr parameter the client sends back is never read.
        meta.addProperty("r", 1);
        reply.add("t", meta);
        JsonArray messages = new JsonArray();
        for (Message m : found) {
            JsonObject message = new JsonObject();
            message.addProperty("a", "1");
            message.addProperty("f", 0);
            message.addProperty("i", m.publisher);
            JsonObject published = new JsonObject();
            published.addProperty("t", String.valueOf(m.timetoken));
            published.addProperty("r", 1);
            message.add("p", published);
            // The subscribe key field is always "standin" here, not the key named in the path as
            // PubNub gives it.
            message.addProperty("k", "standin");
            message.addProperty("c", m.channel);
            message.add("d", m.payload);
            if (m.meta != null) message.add("u", m.meta);
            messages.add(message);
        }
        reply.add("m", messages);
        return reply;
    }

    private java.util.Optional<Presence> presenceOf(String channel, String uuid) {
        return java.util.Optional.ofNullable(presence.getOrDefault(channel, new HashMap<>()).get(uuid));
    }

    /** Marks the client present on the channel, announcing it when it was not. */
    private void joined(String channel, String uuid, String heartbeat) {
        boolean wasThere = present(channel).contains(uuid);
        seen(channel, uuid, heartbeat);
        if (!wasThere) announce(channel, "join", uuid);
    }

    private void seen(String channel, String uuid, String heartbeat) {
        Presence p = presence.computeIfAbsent(channel, k -> new LinkedHashMap<>()).computeIfAbsent(uuid, k -> new Presence());
        p.lastSeen = System.currentTimeMillis();
        if (heartbeat != null && !heartbeat.isEmpty()) p.timeoutSeconds = Integer.parseInt(heartbeat);
    }

    private void leave(List<String> names, String uuid) {
        synchronized (lock) {
            for (String name : names) {
                if (name.endsWith(PRESENCE_SUFFIX)) continue;
                Map<String, Presence> on = presence.get(name);
                if (on != null && on.remove(uuid) != null) announce(name, "leave", uuid);
            }
        }
    }

    /** The uuids on the channel: polling now, or heard of within their presence timeout. */
    private List<String> present(String channel) {
        List<String> uuids = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Presence> e : presence.getOrDefault(channel, new HashMap<>()).entrySet()) {
            Presence p = e.getValue();
            if (p.openPolls > 0 || now - p.lastSeen <= p.timeoutSeconds * 1000L) uuids.add(e.getKey());
        }
        return uuids;
    }

    private void announce(String channel, String action, String uuid) {
        JsonObject event = new JsonObject();
        event.addProperty("action", action);
        event.addProperty("uuid", uuid);
        event.addProperty("timestamp", System.currentTimeMillis() / 1000);
        event.addProperty("occupancy", present(channel).size());
        publish(channel + PRESENCE_SUFFIX, event, uuid, null);
    }

    /** One channel: its occupancy and uuids in the envelope; several: per channel in the payload. */
    private JsonObject hereNow(List<String> names, boolean withUuids, boolean withState) {
        JsonObject reply = envelope(200, "OK");
        synchronized (lock) {
            if (names.size() == 1) {
                List<String> uuids = present(names.get(0));
                reply.addProperty("occupancy", uuids.size());
                if (withUuids) reply.add("uuids", uuidList(uuids, withState));
                return reply;
            }
            JsonObject byChannel = new JsonObject();
            int total = 0;
            for (String name : names) {
                List<String> uuids = present(name);
                if (uuids.isEmpty()) continue;
                JsonObject one = new JsonObject();
                one.addProperty("occupancy", uuids.size());
                if (withUuids) one.add("uuids", uuidList(uuids, withState));
                byChannel.add(name, one);
                total += uuids.size();
            }
            JsonObject payload = new JsonObject();
            payload.add("channels", byChannel);
            payload.addProperty("total_channels", byChannel.size());
            payload.addProperty("total_occupancy", total);
            reply.add("payload", payload);
            return reply;
        }
    }

    private static JsonArray uuidList(List<String> uuids, boolean withState) {
        JsonArray list = new JsonArray();
        for (String uuid : uuids) {
            if (withState) {
                // When state is asked for, each entry here carries only the uuid; PubNub also adds
                // a client's state when one is set, and this service keeps no client state.
                JsonObject entry = new JsonObject();
                entry.addProperty("uuid", uuid);
                list.add(entry);
            } else {
                list.add(uuid);
            }
        }
        return list;
    }

    /** [messages, first timetoken, last timetoken]: the channel's latest count messages, oldest first. */
    private JsonArray history(String channel, Map<String, String> query) {
        // Only count and include_token are read here; the start, end and reverse parameters of
        // PubNub's history call are ignored. A page therefore always holds the channel's latest
        // messages.
        int count = Integer.parseInt(query.getOrDefault("count", "100"));
        boolean withTimetokens = "true".equals(query.get("include_token"));
        JsonArray messages = new JsonArray();
        long first = 0;
        long last = 0;
        synchronized (lock) {
            List<Message> kept = channels.getOrDefault(channel, new ArrayList<>());
            for (Message m : kept.subList(Math.max(0, kept.size() - count), kept.size())) {
                if (first == 0) first = m.timetoken;
                last = m.timetoken;
                if (withTimetokens) {
                    JsonObject entry = new JsonObject();
                    entry.add("message", m.payload);
                    entry.addProperty("timetoken", m.timetoken);
                    messages.add(entry);
                } else {
                    messages.add(m.payload);
                }
            }
        }
        JsonArray reply = new JsonArray();
        reply.add(messages);
        reply.add(first);
        reply.add(last);
        return reply;
    }

    private static JsonObject envelope(int status, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("message", message);
        envelope.addProperty("service", "Presence");
        return envelope;
    }

    /** The channel names of a path segment ("," for none). */
    private static List<String> names(String segment) {
        List<String> names = new ArrayList<>();
        for (String name : decode(segment).split(",")) {
            if (!name.isEmpty()) names.add(name);
        }
        return names;
    }

    /** A query string's parameters, percent-decoded as Android's Uri encodes them. */
    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return query;
    }

    /** Percent-decoding; the client writes a space as %20, so a '+' stays a '+'. */
    private static String decode(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Stops the service; the polls still waiting end at once. */
    @Override
    public void close() {
        synchronized (lock) {
            closed = true;
            lock.notifyAll();
        }
        http.stop(0);
        executor.shutdownNow();
    }
}
