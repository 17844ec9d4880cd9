/*
 * The stand-in server's endpoints of the groups (see StandInServer): joining and leaving a group, and its
 * members. The walls and the one-feed are in PostingRoutes, the groups the user may join and one group in
 * SearchRoutes.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;


import static standin.StandInServer.error;
import static standin.StandInServer.ok;

final class GroupRoutes {

    private GroupRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("POST", "/api/v2/groups/{key}/membership", true, call -> {
            JsonObject group = PostingRoutes.group(state, call.path.get("key"));
            if (group == null) return error(404, "no group " + call.path.get("key"));
            if (!Routes.isMember(call.user, group)) {
                if (!call.user.has("group_keys")) call.user.add("group_keys", new JsonArray());
                call.user.getAsJsonArray("group_keys").add(group.get("key").getAsString());
            }
            return ok(Routes.wrap("group", Routes.groupView(state, group, call.user)));
        });

        server.route("DELETE", "/api/v2/groups/{key}/membership", true, call -> {
            JsonObject group = PostingRoutes.group(state, call.path.get("key"));
            if (group == null) return error(404, "no group " + call.path.get("key"));
            if (group.get("membership_type").getAsString().equals("mandatory")) return error(422, "a mandatory group can't be left");
            JsonArray keys = call.user.has("group_keys") ? call.user.getAsJsonArray("group_keys") : new JsonArray();
            for (int i = keys.size() - 1; i >= 0; i--) {
                if (keys.get(i).getAsString().equals(group.get("key").getAsString())) keys.remove(i);
            }
            return ok(new JsonObject());
        });

        server.route("GET", "/api/v2/groups/{key}/members", true, call -> {
            JsonObject group = PostingRoutes.group(state, call.path.get("key"));
            if (group == null) return error(404, "no group " + call.path.get("key"));
            JsonArray users = new JsonArray();
            for (JsonElement u : state.getAsJsonArray("users")) {
                if (Routes.isMember(u.getAsJsonObject(), group)) users.add(author(u.getAsJsonObject()));
            }
            JsonObject body = Routes.wrap("users", users);
            body.add("meta", PostingRoutes.meta(users.size()));
            return ok(body);
        });
    }

    /** A user as a post's author or a member: id, name and the public flags. */
    static JsonObject author(JsonObject user) {
        JsonObject author = new JsonObject();
        author.add("id", user.get("id"));
        author.add("display_name", user.get("display_name"));
        author.add("accepts_friends_requests", user.get("accepts_friend_requests"));
        author.add("verified", user.get("verified"));
        author.add("avatar", JsonNull.INSTANCE);
        return author;
    }

}
