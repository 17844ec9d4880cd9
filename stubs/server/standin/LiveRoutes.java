/*
 * The stand-in server's live streams and live chat. The state's "livestreams" are the streams
 * ({id, stream_id, state}); a live one's HLS playlist is served at the configuration's
 * livestreaming_urls HD address (/live/{stream_id}/index.m3u8), a live playlist (no end) whose
 * segments the stand-in names and never serves, as the player stand-in reads only the playlist.
 * An artist or administrator creates a live stream for a group (POST /api/v1/livestreams): it is
 * kept in "livestreams" (state "created") with its RTMP publishing URL, on the host of
 * livestreaming_urls.
 * Live chat: a subscriber (subscription_status "active") opens a chat session (the state's
 * "chat_sessions", at most the configuration's max_chat_users open), pings it, and sends messages
 * on it (the state's "live_chat_messages"); each message goes out on the chat channel
 * ("<prefix><channel_chat>") as the app reads it: {id, content, user: {id, display_name, avatar_url}}.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.Instant;
import java.util.List;

import static standin.PostingRoutes.array;
import static standin.PostingRoutes.list;
import static standin.PostingRoutes.nextId;
import static standin.Routes.wrap;
import static standin.StandInServer.error;
import static standin.StandInServer.fieldError;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;
import static standin.StandInServer.textReply;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("GET", "/live/{stream_id}/index.m3u8", false, call -> {
            for (JsonObject stream : list(state, "livestreams")) {
                if (!stream.get("stream_id").getAsString().equals(call.path.get("stream_id"))) continue;
                if (!"live".equals(stream.get("state").getAsString())) break;
                long sequence = stream.has("segments_served") ? stream.get("segments_served").getAsLong() : 0;
                stream.addProperty("segments_served", sequence + 1);
                return textReply("application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n"
                        + "#EXT-X-MEDIA-SEQUENCE:" + sequence + "\n#EXTINF:4.0,\nsegment" + sequence + ".ts\n");
            }
            return error(404, "no live stream " + call.path.get("stream_id"));
        });

        server.route("POST", "/api/v1/livestreams", true, call -> {
            if (!canStream(call.user)) return fieldError(403, "user", "cannot_stream");
            String groupKey = text(call.body, "group_key");
            if (groupKey == null || PostingRoutes.group(state, groupKey) == null) return fieldError(422, "group_key", "invalid");
            List<JsonObject> streams = list(state, "livestreams");
            long id = nextId(streams);
            JsonObject stream = new JsonObject();
            stream.addProperty("id", id);
            stream.addProperty("stream_id", "stream" + id);
            stream.addProperty("state", "created");
            stream.add("user_id", call.user.get("id"));
            stream.addProperty("group_key", groupKey);
            stream.addProperty("upload_to_archive", call.body.getAsJsonObject().has("upload_to_archive") && call.body.getAsJsonObject().get("upload_to_archive").getAsBoolean());
            stream.addProperty("push_enabled", call.body.getAsJsonObject().has("push_enabled") && call.body.getAsJsonObject().get("push_enabled").getAsBoolean());
            stream.addProperty("publishing_url", publishingUrl(state) + "/stream" + id);
            stream.addProperty("created_at", Instant.now().toString());
            array(state, "livestreams").add(stream);
            JsonObject view = new JsonObject();
            view.addProperty("id", String.valueOf(id));
            view.add("publishing_url", stream.get("publishing_url"));
            view.add("max_viewers", JsonNull.INSTANCE);
            view.add("duration", JsonNull.INSTANCE);
            return ok(wrap("livestream", view));
        });

        server.route("POST", "/api/v1/chat_sessions", true, call -> {
            if (!"active".equals(text(call.user, "subscription_status"))) return fieldError(403, "user", "must_be_premium");
            long userId = call.user.get("id").getAsLong();
            List<JsonObject> sessions = list(state, "chat_sessions");
            int open = 0;
            for (JsonObject session : sessions) {
                if (!session.get("closed").getAsBoolean() && session.get("user_id").getAsLong() != userId) open++;
            }
            JsonElement max = state.getAsJsonObject("configuration").get("max_chat_users");
            if (max != null && open >= max.getAsInt()) return fieldError(422, "chat_session", "unavailable");
            for (JsonObject session : sessions) {
                if (session.get("user_id").getAsLong() == userId) session.addProperty("closed", true);
            }
            JsonObject session = new JsonObject();
            session.addProperty("id", nextId(sessions));
            session.addProperty("user_id", userId);
            session.addProperty("pings", 0);
            session.addProperty("closed", false);
            session.addProperty("created_at", Instant.now().toString());
            array(state, "chat_sessions").add(session);
            JsonObject view = new JsonObject();
            view.add("id", session.get("id"));
            return ok(wrap("chat_session", view));
        });

        server.route("POST", "/api/v1/chat_sessions/{id}/ping", true, call -> {
            JsonObject session = ownSession(state, call);
            if (session == null) return error(404, "no chat session " + call.path.get("id"));
            session.addProperty("pings", session.get("pings").getAsLong() + 1);
            session.addProperty("last_ping_at", Instant.now().toString());
            return ok(new JsonObject());
        });

        server.route("POST", "/api/v1/chat_sessions/{id}/messages", true, call -> {
            JsonObject session = ownSession(state, call);
            if (session == null) return error(404, "no chat session " + call.path.get("id"));
            String content = text(call.body, "content");
            if (content == null || content.trim().isEmpty()) return fieldError(422, "content", "blank");
            List<JsonObject> messages = list(state, "live_chat_messages");
            JsonObject message = new JsonObject();
            message.addProperty("id", nextId(messages));
            message.add("chat_session_id", session.get("id"));
            message.add("user_id", call.user.get("id"));
            message.addProperty("content", content);
            array(state, "live_chat_messages").add(message);
            JsonObject user = new JsonObject();
            user.add("id", call.user.get("id"));
            user.add("display_name", call.user.get("display_name"));
            user.add("avatar_url", call.user.get("avatar_url"));
            JsonObject published = new JsonObject();
            published.add("id", message.get("id"));
            published.addProperty("content", content);
            published.add("user", user);
            server.pubnub.publish(chatChannel(state), published);
            return ok(wrap("message", published));
        });
    }

    /** The open chat session of the call's path id, if it is the caller's. */
    private static JsonObject ownSession(JsonObject state, StandInServer.Call call) {
        for (JsonObject session : list(state, "chat_sessions")) {
            if (session.get("id").getAsString().equals(call.path.get("id"))
                    && session.get("user_id").getAsLong() == call.user.get("id").getAsLong()
                    && !session.get("closed").getAsBoolean()) return session;
        }
        return null;
    }

    /** Administrators and artists can stream. */
    private static boolean canStream(JsonObject user) {
        String role = text(user, "role");
        return "artist".equals(role) || "administrator".equals(role);
    }

    /** The RTMP address that streams are published to: the host of the configuration's livestreaming_urls. */
    private static String publishingUrl(JsonObject state) {
        URI hd = URI.create(state.getAsJsonObject("configuration").getAsJsonObject("livestreaming_urls").get("HD").getAsString());
        return "rtmp://" + hd.getHost() + ":" + hd.getPort() + "/live";
    }

    private static String chatChannel(JsonObject state) {
        JsonObject pubnub = state.getAsJsonObject("configuration").getAsJsonObject("pubnub");
        JsonElement prefix = pubnub.get("prefix");
        return (prefix == null || prefix.isJsonNull() ? "" : prefix.getAsString()) + pubnub.get("channel_chat").getAsString();
    }
}
