/*
 * The stand-in server's endpoints of the events (see StandInServer): the events to come or past,
 * one event, the going counts and the user's own answers, answering (going, not going,
 * interested), and the users going.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

final class EventRoutes {

    private static final List<String> ANSWERS = List.of("going", "not_going", "interested");

    private EventRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("GET", "/api/v1/events", true, call -> {
            boolean past = "past".equals(call.query("direction"));
            JsonArray events = new JsonArray();
            for (JsonElement e : list(state, "events")) {
                boolean isPast = Instant.parse(e.getAsJsonObject().get("at").getAsString()).isBefore(Instant.now());
                if (isPast == past) events.add(e.deepCopy());
            }
            return ok(Routes.wrap("events", events));
        });

        server.route("GET", "/api/v1/events/{id}", true, call -> {
            JsonObject event = event(state, call.path.get("id"));
            return event == null ? error(404, "no event " + call.path.get("id")) : ok(Routes.wrap("event", event.deepCopy()));
        });

        server.route("GET", "/api/v2/events/rsvps", true, call -> {
            JsonArray counts = new JsonArray();
            for (String id : ids(call)) {
                JsonObject count = new JsonObject();
                count.addProperty("event_id", Long.parseLong(id));
                count.addProperty("going_count", going(state, id).size());
                counts.add(count);
            }
            return ok(Routes.wrap("rsvps", counts));
        });

        server.route("GET", "/api/v2/account/event_rsvps", true, call -> {
            JsonArray answers = new JsonArray();
            for (String id : ids(call)) {
                JsonObject rsvp = rsvp(state, id, call.user);
                if (rsvp == null) continue;
                JsonObject answer = new JsonObject();
                answer.addProperty("event_id", Long.parseLong(id));
                answer.add("value", rsvp.get("value"));
                answers.add(answer);
            }
            return ok(Routes.wrap("rsvps", answers));
        });

        server.route("PUT", "/api/v2/events/{id}/rsvp", true, call -> {
            JsonObject event = event(state, call.path.get("id"));
            if (event == null) return error(404, "no event " + call.path.get("id"));
            String value = text(call.body, "value");
            if (value == null || !ANSWERS.contains(value)) return StandInServer.fieldError(422, "value", "is not an answer");
            if (!event.get("rsvpable").getAsBoolean()) return error(422, "the event takes no answers");
            JsonObject rsvp = rsvp(state, call.path.get("id"), call.user);
            if (rsvp == null) {
                rsvp = new JsonObject();
                rsvp.add("event_id", event.get("id"));
                rsvp.add("user_id", call.user.get("id"));
                list(state, "event_rsvps").add(rsvp);
            }
            rsvp.addProperty("value", value);
            return ok(new JsonObject());
        });

        server.route("GET", "/api/v2/events/{id}/going_users", true, call -> {
            if (event(state, call.path.get("id")) == null) return error(404, "no event " + call.path.get("id"));
            JsonArray users = new JsonArray();
            for (JsonObject user : going(state, call.path.get("id"))) {
                JsonObject view = GroupRoutes.author(user);
                view.add("friends_count", user.get("friends_count"));
                view.add("posts_count", user.get("posts_count"));
                users.add(view);
            }
            JsonObject body = Routes.wrap("users", users);
            body.add("meta", PostingRoutes.meta(users.size()));
            return ok(body);
        });
    }

    private static JsonArray list(JsonObject state, String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    private static List<String> ids(StandInServer.Call call) {
        List<String> ids = call.query.get("event_ids[]");
        return ids == null ? List.of() : ids;
    }

    private static JsonObject event(JsonObject state, String id) {
        for (JsonElement e : list(state, "events")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject rsvp(JsonObject state, String eventId, JsonObject user) {
        for (JsonElement r : list(state, "event_rsvps")) {
            JsonObject rsvp = r.getAsJsonObject();
            if (rsvp.get("event_id").getAsString().equals(eventId) && rsvp.get("user_id").equals(user.get("id"))) return rsvp;
        }
        return null;
    }

    private static List<JsonObject> going(JsonObject state, String eventId) {
        List<JsonObject> users = new java.util.ArrayList<>();
        for (JsonElement r : list(state, "event_rsvps")) {
            JsonObject rsvp = r.getAsJsonObject();
            if (!rsvp.get("event_id").getAsString().equals(eventId) || !rsvp.get("value").getAsString().equals("going")) continue;
            for (JsonElement u : state.getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("id").equals(rsvp.get("user_id"))) users.add(u.getAsJsonObject());
            }
        }
        return users;
    }
}
