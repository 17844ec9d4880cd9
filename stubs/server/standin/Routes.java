/*
 * The stand-in server's endpoints (see StandInServer): each answers from the server's state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;

final class Routes {

    /** Fields of a user record that the server keeps to itself. */
    private static final String[] PRIVATE_USER_FIELDS = {"password", "group_keys", "owned_products"};

    private Routes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("GET", "/api/v1/configuration", false, call -> ok(state.get("configuration")));

        server.route("GET", "/api/v1/startup", true, call -> {
            JsonObject startup = new JsonObject();
            startup.add("user", userView(state, call.user));
            startup.addProperty("unread_messages", countFor(state, "messages", "recipient_id", call.user, "read", false));
            startup.addProperty("pending_friend_requests", countFor(state, "friend_requests", "to_id", call.user, "state", "pending"));
            startup.addProperty("updates_channel", "updates_" + call.user.get("id").getAsLong());
            JsonArray owned = new JsonArray();
            if (call.user.has("owned_products")) {
                for (JsonElement name : call.user.getAsJsonArray("owned_products")) {
                    JsonObject product = new JsonObject();
                    product.add("product_name", name);
                    owned.add(product);
                }
            }
            startup.add("owned_products", owned);
            return ok(startup);
        });

        server.route("GET", "/api/v1/account", true, call -> ok(wrap("user", userView(state, call.user))));

        server.route("GET", "/api/v2/account/groups", true, call -> {
            JsonArray groups = new JsonArray();
            for (JsonElement g : state.getAsJsonArray("groups")) {
                JsonObject group = g.getAsJsonObject();
                if (isMember(call.user, group)) groups.add(groupView(state, group, call.user));
            }
            return ok(wrap("groups", groups));
        });

        server.route("GET", "/api/v2/pubnub_publish_key", true, call -> {
            String role = call.user.has("role") ? call.user.get("role").getAsString() : "user";
            if (!role.equals("artist") && !role.equals("contributor")) return error(403, "only streamers publish");
            JsonObject pubnub = state.getAsJsonObject("pubnub");
            return ok(wrap("pubnub_publish_key", pubnub.get("publish_key")));
        });

        MainScreenRoutes.register(server);
        FirstRunRoutes.register(server);
        ProfileRoutes.register(server);
        SignInRoutes.register(server);
        PostingRoutes.register(server);
        CommentsRoutes.register(server);
        SearchRoutes.register(server);
        PeopleRoutes.register(server);
        ArchiveRoutes.register(server);
        GroupRoutes.register(server);
        EventRoutes.register(server);
        RealtimeRoutes.register(server);
        MusicRoutes.register(server);
        LiveRoutes.register(server);
        MediaRoutes.register(server);
        UploadRoutes.register(server);
        SubscriptionRoutes.register(server);
        BackgroundRoutes.register(server);
        ArticleRoutes.register(server);
    }

    static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    /** The user as the server sends it: its record without the private fields, with its groups. */
    static JsonObject userView(JsonObject state, JsonObject user) {
        JsonObject view = user.deepCopy();
        for (String field : PRIVATE_USER_FIELDS) view.remove(field);
        JsonArray groups = new JsonArray();
        for (JsonElement g : state.getAsJsonArray("groups")) {
            if (isMember(user, g.getAsJsonObject())) groups.add(groupView(state, g.getAsJsonObject(), user));
        }
        view.add("accessible_groups", groups);
        return view;
    }

    /** A group as the server sends it to this user: with the user's membership and the member count. */
    static JsonObject groupView(JsonObject state, JsonObject group, JsonObject user) {
        JsonObject view = group.deepCopy();
        view.addProperty("membership_status", isMember(user, group) ? "member"
                : GroupRoutes.request(state, group, user.get("id").getAsLong()) != null ? "requested" : "not_member");
        if (isAdmin(user, group)) view.addProperty("user_role", "admin");
        if (!view.has("members_viewable")) view.addProperty("members_viewable", true);
        view.remove("admin_ids");
        int members = 0;
        for (JsonElement u : state.getAsJsonArray("users")) {
            if (isMember(u.getAsJsonObject(), group)) members++;
        }
        view.addProperty("members_count", members);
        return view;
    }

    /** Whether the user is one of the group's admins (its "admin_ids"). */
    static boolean isAdmin(JsonObject user, JsonObject group) {
        return group.has("admin_ids") && group.getAsJsonArray("admin_ids").contains(user.get("id"));
    }

    static boolean isMember(JsonObject user, JsonObject group) {
        if (!user.has("group_keys")) return false;
        for (JsonElement key : user.getAsJsonArray("group_keys")) {
            if (key.getAsString().equals(group.get("key").getAsString())) return true;
        }
        return false;
    }

    /** How many records of a list are addressed to the user and have the given value in a field. */
    private static int countFor(JsonObject state, String list, String userField, JsonObject user, String field, Object value) {
        if (!state.has(list)) return 0;
        int count = 0;
        long id = user.get("id").getAsLong();
        for (JsonElement e : state.getAsJsonArray(list)) {
            JsonObject record = e.getAsJsonObject();
            if (record.get(userField).getAsLong() != id || !record.has(field)) continue;
            JsonElement v = record.get(field);
            if (value instanceof Boolean ? v.getAsBoolean() == (Boolean) value : v.getAsString().equals(value)) count++;
        }
        return count;
    }
}
