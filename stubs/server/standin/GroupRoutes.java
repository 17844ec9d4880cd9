/*
 * The stand-in server's endpoints of the groups (see StandInServer): a wall's posts newest first and
 * the one-feed of all the user's groups,
 * a page at a time with the next page's URL, the user's likes among them, the groups the user may join, one group, joining and
 * leaving it, and its members.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;

final class GroupRoutes {

    /** Posts on one page of a wall. */
    static final int PAGE_SIZE = 3;

    private GroupRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("GET", "/api/v2/walls/{wall}/recent_posts", true, call -> {
            JsonObject group = group(state, call.path.get("wall"));
            if (group == null) return error(404, "no wall " + call.path.get("wall"));
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement p : state.getAsJsonArray("posts")) {
                if (p.getAsJsonObject().get("wall_key").getAsString().equals(call.path.get("wall"))) posts.add(p.getAsJsonObject());
            }
            return ok(page(state, posts, call, "/api/v2/walls/" + call.path.get("wall") + "/recent_posts"));
        });

        // The one-feed: the recent posts of all the user's groups.
        server.route("GET", "/api/v2/recent_posts", true, call -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement p : state.getAsJsonArray("posts")) {
                JsonObject group = group(state, p.getAsJsonObject().get("wall_key").getAsString());
                if (group != null && Routes.isMember(call.user, group)) posts.add(p.getAsJsonObject());
            }
            return ok(page(state, posts, call, "/api/v2/recent_posts"));
        });

        server.route("GET", "/api/v2/account/likes", true, call -> {
            JsonArray likes = new JsonArray();
            List<String> ids = call.query.getOrDefault("likeable_ids[]", List.of());
            for (JsonElement p : state.getAsJsonArray("posts")) {
                JsonObject post = p.getAsJsonObject();
                if (!ids.contains(post.get("id").getAsString()) || !post.has("liked_by")
                        || !post.getAsJsonArray("liked_by").contains(call.user.get("id"))) continue;
                JsonObject like = new JsonObject();
                like.add("likeable_id", post.get("id"));
                likes.add(like);
            }
            return ok(Routes.wrap("likes", likes));
        });

        server.route("GET", "/api/v2/account/available_groups", true, call -> {
            JsonArray groups = new JsonArray();
            for (JsonElement g : state.getAsJsonArray("groups")) {
                if (!Routes.isMember(call.user, g.getAsJsonObject())) groups.add(Routes.groupView(state, g.getAsJsonObject(), call.user));
            }
            return ok(Routes.wrap("groups", groups));
        });

        server.route("GET", "/api/v2/groups/{key}", true, call -> {
            JsonObject group = group(state, call.path.get("key"));
            if (group == null) return error(404, "no group " + call.path.get("key"));
            return ok(Routes.wrap("group", Routes.groupView(state, group, call.user)));
        });

        server.route("POST", "/api/v2/groups/{key}/membership", true, call -> {
            JsonObject group = group(state, call.path.get("key"));
            if (group == null) return error(404, "no group " + call.path.get("key"));
            if (!Routes.isMember(call.user, group)) {
                if (!call.user.has("group_keys")) call.user.add("group_keys", new JsonArray());
                call.user.getAsJsonArray("group_keys").add(group.get("key").getAsString());
            }
            return ok(Routes.wrap("group", Routes.groupView(state, group, call.user)));
        });

        server.route("DELETE", "/api/v2/groups/{key}/membership", true, call -> {
            JsonObject group = group(state, call.path.get("key"));
            if (group == null) return error(404, "no group " + call.path.get("key"));
            if (group.get("membership_type").getAsString().equals("mandatory")) return error(422, "a mandatory group can't be left");
            JsonArray keys = call.user.has("group_keys") ? call.user.getAsJsonArray("group_keys") : new JsonArray();
            for (int i = keys.size() - 1; i >= 0; i--) {
                if (keys.get(i).getAsString().equals(group.get("key").getAsString())) keys.remove(i);
            }
            return ok(new JsonObject());
        });

        server.route("GET", "/api/v2/groups/{key}/members", true, call -> {
            JsonObject group = group(state, call.path.get("key"));
            if (group == null) return error(404, "no group " + call.path.get("key"));
            JsonArray users = new JsonArray();
            for (JsonElement u : state.getAsJsonArray("users")) {
                if (Routes.isMember(u.getAsJsonObject(), group)) users.add(author(u.getAsJsonObject()));
            }
            JsonObject meta = new JsonObject();
            meta.add("next", JsonNull.INSTANCE);
            meta.addProperty("total_count", users.size());
            JsonObject body = Routes.wrap("users", users);
            body.add("meta", meta);
            return ok(body);
        });
    }

    /** One page of the posts, newest first, with the URL of the next page (null on the last). */
    private static JsonObject page(JsonObject state, List<JsonObject> posts, StandInServer.Call call, String path) {
        posts.sort((a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString()));
        int page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(posts.size(), page * PAGE_SIZE); i++) {
            list.add(postView(state, posts.get(i), call.user));
        }
        JsonObject meta = new JsonObject();
        meta.add("next", page * PAGE_SIZE < posts.size() ? new com.google.gson.JsonPrimitive(path + "?page=" + (page + 1)) : JsonNull.INSTANCE);
        meta.addProperty("total_count", posts.size());
        JsonObject body = Routes.wrap("posts", list);
        body.add("meta", meta);
        return body;
    }

    static JsonObject group(JsonObject state, String key) {
        for (JsonElement g : state.getAsJsonArray("groups")) {
            if (g.getAsJsonObject().get("key").getAsString().equals(key)) return g.getAsJsonObject();
        }
        return null;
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

    /** A post as the server sends it: its text, author, wall and counts, and whether the user likes it. */
    static JsonObject postView(JsonObject state, JsonObject post, JsonObject user) {
        JsonObject view = new JsonObject();
        view.add("id", post.get("id"));
        view.add("content", post.get("text"));
        view.add("published_at", post.get("created_at"));
        view.add("wall", post.get("wall_key"));
        JsonArray likers = post.has("liked_by") ? post.getAsJsonArray("liked_by") : new JsonArray();
        view.addProperty("likes_count", likers.size());
        view.addProperty("liked", user != null && likers.contains(user.get("id")));
        view.addProperty("comments_count", 0);
        view.addProperty("share_links_count", 0);
        view.addProperty("media_type", "text");
        for (String none : new String[] {"images", "videos", "gifs", "mentions", "hashtags", "external_links"}) view.add(none, new JsonArray());
        for (JsonElement u : state.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").equals(post.get("author_id"))) view.add("author", author(u.getAsJsonObject()));
        }
        return view;
    }
}
