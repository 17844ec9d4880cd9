/*
 * The stand-in server's endpoints of the groups (see StandInServer): joining and leaving a group, and its
 * members; a private group's requests to join (the state's "group_membership_requests": group_key,
 * user_id), taken back by the requester, answered by the group's admins (the group's "admin_ids"). The walls and the one-feed are in PostingRoutes, the groups the user may join and one group in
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
            // A private group takes a request that its admins answer; the others take the user at once.
            if (!Routes.isMember(call.user, group) && "private".equals(group.get("membership_type").getAsString())) {
                if (request(state, group, call.user.get("id").getAsLong()) == null) {
                    JsonObject request = new JsonObject();
                    request.add("group_key", group.get("key"));
                    request.add("user_id", call.user.get("id"));
                    PostingRoutes.array(state, "group_membership_requests").add(request);
                }
                return ok(Routes.wrap("group_membership_request", requestView(state, group, call.user)));
            }
            if (!Routes.isMember(call.user, group)) join(call.user, group);
            return ok(Routes.wrap("group_membership", Routes.groupView(state, group, call.user)));
        });

        // The user takes back a request to join.
        server.route("DELETE", "/api/v2/groups/{key}/membership_request", true, call -> {
            JsonObject group = PostingRoutes.group(state, call.path.get("key"));
            if (group == null) return error(404, "no group " + call.path.get("key"));
            JsonObject request = request(state, group, call.user.get("id").getAsLong());
            if (request == null) return error(404, "no request to join " + call.path.get("key"));
            state.getAsJsonArray("group_membership_requests").remove(request);
            return ok(new JsonObject());
        });

        // The requests to join a group, for its admins.
        server.route("GET", "/api/v2/groups/{key}/membership_requests", true, call -> {
            JsonObject group = PostingRoutes.group(state, call.path.get("key"));
            if (group == null) return error(404, "no group " + call.path.get("key"));
            if (!Routes.isAdmin(call.user, group)) return error(403, "not an admin of " + call.path.get("key"));
            JsonArray requests = new JsonArray();
            for (JsonObject request : PostingRoutes.list(state, "group_membership_requests")) {
                if (!request.get("group_key").getAsString().equals(group.get("key").getAsString())) continue;
                JsonObject user = PeopleRoutes.userById(state, request.get("user_id").getAsLong());
                if (user != null) requests.add(requestView(state, group, user));
            }
            JsonObject body = Routes.wrap("group_membership_requests", requests);
            body.add("meta", PostingRoutes.meta(requests.size()));
            return ok(body);
        });

        // An admin lets the requester in, or turns the request down.
        for (String answer : new String[]{"approve", "ignore"}) {
            server.route("POST", "/api/v2/groups/{key}/membership_requests/{user_id}/" + answer, true, call -> {
                JsonObject group = PostingRoutes.group(state, call.path.get("key"));
                if (group == null) return error(404, "no group " + call.path.get("key"));
                if (!Routes.isAdmin(call.user, group)) return error(403, "not an admin of " + call.path.get("key"));
                JsonObject request = request(state, group, Long.parseLong(call.path.get("user_id")));
                if (request == null) return error(404, "no request from " + call.path.get("user_id"));
                state.getAsJsonArray("group_membership_requests").remove(request);
                JsonObject user = PeopleRoutes.userById(state, request.get("user_id").getAsLong());
                if (answer.equals("approve") && user != null && !Routes.isMember(user, group)) join(user, group);
                return ok(new JsonObject());
            });
        }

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

    /** The user's pending request to join the group, or null. */
    static JsonObject request(JsonObject state, JsonObject group, long userId) {
        for (JsonObject request : PostingRoutes.list(state, "group_membership_requests")) {
            if (request.get("group_key").getAsString().equals(group.get("key").getAsString())
                    && request.get("user_id").getAsLong() == userId) return request;
        }
        return null;
    }

    /** A request to join as the server sends it: the group as the requester sees it, and the requester. */
    private static JsonObject requestView(JsonObject state, JsonObject group, JsonObject user) {
        JsonObject view = new JsonObject();
        view.add("group", Routes.groupView(state, group, user));
        view.add("user", PostingRoutes.participant(state.getAsJsonArray("users"), user.get("id").getAsLong()));
        return view;
    }

    /** Makes the user a member of the group. */
    private static void join(JsonObject user, JsonObject group) {
        if (!user.has("group_keys")) user.add("group_keys", new JsonArray());
        user.getAsJsonArray("group_keys").add(group.get("key").getAsString());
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
