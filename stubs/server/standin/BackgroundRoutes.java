/*
 * The stand-in server's endpoints of the app's background work (see StandInServer): the device tokens
 * that push registration sends (GcmRegistrar), and the batches of analytics events that
 * AnalyticsService sends to the configuration's analytics url (configuration.analytics.url, a path of
 * this server). State: "device_tokens" ({user_id, registration_id, distribution, token}: one a device,
 * a device registering again replaces its token) and "analytics_events" (each event of a batch, with
 * the batch's application_id, version_code, platform, account_id and os_version; an event resent
 * with the same id is kept once).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import static standin.StandInServer.error;
import static standin.StandInServer.fieldError;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

final class BackgroundRoutes {

    private static final String[] PACKET_FIELDS = {"application_id", "version_code", "platform", "account_id", "os_version"};

    private BackgroundRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("POST", "/api/v1/device_tokens", true, call -> {
            String token = text(call.body, "token");
            if (token == null || token.isEmpty()) return fieldError(422, "token", "can't be blank");
            String device = text(call.body, "registration_id");
            JsonArray tokens = PostingRoutes.array(state, "device_tokens");
            for (Iterator<JsonElement> it = tokens.iterator(); it.hasNext(); ) {
                JsonObject known = it.next().getAsJsonObject();
                boolean sameDevice = device != null && device.equals(text(known, "registration_id"));
                if (sameDevice || token.equals(text(known, "token"))) it.remove();
            }
            JsonObject record = new JsonObject();
            record.addProperty("user_id", call.user.get("id").getAsLong());
            record.addProperty("registration_id", device);
            record.addProperty("distribution", text(call.body, "distribution"));
            record.addProperty("token", token);
            tokens.add(record);
            return ok(record);
        });

        server.route("POST", "/analytics/events", false, call -> {
            if (text(call.body, "application_id") == null || text(call.body, "application_id").isEmpty()) {
                return fieldError(422, "application_id", "can't be blank");
            }
            JsonElement events = call.body.getAsJsonObject().get("events");
            if (events == null || !events.isJsonArray()) return fieldError(422, "events", "must be a list");
            JsonArray stored = PostingRoutes.array(state, "analytics_events");
            int received = 0;
            for (JsonElement e : events.getAsJsonArray()) {
                JsonObject event = e.getAsJsonObject().deepCopy();
                if (text(event, "name") == null || text(event, "id") == null) return error(422, "an event needs a name and an id");
                boolean known = false;
                for (JsonElement s : stored) known |= text(event, "id").equals(text(s, "id"));
                if (known) continue;
                for (String field : PACKET_FIELDS) event.add(field, call.body.getAsJsonObject().get(field));
                stored.add(event);
                received++;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("received", received);
            return ok(reply);
        });
    }
}
