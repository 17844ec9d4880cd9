/*
 * The stand-in server's profile endpoints (see StandInServer): the account's display name.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.Routes.userView;
import static standin.Routes.wrap;
import static standin.StandInServer.fieldError;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        // A new display name: refused when empty or when another user has it, else kept on the user.
        server.route("POST", "/api/v2/account/display_name", true, call -> {
            String name = text(call.body, "display_name");
            String text = name == null ? "" : name.trim();
            if (text.isEmpty()) return fieldError(422, "display_name", "blank");
            for (JsonElement u : state.getAsJsonArray("users")) {
                JsonObject other = u.getAsJsonObject();
                if (other != call.user && other.get("display_name").getAsString().equalsIgnoreCase(text)) {
                    return fieldError(422, "display_name", "not_available");
                }
            }
            call.user.addProperty("display_name", text);
            return ok(wrap("user", userView(state, call.user)));
        });
    }
}
