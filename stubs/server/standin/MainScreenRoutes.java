/*
 * The stand-in server's endpoints of the main screen (see StandInServer): the user's notification
 * activities with their count of new ones and marking them seen, the user's notification settings, and
 * signing out from the settings.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;

final class MainScreenRoutes {

    private MainScreenRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("GET", "/api/v2/activities", true, call -> {
            JsonArray activities = new JsonArray();
            for (JsonObject activity : activitiesOf(state, call.user)) {
                JsonObject view = activity.deepCopy();
                view.remove("user_id");
                activities.add(view);
            }
            return ok(Routes.wrap("activities", activities));
        });

        server.route("GET", "/api/v2/new_activities/total_count", true, call -> {
            int unseen = 0;
            for (JsonObject activity : activitiesOf(state, call.user)) {
                if (!activity.get("seen").getAsBoolean()) unseen++;
            }
            JsonObject count = new JsonObject();
            count.addProperty("total_count", unseen);
            return ok(count);
        });

        server.route("POST", "/api/v2/new_activities/mark_as_seen", true, call -> {
            for (JsonObject activity : activitiesOf(state, call.user)) activity.addProperty("seen", true);
            return ok(new JsonObject());
        });

        server.route("POST", "/api/v2/activities/{id}/mark_as_seen", true, call -> {
            for (JsonObject activity : activitiesOf(state, call.user)) {
                if (activity.get("id").getAsString().equals(call.path.get("id"))) {
                    activity.addProperty("seen", true);
                    return ok(new JsonObject());
                }
            }
            return error(404, "no activity " + call.path.get("id"));
        });

        server.route("GET", "/api/v1/notification_blocks", true, call -> {
            JsonObject blocks = call.user.has("notification_blocks")
                    ? call.user.getAsJsonObject("notification_blocks") : new JsonObject();
            return ok(Routes.wrap("notification_blocks", blocks.deepCopy()));
        });

        server.route("POST", "/api/v1/notification_blocks", true, call -> {
            if (call.body == null || !call.body.isJsonObject()
                    || !call.body.getAsJsonObject().has("notification_blocks")) {
                return error(422, "notification_blocks missing");
            }
            JsonObject blocks = call.body.getAsJsonObject().getAsJsonObject("notification_blocks");
            call.user.add("notification_blocks", blocks.deepCopy());
            return ok(Routes.wrap("notification_blocks", blocks));
        });
    }

    /** The activities addressed to the user, in the order the server keeps them (newest first). */
    private static java.util.List<JsonObject> activitiesOf(JsonObject state, JsonObject user) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        if (!state.has("activities")) return list;
        long id = user.get("id").getAsLong();
        for (JsonElement e : state.getAsJsonArray("activities")) {
            if (e.getAsJsonObject().get("user_id").getAsLong() == id) list.add(e.getAsJsonObject());
        }
        return list;
    }
}
