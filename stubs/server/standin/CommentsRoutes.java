/*
 * The stand-in server's comment endpoints (see StandInServer): the comments of a post or an article
 * and the replies to a comment, adding, editing, deleting and reporting them. Comments are kept in
 * the state's "comments" list: commentable_type ("Post", "Article") and commentable_id, parent_id
 * for a reply, author_id, text, created_at, mentions, sticker_id, gif_ids, images and videos (the
 * S3 addresses of the uploads), liker_ids (liked through the like route of PostingRoutes).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import static standin.PostingRoutes.array;
import static standin.PostingRoutes.author;
import static standin.PostingRoutes.find;
import static standin.PostingRoutes.likers;
import static standin.PostingRoutes.list;
import static standin.PostingRoutes.meta;
import static standin.PostingRoutes.nextId;
import static standin.Routes.wrap;
import static standin.StandInServer.error;
import static standin.StandInServer.fieldError;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

final class CommentsRoutes {

    private CommentsRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        // The comments of a post or an article (not the replies), oldest first.
        server.route("GET", "/api/v1/{type}/{id}/comments", true, call -> {
            String[] target = commentableOf(state, call.path.get("type"), call.path.get("id"));
            if (target == null) return error(404, "no " + call.path.get("type") + " " + call.path.get("id"));
            String type = target[0];
            JsonArray comments = new JsonArray();
            for (JsonObject comment : list(state, "comments")) {
                if (type.equals(text(comment, "commentable_type")) && comment.get("commentable_id").getAsString().equals(target[1])
                        && !comment.has("parent_id")) {
                    comments.add(commentView(state, comment));
                }
            }
            JsonObject reply = wrap("comments", comments);
            reply.add("meta", meta(comments.size()));
            return ok(reply);
        });

        server.route("POST", "/api/v1/{type}/{id}/comments", true, call -> {
            String[] target = commentableOf(state, call.path.get("type"), call.path.get("id"));
            if (target == null) return error(404, "no " + call.path.get("type") + " " + call.path.get("id"));
            Object refused = refusal(call.body);
            if (refused != null) return (StandInServer.Reply) refused;
            JsonObject comment = newComment(state, call.body.getAsJsonObject(), call.user, target[0], target[1]);
            return ok(wrap("comment", commentView(state, comment)));
        });

        server.route("GET", "/api/v1/comments/{id}/replies", true, call -> {
            JsonObject parent = find(list(state, "comments"), call.path.get("id"));
            if (parent == null) return error(404, "no comment " + call.path.get("id"));
            JsonArray replies = new JsonArray();
            for (JsonObject comment : replies(state, parent)) replies.add(commentView(state, comment));
            JsonObject reply = wrap("replies", replies);
            reply.add("meta", meta(replies.size()));
            return ok(reply);
        });

        // A reply goes under the comment it answers, on the same post or article.
        server.route("POST", "/api/v1/comments/{id}/replies", true, call -> {
            JsonObject parent = find(list(state, "comments"), call.path.get("id"));
            if (parent == null) return error(404, "no comment " + call.path.get("id"));
            Object refused = refusal(call.body);
            if (refused != null) return (StandInServer.Reply) refused;
            JsonObject comment = newComment(state, call.body.getAsJsonObject(), call.user,
                    text(parent, "commentable_type"), parent.get("commentable_id").getAsString());
            comment.add("parent_id", parent.get("id"));
            return ok(wrap("comment", commentView(state, comment)));
        });

        server.route("GET", "/api/v1/comments/{id}", true, call -> {
            JsonObject comment = find(list(state, "comments"), call.path.get("id"));
            if (comment == null) return error(404, "no comment " + call.path.get("id"));
            return ok(wrap("comment", commentView(state, comment)));
        });

        server.route("PUT", "/api/v2/comments/{id}", true, call -> {
            JsonObject comment = find(list(state, "comments"), call.path.get("id"));
            if (comment == null) return error(404, "no comment " + call.path.get("id"));
            if (comment.get("author_id").getAsLong() != call.user.get("id").getAsLong()) return error(403, "not the author");
            Object refused = refusal(call.body);
            if (refused != null) return (StandInServer.Reply) refused;
            comment.add("text", call.body.getAsJsonObject().get("content"));
            comment.addProperty("edited", true);
            return ok(wrap("comment", commentView(state, comment)));
        });

        // The author deletes a comment, with its replies.
        server.route("DELETE", "/api/v1/comments/{id}", true, call -> {
            JsonObject comment = find(list(state, "comments"), call.path.get("id"));
            if (comment == null) return error(404, "no comment " + call.path.get("id"));
            if (comment.get("author_id").getAsLong() != call.user.get("id").getAsLong()) return error(403, "not the author");
            JsonArray comments = state.getAsJsonArray("comments");
            for (JsonObject reply : replies(state, comment)) comments.remove(reply);
            comments.remove(comment);
            return ok(new JsonObject());
        });

        // The sticker packs of the comment box: free ones and those sold as a product.
        server.route("GET", "/api/v1/sticker_packs", true, call -> {
            JsonArray packs = new JsonArray();
            for (JsonObject pack : list(state, "sticker_packs")) packs.add(pack.deepCopy());
            return ok(wrap("sticker_packs", packs));
        });

        // Giphy's two endpoints, which the GIF picker reaches through the giphy_server setting
        // (Giphy's own field names): trending GIFs, and GIFs whose title holds the query.
        server.route("GET", "/v1/gifs/trending", false, call -> {
            List<JsonObject> gifs = list(state, "giphy_gifs");
            gifs.sort((a, b) -> Integer.compare(a.get("trending").getAsInt(), b.get("trending").getAsInt()));
            return ok(gifPage(state, gifs, call));
        });

        server.route("GET", "/v1/gifs/search", false, call -> {
            String q = call.query("q");
            if (q == null || q.trim().isEmpty()) return error(400, "q missing");
            List<JsonObject> gifs = new ArrayList<>();
            for (JsonObject gif : list(state, "giphy_gifs")) {
                // Only titles are matched, in the state's list order; Giphy's own search looks
                // beyond titles and orders its results by relevance.
                if (gif.get("title").getAsString().contains(q.trim().toLowerCase())) gifs.add(gif);
            }
            return ok(gifPage(state, gifs, call));
        });

        // The users that can be mentioned: those whose display name starts with the typed text.
        server.route("GET", "/api/v2/users/mentionables", true, call -> {
            String typed = call.query("display_name");
            if (typed == null || typed.isEmpty()) return fieldError(422, "display_name", "blank");
            JsonArray users = new JsonArray();
            for (JsonObject user : list(state, "users")) {
                if (user == call.user || !user.get("display_name").getAsString().toLowerCase().startsWith(typed.toLowerCase())) continue;
                users.add(PostingRoutes.participant(state.getAsJsonArray("users"), user.get("id").getAsLong()));
            }
            return ok(wrap("users", users));
        });

        server.route("POST", "/api/v1/comments/{id}/reports", true, call -> {
            JsonObject comment = find(list(state, "comments"), call.path.get("id"));
            if (comment == null) return error(404, "no comment " + call.path.get("id"));
            return ok(wrap("report", PostingRoutes.report(state, call, "Comment", comment)));
        });
    }

    /** A page of GIFs from the call's offset, each with the renditions the picker shows. */
    private static JsonObject gifPage(JsonObject state, List<JsonObject> gifs, StandInServer.Call call) {
        String site = PostingRoutes.site(state);
        int offset = call.query("offset") == null ? 0 : Integer.parseInt(call.query("offset"));
        int limit = call.query("limit") == null ? 25 : Integer.parseInt(call.query("limit"));
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(gifs.size(), offset + limit); i++) {
            String id = gifs.get(i).get("id").getAsString();
            JsonObject images = new JsonObject();
            // Each rendition here carries one address field and a width; Giphy's renditions also
            // give height and size, and its original gives url, mp4 and webp together.
            images.add("fixed_height_small_still", rendition("url", site + "/gifs/" + id + "_s.gif", 100));
            images.add("fixed_height_downsampled", rendition("webp", site + "/gifs/" + id + "_d.webp", 200));
            images.add("original", rendition("webp", gifUrl(state, id), 480));
            JsonObject gif = new JsonObject();
            gif.addProperty("id", id);
            gif.addProperty("title", gifs.get(i).get("title").getAsString());
            gif.add("images", images);
            data.add(gif);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total_count", gifs.size());
        pagination.addProperty("count", data.size());
        pagination.addProperty("offset", offset);
        JsonObject page = wrap("data", data);
        page.add("pagination", pagination);
        return page;
    }

    /** The address of a GIF's original webp. */
    static String gifUrl(JsonObject state, String id) {
        return PostingRoutes.site(state) + "/gifs/" + id + ".webp";
    }

    private static JsonObject rendition(String field, String url, int width) {
        JsonObject rendition = new JsonObject();
        rendition.addProperty(field, url);
        rendition.addProperty("width", String.valueOf(width));
        return rendition;
    }

    /** The path's collection as the commentable type the server keeps. */
    private static String commentableType(String collection) {
        if (collection.equals("posts")) return "Post";
        if (collection.equals("articles")) return "Article";
        return null;
    }

    /**
     * The commentable type and id that a comments path names. The app's comment calls name the
     * posts collection whatever they comment on, and the article comments screen asks with the id
     * of the article's asset: a posts id that is no post's but an article asset's names that article.
     */
    private static String[] commentableOf(JsonObject state, String collection, String id) {
        String type = commentableType(collection);
        if (type == null) return null;
        if (commentable(state, type, id) != null) return new String[]{type, id};
        JsonObject article = type.equals("Post") ? ArticleRoutes.asset(state, id) : null;
        return article == null ? null : new String[]{"Article", article.get("id").getAsString()};
    }

    private static JsonObject commentable(JsonObject state, String type, String id) {
        return find(list(state, type.equals("Post") ? "posts" : "articles"), id);
    }

    /** A comment needs text, a sticker or media. */
    private static Object refusal(JsonElement body) {
        if (body == null || !body.isJsonObject()) return fieldError(422, "content", "blank");
        JsonObject request = body.getAsJsonObject();
        String content = text(request, "content");
        boolean media = text(request, "sticker_id") != null || nonEmpty(request, "images") || nonEmpty(request, "videos") || nonEmpty(request, "gif_ids");
        if ((content == null || content.trim().isEmpty()) && !media) return fieldError(422, "content", "blank");
        return null;
    }

    private static JsonObject newComment(JsonObject state, JsonObject request, JsonObject user, String type, String id) {
        JsonObject comment = new JsonObject();
        comment.addProperty("id", Math.max(nextId(list(state, "comments")), 401));
        comment.addProperty("commentable_type", type);
        comment.addProperty("commentable_id", Long.parseLong(id));
        comment.addProperty("author_id", user.get("id").getAsLong());
        comment.add("text", request.has("content") ? request.get("content") : JsonNull.INSTANCE);
        comment.addProperty("created_at", Instant.now().toString());
        for (String field : new String[]{"mentions", "gif_ids", "images", "videos"}) {
            if (nonEmpty(request, field)) comment.add(field, request.get(field).deepCopy());
        }
        if (text(request, "sticker_id") != null) comment.add("sticker_id", request.get("sticker_id"));
        if (text(request, "gif_provider") != null) comment.add("gif_provider", request.get("gif_provider"));
        array(state, "comments").add(comment);
        return comment;
    }

    private static List<JsonObject> replies(JsonObject state, JsonObject parent) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject comment : list(state, "comments")) {
            if (comment.has("parent_id") && comment.get("parent_id").getAsLong() == parent.get("id").getAsLong()) replies.add(comment);
        }
        return replies;
    }

    /** A comment or reply as the server sends it. */
    static JsonObject commentView(JsonObject state, JsonObject comment) {
        JsonObject view = new JsonObject();
        view.add("id", comment.get("id"));
        view.add("sticker", comment.has("sticker_id") ? sticker(state, comment.get("sticker_id").getAsString()) : JsonNull.INSTANCE);
        view.addProperty("replies_count", replies(state, comment).size());
        JsonObject author = author(state.getAsJsonArray("users"), comment.get("author_id").getAsLong());
        view.add("author", author);
        view.add("content", comment.get("text"));
        view.add("published_at", comment.get("created_at"));
        view.addProperty("liked", false);
        view.addProperty("likes_count", likers(comment).size());
        view.add("images", UploadRoutes.addressedMedia(state, comment, "images"));
        view.add("videos", UploadRoutes.addressedMedia(state, comment, "videos"));
        view.add("gifs", PostingRoutes.gifs(state, comment));
        view.add("media_type", comment.has("sticker_id") ? new com.google.gson.JsonPrimitive("sticker")
                : comment.has("gif_ids") ? new com.google.gson.JsonPrimitive("gif") : JsonNull.INSTANCE);
        view.add("aspect_ratio", JsonNull.INSTANCE);
        view.add("mentions", PostingRoutes.mentions(comment));
        view.add("hashtags", new JsonArray());
        view.add("external_links", new JsonArray());
        view.addProperty("edited", comment.has("edited") && comment.get("edited").getAsBoolean());
        return view;
    }

    /** A sticker of the state's sticker packs, by id, as comments carry it. */
    private static JsonElement sticker(JsonObject state, String id) {
        for (JsonObject pack : list(state, "sticker_packs")) {
            for (JsonElement s : pack.getAsJsonArray("stickers")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(id)) return s.getAsJsonObject().deepCopy();
            }
        }
        JsonObject sticker = new JsonObject();
        sticker.addProperty("id", id);
        return sticker;
    }

    private static boolean nonEmpty(JsonObject body, String field) {
        return body.has(field) && body.get(field).isJsonArray() && body.getAsJsonArray(field).size() > 0;
    }
}
