/*
 * The stand-in server's profile endpoints (see StandInServer): the account's display name.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.Routes.userView;
import static standin.Routes.wrap;
import static standin.StandInServer.ok;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        // A new display name: refused when empty or when another user has it, else kept on the user.
        server.route("POST", "/api/v2/account/display_name", true, call -> {
            JsonElement name = call.body == null ? null : call.body.getAsJsonObject().get("display_name");
            String text = name == null || name.isJsonNull() ? "" : name.getAsString().trim();
            if (text.isEmpty()) return fieldError("display_name", "blank");
            for (JsonElement u : state.getAsJsonArray("users")) {
                JsonObject other = u.getAsJsonObject();
                if (other != call.user && other.get("display_name").getAsString().equalsIgnoreCase(text)) {
                    return fieldError("display_name", "not_available");
                }
            }
            call.user.addProperty("display_name", text);
            return ok(wrap("user", userView(state, call.user)));
        });
    }

    /** The server's error for one field: {"errors": {field: code}}, as the app's ErrorResponse reads it. */
    private static StandInServer.Reply fieldError(String field, String code) {
        JsonObject errors = new JsonObject();
        errors.addProperty(field, code);
        return new StandInServer.Reply(422, wrap("errors", errors));
    }
}
