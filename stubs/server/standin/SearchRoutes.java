/*
 * The stand-in server's search endpoints (see StandInServer): the groups the user can find, the
 * hashtags of the posts (searched by their start, followed and unfollowed, and the posts that carry
 * one), the archive's files matching a query, and the purser's products that the user owns. Follows
 * are kept in the state's "hashtag_follows" (user_id, text); the files are the archive's folders'
 * ("archive_files", see ArchiveRoutes). A hashtag goes out with its '#' ("#tour"), as the app puts it
 * into a post and opens its posts by it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.PostingRoutes.array;
import static standin.PostingRoutes.list;
import static standin.PostingRoutes.meta;
import static standin.Routes.groupView;
import static standin.Routes.wrap;
import static standin.StandInServer.error;
import static standin.StandInServer.fieldError;
import static standin.StandInServer.ok;

final class SearchRoutes {

    private static final Pattern HASHTAG = Pattern.compile("#(\\w+)");

    private SearchRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        // Every group, with the user's membership: the groups search lists them.
        server.route("GET", "/api/v2/account/available_groups", true, call -> {
            JsonArray groups = new JsonArray();
            for (JsonObject group : list(state, "groups")) groups.add(groupView(state, group, call.user));
            return ok(wrap("groups", groups));
        });

        // One group, as its info screen shows it.
        server.route("GET", "/api/v2/groups/{key}", true, call -> {
            JsonObject group = PostingRoutes.group(state, call.path.get("key"));
            if (group == null) return error(404, "no group " + call.path.get("key"));
            return ok(wrap("group", groupView(state, group, call.user)));
        });

        // The hashtags of the posts that start with the typed text, with how many posts carry each.
        server.route("GET", "/api/v2/hashtags", true, call -> {
            String text = call.query("text");
            if (text == null || text.replace("#", "").isEmpty()) return fieldError(422, "text", "blank");
            String typed = text.replace("#", "").toLowerCase(Locale.ROOT);
            JsonArray hashtags = new JsonArray();
            for (Map.Entry<String, Integer> tag : hashtagCounts(state).entrySet()) {
                if (tag.getKey().startsWith(typed)) hashtags.add(item(tag.getKey(), tag.getValue()));
            }
            return ok(wrap("hashtags", hashtags));
        });

        server.route("GET", "/api/v2/followed_hashtags", true, call -> {
            Map<String, Integer> counts = hashtagCounts(state);
            JsonArray hashtags = new JsonArray();
            for (JsonObject follow : follows(state, call.user)) {
                String text = follow.get("text").getAsString();
                hashtags.add(item(text, counts.getOrDefault(text, 0)));
            }
            JsonObject reply = wrap("hashtags", hashtags);
            reply.add("meta", meta(hashtags.size()));
            return ok(reply);
        });

        server.route("PUT", "/api/v2/hashtags/{text}/follow", true, call -> {
            String text = call.path.get("text").replace("#", "").toLowerCase(Locale.ROOT);
            if (follows(state, call.user).stream().noneMatch(f -> f.get("text").getAsString().equals(text))) {
                JsonObject follow = new JsonObject();
                follow.addProperty("user_id", call.user.get("id").getAsLong());
                follow.addProperty("text", text);
                array(state, "hashtag_follows").add(follow);
            }
            return ok(new JsonObject());
        });

        server.route("DELETE", "/api/v2/hashtags/{text}/follow", true, call -> {
            String text = call.path.get("text").replace("#", "").toLowerCase(Locale.ROOT);
            for (JsonObject follow : follows(state, call.user)) {
                if (follow.get("text").getAsString().equals(text)) {
                    array(state, "hashtag_follows").remove(follow);
                    return ok(new JsonObject());
                }
            }
            return error(404, "not following " + text);
        });

        // The posts that carry a hashtag, newest first, from the groups the user is in.
        server.route("GET", "/api/v2/hashtags/{text}/posts", true, call -> {
            String text = call.path.get("text").replace("#", "").toLowerCase(Locale.ROOT);
            JsonArray posts = new JsonArray();
            List<JsonObject> all = list(state, "posts");
            all.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
            for (JsonObject post : all) {
                JsonObject group = PostingRoutes.group(state, post.get("wall_key").getAsString());
                if (group != null && Routes.isMember(call.user, group) && hashtagsOf(post).contains(text)) {
                    posts.add(PostingRoutes.postView(state, post, call.user));
                }
            }
            JsonObject reply = wrap("posts", posts);
            reply.add("meta", meta(posts.size()));
            return ok(reply);
        });

        // The archive's files (those its folders hold) whose name holds the query, as a folder lists them.
        server.route("GET", "/api/v2/files", true, call -> {
            String query = call.query("query");
            if (query == null || query.trim().isEmpty()) return fieldError(422, "query", "blank");
            JsonArray files = new JsonArray();
            for (JsonObject file : list(state, "archive_files")) {
                if (file.get("name").getAsString().toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT))) files.add(ArchiveRoutes.fileView(file));
            }
            JsonObject reply = wrap("files", files);
            reply.add("meta", meta(files.size()));
            return ok(reply);
        });

        // The purser's products that the user owns (bought in the store).
        server.route("GET", "/api/v1/purser/owned_products", true, call -> {
            JsonArray owned = call.user.has("owned_products") ? call.user.getAsJsonArray("owned_products").deepCopy() : new JsonArray();
            return ok(wrap("owned_products", owned));
        });
    }

    private static JsonObject item(String text, int count) {
        JsonObject item = new JsonObject();
        item.addProperty("text", "#" + text);
        item.addProperty("count", count);
        return item;
    }

    private static List<JsonObject> follows(JsonObject state, JsonObject user) {
        List<JsonObject> follows = new ArrayList<>();
        for (JsonObject follow : list(state, "hashtag_follows")) {
            if (follow.get("user_id").getAsLong() == user.get("id").getAsLong()) follows.add(follow);
        }
        return follows;
    }

    /** Each hashtag of the posts, lower case, with the number of posts that carry it. */
    private static Map<String, Integer> hashtagCounts(JsonObject state) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject post : list(state, "posts")) {
            for (String tag : hashtagsOf(post)) counts.merge(tag, 1, Integer::sum);
        }
        return counts;
    }

    /** The hashtags of a post as the server sends them with it: each with its '#' and its place in the text. */
    static JsonArray hashtagsView(JsonObject post) {
        JsonArray tags = new JsonArray();
        JsonElement text = post.get("text");
        if (text == null || text.isJsonNull()) return tags;
        Matcher m = HASHTAG.matcher(text.getAsString());
        while (m.find()) {
            JsonObject tag = new JsonObject();
            tag.addProperty("text", m.group().toLowerCase(Locale.ROOT));
            JsonArray indices = new JsonArray();
            indices.add(m.start());
            indices.add(m.end());
            tag.add("indices", indices);
            tags.add(tag);
        }
        return tags;
    }

    private static List<String> hashtagsOf(JsonObject post) {
        List<String> tags = new ArrayList<>();
        JsonElement text = post.get("text");
        if (text == null || text.isJsonNull()) return tags;
        Matcher m = HASHTAG.matcher(text.getAsString());
        while (m.find()) {
            String tag = m.group(1).toLowerCase(Locale.ROOT);
            if (!tags.contains(tag)) tags.add(tag);
        }
        return tags;
    }
}
