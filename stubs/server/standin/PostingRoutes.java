/*
 * The stand-in server's posting endpoints (see StandInServer): the posts of a wall and of the user's
 * groups, one post, creating, editing and deleting a post, likes (of posts and comments) and the
 * users who liked a post, share links, reports, a post's notification block, and poll votes. Posts
 * are kept in the state's "posts" list (wall_key, author_id, text, created_at as in the seed).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.Routes.groupView;
import static standin.Routes.isMember;
import static standin.Routes.wrap;
import static standin.StandInServer.error;
import static standin.StandInServer.fieldError;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

final class PostingRoutes {

    private PostingRoutes() {
    }

    /** Posts on one page of a wall. */
    static final int PAGE_SIZE = 3;

    static void register(StandInServer server) {
        JsonObject state = server.state;

        // A wall's posts, newest first, for a member of its group.
        server.route("GET", "/api/v2/walls/{wall}/{sort}", true, call -> {
            JsonObject group = group(state, call.path.get("wall"));
            if (group == null) return error(404, "no wall " + call.path.get("wall"));
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : list(state, "posts")) {
                if (post.get("wall_key").getAsString().equals(group.get("key").getAsString())) posts.add(post);
            }
            return ok(page(state, posts, call, "/api/v2/walls/" + call.path.get("wall") + "/" + call.path.get("sort")));
        });

        // The one feed: the posts of all the user's groups, newest first.
        server.route("GET", "/api/v2/recent_posts", true, call -> {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject post : list(state, "posts")) {
                JsonObject group = group(state, post.get("wall_key").getAsString());
                if (group != null && isMember(call.user, group)) posts.add(post);
            }
            return ok(page(state, posts, call, "/api/v2/recent_posts"));
        });

        server.route("GET", "/api/v2/posts/{id}", true, call -> {
            JsonObject post = post(state, call.path.get("id"));
            if (post == null) return error(404, "no post " + call.path.get("id"));
            return ok(wrap("post", postView(state, post, call.user)));
        });

        // A new post on a wall whose group lets the user post; it needs text, media or a link.
        server.route("POST", "/api/v1/posts", true, call -> {
            String wall = text(call.body, "wall");
            JsonObject group = wall == null ? null : group(state, wall);
            if (group == null) return fieldError(422, "wall", "not_found");
            if (!isMember(call.user, group)) return error(403, "not a member of " + wall);
            if ("admins".equals(text(group, "posting_permission")) && !"artist".equals(text(call.user, "role"))) {
                return error(403, "only admins post on " + wall);
            }
            String content = text(call.body, "content");
            JsonObject body = call.body.getAsJsonObject();
            String linkUrl = text(body, "external_link_url");
            boolean media = nonEmpty(body, "images") || nonEmpty(body, "videos") || nonEmpty(body, "gif_ids") || text(body, "livestream_id") != null
                    || linkUrl != null;
            if ((content == null || content.trim().isEmpty()) && !media) return fieldError(422, "content", "blank");
            JsonObject post = new JsonObject();
            post.addProperty("id", nextId(list(state, "posts")));
            post.addProperty("wall_key", group.get("key").getAsString());
            post.addProperty("author_id", call.user.get("id").getAsLong());
            post.addProperty("text", content);
            post.addProperty("created_at", Instant.now().toString());
            post.addProperty("subscriber_only", body.has("subscriber_only") && body.get("subscriber_only").getAsBoolean());
            post.addProperty("notify", body.has("notify") && body.get("notify").getAsBoolean());
            post.add("media_type", body.get("media_type"));
            for (String field : new String[]{"mentions", "images", "videos", "gif_ids"}) {
                if (nonEmpty(body, field)) post.add(field, body.get(field).deepCopy());
            }
            UploadRoutes.attachUploads(state, post);
            // The post's link: the card of its page, read as the link previews read it.
            JsonObject link = linkUrl == null ? null : RealtimeRoutes.externalLink(state, linkUrl);
            if (link != null) {
                post.add("external_links", new JsonArray());
                post.getAsJsonArray("external_links").add(linkView(link));
            }
            state.getAsJsonArray("posts").add(post);
            if (call.user.has("posts_count")) call.user.addProperty("posts_count", call.user.get("posts_count").getAsInt() + 1);
            return ok(wrap("post", postView(state, post, call.user)));
        });

        // Short-lived upload credentials for the user, with the bucket and the key prefix its
        // uploads go under; the composer asks for them before every new post.
        server.route("POST", "/api/v1/federated_credentials", true, call -> {
            JsonArray issued = array(state, "federated_credentials");
            long n = issued.size() + 1;
            JsonObject credentials = new JsonObject();
            credentials.addProperty("access_key_id", "STANDINKEY" + n);
            credentials.addProperty("secret_access_key", "standin-secret-" + n);
            credentials.addProperty("session_token", "standin-session-" + n);
            JsonObject policy = new JsonObject();
            policy.addProperty("bucket", "standin-uploads");
            policy.addProperty("key_prefix", "uploads/" + call.user.get("id").getAsLong() + "/");
            JsonObject reply = new JsonObject();
            reply.add("credentials", credentials);
            reply.add("policy", policy);
            JsonObject record = reply.deepCopy();
            record.addProperty("user_id", call.user.get("id").getAsLong());
            issued.add(record);
            return ok(reply);
        });

        // The author's change of a post's text.
        server.route("PUT", "/api/v2/posts/{id}", true, call -> {
            JsonObject post = post(state, call.path.get("id"));
            if (post == null) return error(404, "no post " + call.path.get("id"));
            if (post.get("author_id").getAsLong() != call.user.get("id").getAsLong()) return error(403, "not the author");
            String content = text(call.body, "content");
            if (content == null || content.trim().isEmpty()) return fieldError(422, "content", "blank");
            post.addProperty("text", content);
            post.addProperty("edited", true);
            if (call.body.getAsJsonObject().has("subscriber_only")) post.add("subscriber_only", call.body.getAsJsonObject().get("subscriber_only"));
            return ok(wrap("post", postView(state, post, call.user)));
        });

        // The author deletes a post.
        server.route("DELETE", "/api/v1/posts/{id}", true, call -> {
            JsonObject post = post(state, call.path.get("id"));
            if (post == null) return error(404, "no post " + call.path.get("id"));
            if (post.get("author_id").getAsLong() != call.user.get("id").getAsLong()) return error(403, "not the author");
            state.getAsJsonArray("posts").remove(post);
            return ok(new JsonObject());
        });

        // Likes of posts, of comments and of articles' assets (files); a user likes a thing once.
        server.route("POST", "/api/v1/{type}/{id}/like", true, call -> {
            JsonObject liked = likeable(state, call.path.get("type"), call.path.get("id"));
            if (liked == null) return error(404, "no " + call.path.get("type") + " " + call.path.get("id"));
            JsonArray likers = likers(liked);
            if (likers.contains(call.user.get("id"))) return error(422, "already liked");
            likers.add(call.user.get("id"));
            return ok(new JsonObject());
        });

        server.route("DELETE", "/api/v1/{type}/{id}/like", true, call -> {
            JsonObject liked = likeable(state, call.path.get("type"), call.path.get("id"));
            if (liked == null) return error(404, "no " + call.path.get("type") + " " + call.path.get("id"));
            if (!likers(liked).remove(call.user.get("id"))) return error(404, "not liked");
            return ok(new JsonObject());
        });

        // Which of the asked posts, comments or assets the user likes.
        server.route("GET", "/api/v2/account/likes", true, call -> {
            String type = call.query("likeable_type");
            String list = "Comment".equals(type) ? "comments" : "posts";
            JsonArray likes = new JsonArray();
            List<String> ids = call.query.getOrDefault("likeable_ids[]", List.of());
            for (String id : ids) {
                JsonObject liked = "Asset".equals(type) ? ArticleRoutes.asset(state, id) : find(list(state, list), id);
                if (liked != null && likers(liked).contains(call.user.get("id"))) {
                    JsonObject like = new JsonObject();
                    like.addProperty("likeable_type", type);
                    like.addProperty("likeable_id", Long.parseLong(id));
                    likes.add(like);
                }
            }
            return ok(wrap("likes", likes));
        });

        server.route("GET", "/api/v2/posts/{id}/liking_users", true, call -> {
            JsonObject post = post(state, call.path.get("id"));
            if (post == null) return error(404, "no post " + call.path.get("id"));
            JsonArray users = new JsonArray();
            for (JsonElement id : likers(post)) users.add(participant(state.getAsJsonArray("users"), id.getAsLong()));
            JsonObject reply = wrap("users", users);
            reply.add("meta", meta(users.size()));
            return ok(reply);
        });

        // A share link for a post: a new code each time, counted on the post.
        server.route("POST", "/api/v1/posts/{id}/post_share_links", true, call -> {
            JsonObject post = post(state, call.path.get("id"));
            if (post == null) return error(404, "no post " + call.path.get("id"));
            JsonArray links = array(state, "post_share_links");
            String code = "p" + post.get("id").getAsLong() + "s" + (links.size() + 1);
            JsonObject link = new JsonObject();
            link.addProperty("url", site(state) + "/s/" + code);
            link.addProperty("post_id", post.get("id").getAsLong());
            link.addProperty("code", code);
            link.addProperty("user_id", call.user.get("id").getAsLong());
            links.add(link);
            JsonObject view = link.deepCopy();
            view.remove("user_id");
            return ok(wrap("post_share_link", view));
        });

        // A user's report of a post, with its reason.
        server.route("POST", "/api/v1/posts/{id}/reports", true, call -> {
            JsonObject post = post(state, call.path.get("id"));
            if (post == null) return error(404, "no post " + call.path.get("id"));
            return ok(wrap("report", report(state, call, "Post", post)));
        });

        // Whether the user has muted a post's notifications, muting and unmuting them.
        server.route("GET", "/api/v1/posts/{id}/post_notification_block", true, call -> {
            if (post(state, call.path.get("id")) == null) return error(404, "no post " + call.path.get("id"));
            JsonObject reply = new JsonObject();
            reply.addProperty("post_notification_block", block(state, call.user, call.path.get("id")) != null);
            return ok(reply);
        });

        server.route("POST", "/api/v1/posts/{id}/post_notification_block", true, call -> {
            JsonObject post = post(state, call.path.get("id"));
            if (post == null) return error(404, "no post " + call.path.get("id"));
            if (block(state, call.user, call.path.get("id")) == null) {
                JsonObject block = new JsonObject();
                block.addProperty("user_id", call.user.get("id").getAsLong());
                block.addProperty("post_id", post.get("id").getAsLong());
                array(state, "post_notification_blocks").add(block);
            }
            return ok(new JsonObject());
        });

        server.route("DELETE", "/api/v1/posts/{id}/post_notification_block", true, call -> {
            JsonObject block = block(state, call.user, call.path.get("id"));
            if (block == null) return error(404, "not muted");
            array(state, "post_notification_blocks").remove(block);
            return ok(new JsonObject());
        });

        // A vote for one answer of a poll: once per poll and user, while the poll is open.
        server.route("POST", "/api/v1/polling/questions/{id}/vote", true, call -> {
            long questionId = Long.parseLong(call.path.get("id"));
            for (JsonObject post : list(state, "posts")) {
                if (!post.has("poll")) continue;
                JsonObject poll = post.getAsJsonObject("poll");
                for (JsonElement q : poll.getAsJsonArray("questions")) {
                    if (q.getAsJsonObject().get("id").getAsLong() != questionId) continue;
                    if (poll.has("ends_at") && !poll.get("ends_at").isJsonNull()
                            && Instant.parse(poll.get("ends_at").getAsString()).isBefore(Instant.now())) {
                        return error(422, "poll closed");
                    }
                    if (votedIn(state, poll, call.user)) return error(422, "already voted");
                    JsonObject vote = new JsonObject();
                    vote.addProperty("question_id", questionId);
                    vote.addProperty("user_id", call.user.get("id").getAsLong());
                    array(state, "poll_votes").add(vote);
                    return ok(wrap("poll", pollView(state, poll, call.user)));
                }
            }
            return error(404, "no question " + questionId);
        });

        // Which of the asked poll answers the user voted for.
        server.route("GET", "/api/v2/account/poll_votes", true, call -> {
            JsonArray votes = new JsonArray();
            List<String> ids = call.query.getOrDefault("question_ids[]", List.of());
            for (JsonObject vote : list(state, "poll_votes")) {
                if (vote.get("user_id").getAsLong() == call.user.get("id").getAsLong()
                        && ids.contains(vote.get("question_id").getAsString())) {
                    JsonObject view = new JsonObject();
                    view.add("question_id", vote.get("question_id"));
                    votes.add(view);
                }
            }
            return ok(wrap("votes", votes));
        });
    }

    /** A post as the server sends it to this user. */
    static JsonObject postView(JsonObject state, JsonObject post, JsonObject user) {
        JsonObject view = new JsonObject();
        long id = post.get("id").getAsLong();
        view.addProperty("id", id);
        view.addProperty("likes_count", likers(post).size());
        int comments = 0;
        for (JsonObject comment : list(state, "comments")) {
            if ("Post".equals(text(comment, "commentable_type")) && comment.get("commentable_id").getAsLong() == id) comments++;
        }
        view.addProperty("comments_count", comments);
        int shares = 0;
        for (JsonObject link : list(state, "post_share_links")) {
            if (link.get("post_id").getAsLong() == id) shares++;
        }
        view.addProperty("share_links_count", shares);
        view.addProperty("subscriber_only", post.has("subscriber_only") && post.get("subscriber_only").getAsBoolean());
        view.addProperty("liked", false);
        view.addProperty("sponsored", false);
        view.addProperty("exclusive", false);
        view.addProperty("public_url", site(state) + "/posts/" + id);
        view.addProperty("wall", post.get("wall_key").getAsString());
        view.addProperty("edited", post.has("edited") && post.get("edited").getAsBoolean());
        JsonObject group = group(state, post.get("wall_key").getAsString());
        view.add("group", group == null ? JsonNull.INSTANCE : groupView(state, group, user));
        view.add("poll", post.has("poll") ? pollView(state, post.getAsJsonObject("poll"), user) : JsonNull.INSTANCE);
        view.add("author", author(state.getAsJsonArray("users"), post.get("author_id").getAsLong()));
        view.add("content", post.get("text"));
        view.add("published_at", post.get("created_at"));
        view.add("images", post.has("images") ? post.get("images") : new JsonArray());
        view.add("videos", post.has("videos") ? post.get("videos") : new JsonArray());
        view.add("gifs", gifs(state, post));
        view.add("media_type", post.has("media_type") ? post.get("media_type") : JsonNull.INSTANCE);
        view.add("mentions", mentions(post));
        view.add("hashtags", SearchRoutes.hashtagsView(post));
        view.add("external_links", post.has("external_links") ? post.get("external_links") : new JsonArray());
        return view;
    }

    /** A post's or a comment's GIFs (its gif_ids) as the app shows them: the webp of each, where the GIF picker has it from. */
    static JsonArray gifs(JsonObject state, JsonObject record) {
        JsonArray gifs = new JsonArray();
        if (!record.has("gif_ids")) return gifs;
        for (JsonElement id : record.getAsJsonArray("gif_ids")) {
            JsonObject original = new JsonObject();
            original.addProperty("base_url", CommentsRoutes.gifUrl(state, id.getAsString()));
            JsonObject versions = new JsonObject();
            versions.add("original", original);
            JsonObject webp = new JsonObject();
            webp.add("versions", versions);
            JsonObject gif = new JsonObject();
            gif.add("webp", webp);
            gifs.add(gif);
        }
        return gifs;
    }

    /** A link card as a post carries it: the canonical url and the page's Open Graph data, empty where the page has none. */
    private static JsonObject linkView(JsonObject card) {
        JsonObject og = card.getAsJsonObject("og_metadata");
        JsonObject metadata = new JsonObject();
        for (String name : new String[]{"url", "type", "image_url", "title", "site_name", "description"}) {
            String value = text(og, name.equals("image_url") ? "image" : name);
            metadata.addProperty(name, value == null ? "" : value);
        }
        JsonObject link = new JsonObject();
        link.add("canonical_url", card.get("canonical_url"));
        link.add("og_metadata", metadata);
        return link;
    }

    /** A poll with its answers' vote counts, hidden as its settings say until the user voted. */
    static JsonObject pollView(JsonObject state, JsonObject poll, JsonObject user) {
        JsonObject view = poll.deepCopy();
        boolean hidden = poll.has("results_hidden_until_voted") && poll.get("results_hidden_until_voted").getAsBoolean()
                && !votedIn(state, poll, user);
        for (JsonElement q : view.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            int votes = 0;
            boolean voted = false;
            for (JsonObject vote : list(state, "poll_votes")) {
                if (vote.get("question_id").getAsLong() != question.get("id").getAsLong()) continue;
                votes++;
                if (vote.get("user_id").getAsLong() == user.get("id").getAsLong()) voted = true;
            }
            question.addProperty("votes_count", hidden ? 0 : votes);
            question.addProperty("voted", voted);
        }
        return view;
    }

    private static boolean votedIn(JsonObject state, JsonObject poll, JsonObject user) {
        for (JsonElement q : poll.getAsJsonArray("questions")) {
            for (JsonObject vote : list(state, "poll_votes")) {
                if (vote.get("question_id").getAsLong() == q.getAsJsonObject().get("id").getAsLong()
                        && vote.get("user_id").getAsLong() == user.get("id").getAsLong()) return true;
            }
        }
        return false;
    }

    /** The author of a post or comment as the server sends it. */
    static JsonObject author(JsonArray users, long id) {
        JsonObject author = new JsonObject();
        author.addProperty("id", id);
        for (JsonElement u : users) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("id").getAsLong() != id) continue;
            author.add("display_name", user.get("display_name"));
            author.addProperty("accepts_friends_requests", user.has("accepts_friend_requests") && user.get("accepts_friend_requests").getAsBoolean());
            author.addProperty("verified", user.has("verified") && user.get("verified").getAsBoolean());
        }
        author.addProperty("relationship", "no_relation");
        author.add("avatar", JsonNull.INSTANCE);
        return author;
    }

    /** A user in a list of users (a post's likers) as the server sends it. */
    static JsonObject participant(JsonArray users, long id) {
        JsonObject participant = author(users, id);
        participant.remove("accepts_friends_requests");
        for (JsonElement u : users) {
            JsonObject user = u.getAsJsonObject();
            if (user.get("id").getAsLong() != id) continue;
            participant.addProperty("accepts_friend_requests", user.has("accepts_friend_requests") && user.get("accepts_friend_requests").getAsBoolean());
            participant.addProperty("friends_count", user.has("friends_count") ? user.get("friends_count").getAsInt() : 0);
            participant.addProperty("posts_count", user.has("posts_count") ? user.get("posts_count").getAsInt() : 0);
        }
        participant.addProperty("followed", false);
        participant.addProperty("followable", false);
        return participant;
    }

    /** One page holding all the given posts, newest first. */
    /** One page of the posts, newest first, with the address of the next page (null on the last). */
    private static JsonObject page(JsonObject state, List<JsonObject> posts, StandInServer.Call call, String path) {
        posts.sort(NEWEST_FIRST);
        int page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
        JsonArray views = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(posts.size(), page * PAGE_SIZE); i++) {
            views.add(postView(state, posts.get(i), call.user));
        }
        JsonObject reply = wrap("posts", views);
        JsonObject meta = meta(posts.size());
        if (page * PAGE_SIZE < posts.size()) meta.addProperty("next", path + "?page=" + (page + 1));
        reply.add("meta", meta);
        return reply;
    }

    /** The address of the community's web site (where the legal pages are), for public links. */
    static String site(JsonObject state) {
        URI terms = URI.create(state.getAsJsonObject("configuration").getAsJsonObject("legal")
                .getAsJsonObject("terms_conditions").get("url").getAsString());
        return terms.getScheme() + "://" + terms.getAuthority();
    }

    /** A user's report of a post or a comment, with its reason, kept in the state's reports. */
    static JsonObject report(JsonObject state, StandInServer.Call call, String type, JsonObject reported) {
        JsonArray reports = array(state, "reports");
        JsonObject report = new JsonObject();
        report.addProperty("id", reports.size() + 1);
        report.addProperty("author_id", call.user.get("id").getAsLong());
        report.addProperty("reportable_type", type);
        report.addProperty("reportable_id", reported.get("id").getAsLong());
        report.addProperty("reason", text(call.body, "reason"));
        reports.add(report);
        return report;
    }

    static JsonObject meta(int total) {
        JsonObject meta = new JsonObject();
        meta.add("next", JsonNull.INSTANCE);
        meta.addProperty("total_count", total);
        return meta;
    }

    static JsonObject post(JsonObject state, String id) {
        return find(list(state, "posts"), id);
    }

    private static JsonObject likeable(JsonObject state, String type, String id) {
        if (type.equals("posts")) return post(state, id);
        if (type.equals("comments")) return find(list(state, "comments"), id);
        if (type.equals("files")) return ArticleRoutes.asset(state, id);
        return null;
    }

    static JsonArray likers(JsonObject liked) {
        if (!liked.has("liker_ids")) liked.add("liker_ids", new JsonArray());
        return liked.getAsJsonArray("liker_ids");
    }

    private static JsonObject block(JsonObject state, JsonObject user, String postId) {
        for (JsonObject block : list(state, "post_notification_blocks")) {
            if (block.get("user_id").getAsLong() == user.get("id").getAsLong() && block.get("post_id").getAsString().equals(postId)) return block;
        }
        return null;
    }

    /** Posts by their created_at, the newest first. */
    static final Comparator<JsonObject> NEWEST_FIRST = (a, b) -> b.get("created_at").getAsString().compareTo(a.get("created_at").getAsString());

    /** The users that a post or a comment mentions, as the server sends them: [{user_id}]. */
    static JsonArray mentions(JsonObject record) {
        JsonArray mentions = new JsonArray();
        if (record.has("mentions")) {
            for (JsonElement userId : record.getAsJsonArray("mentions")) {
                JsonObject mention = new JsonObject();
                mention.add("user_id", userId);
                mentions.add(mention);
            }
        }
        return mentions;
    }

    static JsonObject group(JsonObject state, String key) {
        for (JsonObject group : list(state, "groups")) {
            if (group.get("key").getAsString().equals(key)) return group;
        }
        return null;
    }

    static JsonObject find(List<JsonObject> records, String id) {
        for (JsonObject record : records) {
            if (record.get("id").getAsString().equals(id)) return record;
        }
        return null;
    }

    /** The records of a top-level list of the state (none when it is missing). */
    static List<JsonObject> list(JsonObject state, String name) {
        List<JsonObject> records = new ArrayList<>();
        if (state.has(name)) {
            for (JsonElement e : state.getAsJsonArray(name)) records.add(e.getAsJsonObject());
        }
        return records;
    }

    /** A top-level list of the state, made when it is missing. */
    static JsonArray array(JsonObject state, String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    static long nextId(List<JsonObject> records) {
        long max = 0;
        for (JsonObject record : records) max = Math.max(max, record.get("id").getAsLong());
        return max + 1;
    }

    private static boolean nonEmpty(JsonObject body, String field) {
        return body.has(field) && body.get(field).isJsonArray() && body.getAsJsonArray(field).size() > 0;
    }
}
