/*
 * The stand-in server's endpoints about other users (see StandInServer): another user's account as the
 * caller sees it (relationship, follow state, custom fields), friend requests (send, cancel, accept,
 * ignore, the pending list), friendships, follows and blocks. Lists in the state: "friend_requests"
 * ({id, from_id, to_id, state}), "friendships" ({user_id, friend_id}, one record a pair), "follows"
 * ({follower_id, user_id}), "blocks" ({blocker_id, user_id}), "custom_user_fields" (served
 * by ProfileRoutes) and each user's "custom_user_values" ({field_id, value, url_type}). A friend request's {id} in the paths is
 * the other user's id, as the app passes it. Conversations and their messages: "conversations"
 * ({id, member_ids, last_read: {user id: message id}}) and "messages", one record a message and
 * recipient ({id, conversation_id, author_id, recipient_id, content, sent_at, read}), the list whose
 * unread records the startup counts.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import static standin.Routes.wrap;
import static standin.StandInServer.error;
import static standin.StandInServer.fieldError;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

final class PeopleRoutes {

    private PeopleRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("GET", "/api/v1/accounts/{id}", true, call -> {
            JsonObject other = userByPath(server, call.path.get("id"));
            if (other == null || blocked(state, other, call.user)) return error(404, "no user " + call.path.get("id"));
            return ok(wrap("user", accountView(state, other, call.user)));
        });

        // A user's friends, the users they follow and their followers, each as the caller sees them.
        server.route("GET", "/api/v2/users/{user_id}/friends", true, call -> {
            long user = Long.parseLong(call.path.get("user_id"));
            return usersList(state, friendsOf(state, user), call.user);
        });
        server.route("GET", "/api/v2/users/{user_id}/followed_users", true, call -> {
            java.util.List<Long> ids = new java.util.ArrayList<>();
            for (JsonElement e : list(state, "follows")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("follower_id").getAsString().equals(call.path.get("user_id"))) ids.add(f.get("user_id").getAsLong());
            }
            return usersList(state, ids, call.user);
        });
        server.route("GET", "/api/v2/users/{user_id}/followers", true, call -> {
            java.util.List<Long> ids = new java.util.ArrayList<>();
            for (JsonElement e : list(state, "follows")) {
                JsonObject f = e.getAsJsonObject();
                if (f.get("user_id").getAsString().equals(call.path.get("user_id"))) ids.add(f.get("follower_id").getAsLong());
            }
            return usersList(state, ids, call.user);
        });

        // A friend request: refused to oneself, to a user who takes none, when the two are friends or a
        // request between them waits, and when the recipient ignored an earlier one.
        server.route("POST", "/api/v1/friend_requests", true, call -> {
            String recipient = text(call.body, "recipient_id");
            JsonObject to = recipient == null ? null : userByPath(server, recipient);
            if (to == null) return error(404, "no user " + recipient);
            long me = id(call.user), them = id(to);
            if (me == them) return fieldError(422, "sender", "cannot_send_to_itself");
            if (!to.has("accepts_friend_requests") || !to.get("accepts_friend_requests").getAsBoolean()) {
                return fieldError(422, "friend_request", "disabled");
            }
            if (friends(state, me, them) || request(state, me, them, "pending") != null || request(state, them, me, "pending") != null) {
                return fieldError(422, "friend_request", "already_exists");
            }
            if (request(state, me, them, "ignored") != null) return fieldError(422, "friend_request", "ignored");
            JsonObject record = new JsonObject();
            record.addProperty("id", nextId(list(state, "friend_requests")));
            record.addProperty("from_id", me);
            record.addProperty("to_id", them);
            record.addProperty("state", "pending");
            list(state, "friend_requests").add(record);
            return ok(wrap("friend_request", requestView(state, record, call.user)));
        });

        server.route("GET", "/api/v1/friend_requests", true, call -> {
            JsonArray requests = new JsonArray();
            for (JsonElement e : list(state, "friend_requests")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("to_id").getAsLong() == id(call.user) && r.get("state").getAsString().equals("pending")) {
                    requests.add(requestView(state, r, call.user));
                }
            }
            JsonObject reply = wrap("friend_requests", requests);
            reply.add("meta", PostingRoutes.meta(requests.size()));
            return ok(reply);
        });

        server.route("POST", "/api/v1/friend_requests/{id}/accept", true, call -> {
            JsonObject r = request(state, Long.parseLong(call.path.get("id")), id(call.user), "pending");
            if (r == null) return error(404, "no friend request from " + call.path.get("id"));
            r.addProperty("state", "accepted");
            JsonObject friendship = new JsonObject();
            friendship.addProperty("user_id", r.get("from_id").getAsLong());
            friendship.addProperty("friend_id", r.get("to_id").getAsLong());
            list(state, "friendships").add(friendship);
            return ok(new JsonObject());
        });

        server.route("POST", "/api/v1/friend_requests/{id}/ignore", true, call -> {
            JsonObject r = request(state, Long.parseLong(call.path.get("id")), id(call.user), "pending");
            if (r == null) return error(404, "no friend request from " + call.path.get("id"));
            r.addProperty("state", "ignored");
            return ok(new JsonObject());
        });

        server.route("DELETE", "/api/v1/friend_requests/{id}", true, call -> {
            JsonObject r = request(state, id(call.user), Long.parseLong(call.path.get("id")), "pending");
            if (r == null) return error(404, "no friend request to " + call.path.get("id"));
            r.addProperty("state", "cancelled");
            return ok(new JsonObject());
        });

        server.route("DELETE", "/api/v1/friendships/{id}", true, call -> {
            long me = id(call.user), them = Long.parseLong(call.path.get("id"));
            JsonArray friendships = list(state, "friendships");
            for (int i = 0; i < friendships.size(); i++) {
                if (pair(friendships.get(i).getAsJsonObject(), "user_id", "friend_id", me, them)) {
                    friendships.remove(i);
                    return ok(new JsonObject());
                }
            }
            return error(404, "no friendship with " + them);
        });

        server.route("PUT", "/api/v2/followed_users/{user_id}", true, call -> {
            JsonObject other = userByPath(server, call.path.get("user_id"));
            if (other == null) return error(404, "no user " + call.path.get("user_id"));
            if (id(other) == id(call.user)) return fieldError(422, "user", "cannot_follow_itself");
            if (!follows(state, id(call.user), id(other))) {
                JsonObject follow = new JsonObject();
                follow.addProperty("follower_id", id(call.user));
                follow.addProperty("user_id", id(other));
                list(state, "follows").add(follow);
            }
            return ok(new JsonObject());
        });

        server.route("DELETE", "/api/v2/followed_users/{user_id}", true, call -> {
            JsonArray follows = list(state, "follows");
            for (int i = 0; i < follows.size(); i++) {
                JsonObject f = follows.get(i).getAsJsonObject();
                if (f.get("follower_id").getAsLong() == id(call.user) && f.get("user_id").getAsString().equals(call.path.get("user_id"))) {
                    follows.remove(i);
                    return ok(new JsonObject());
                }
            }
            return error(404, "not following " + call.path.get("user_id"));
        });

        server.route("GET", "/api/v1/friendships", true, call -> {
            JsonArray friendships = new JsonArray();
            for (long friend : friendsOf(state, id(call.user))) {
                friendships.add(wrap("friend", userCard(state, userById(state, friend), call.user)));
            }
            JsonObject reply = wrap("friendships", friendships);
            reply.add("meta", PostingRoutes.meta(friendships.size()));
            return ok(reply);
        });

        server.route("GET", "/api/v1/conversations", true, call -> {
            java.util.List<JsonObject> mine = new java.util.ArrayList<>();
            for (JsonElement e : list(state, "conversations")) {
                if (member(e.getAsJsonObject(), id(call.user))) mine.add(e.getAsJsonObject());
            }
            // the conversation with the newest message first
            mine.sort((a, b) -> Long.compare(lastMessageId(state, b), lastMessageId(state, a)));
            JsonArray conversations = new JsonArray();
            for (JsonObject c : mine) conversations.add(conversationView(state, c, call.user));
            JsonObject reply = wrap("conversations", conversations);
            reply.add("meta", PostingRoutes.meta(conversations.size()));
            return ok(reply);
        });

        // A conversation with the recipients: the one that has just these members, or a new one.
        server.route("POST", "/api/v1/conversations", true, call -> {
            JsonObject body = call.body != null && call.body.isJsonObject() ? call.body.getAsJsonObject() : new JsonObject();
            JsonArray recipients = body.has("recipient_ids") ? body.getAsJsonArray("recipient_ids") : new JsonArray();
            if (recipients.size() == 0) return fieldError(422, "recipient_ids", "blank");
            java.util.Set<Long> members = new java.util.TreeSet<>();
            members.add(id(call.user));
            for (JsonElement r : recipients) {
                JsonObject other = userById(state, r.getAsLong());
                if (other == null) return error(404, "no user " + r);
                if (blocked(state, other, call.user) || blocked(state, call.user, other)) return fieldError(422, "recipient_ids", "blocked");
                members.add(id(other));
            }
            for (JsonElement e : list(state, "conversations")) {
                JsonObject c = e.getAsJsonObject();
                java.util.Set<Long> have = new java.util.TreeSet<>();
                for (JsonElement m : c.getAsJsonArray("member_ids")) have.add(m.getAsLong());
                if (have.equals(members)) return ok(wrap("conversation", conversationView(state, c, call.user)));
            }
            JsonObject conversation = new JsonObject();
            conversation.addProperty("id", nextId(list(state, "conversations")));
            JsonArray ids = new JsonArray();
            for (long m : members) ids.add(m);
            conversation.add("member_ids", ids);
            conversation.add("last_read", new JsonObject());
            list(state, "conversations").add(conversation);
            return ok(wrap("conversation", conversationView(state, conversation, call.user)));
        });

        server.route("GET", "/api/v1/conversations/{id}", true, call -> {
            JsonObject c = conversationOf(state, call.path.get("id"), call.user);
            if (c == null) return error(404, "no conversation " + call.path.get("id"));
            return ok(wrap("conversation", conversationView(state, c, call.user)));
        });

        server.route("GET", "/api/v1/conversations/{id}/messages", true, call -> {
            JsonObject c = conversationOf(state, call.path.get("id"), call.user);
            if (c == null) return error(404, "no conversation " + call.path.get("id"));
            JsonArray messages = new JsonArray();
            java.util.List<JsonObject> all = messagesOf(state, c.get("id").getAsLong());
            for (int i = all.size() - 1; i >= 0; i--) messages.add(messageView(state, all.get(i), call.user));
            JsonObject reply = wrap("messages", messages);
            reply.add("meta", PostingRoutes.meta(messages.size()));
            return ok(reply);
        });

        // A message: refused when blank; kept once for each other member, unread, and read by its
        // author; each other member's app hears of it on its updates channel.
        server.route("POST", "/api/v1/conversations/{id}/messages", true, call -> {
            JsonObject c = conversationOf(state, call.path.get("id"), call.user);
            if (c == null) return error(404, "no conversation " + call.path.get("id"));
            String content = text(call.body, "content");
            if (content == null || content.trim().isEmpty()) return fieldError(422, "content", "blank");
            JsonArray messages = list(state, "messages");
            long messageId = nextId(messages);
            String sentAt = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
            JsonObject first = null;
            for (JsonElement m : c.getAsJsonArray("member_ids")) {
                if (m.getAsLong() == id(call.user) && c.getAsJsonArray("member_ids").size() > 1) continue;
                JsonObject message = new JsonObject();
                message.addProperty("id", messageId);
                message.add("conversation_id", c.get("id"));
                message.addProperty("author_id", id(call.user));
                message.addProperty("recipient_id", m.getAsLong());
                message.addProperty("content", content);
                message.addProperty("sent_at", sentAt);
                message.addProperty("read", m.getAsLong() == id(call.user));
                messages.add(message);
                if (first == null) first = message;
                if (m.getAsLong() != id(call.user)) RealtimeRoutes.announceMessage(server, m.getAsLong(), messageId);
            }
            c.getAsJsonObject("last_read").addProperty(String.valueOf(id(call.user)), messageId);
            return ok(wrap("message", messageView(state, first, call.user)));
        });

        // Marks the message and those before it in its conversation read for the caller.
        server.route("POST", "/api/v1/messages/{id}/mark_as_read", true, call -> {
            long messageId = Long.parseLong(call.path.get("id"));
            JsonObject conversation = null;
            for (JsonElement e : list(state, "messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("id").getAsLong() == messageId) conversation = conversationOf(state, m.get("conversation_id").getAsString(), call.user);
            }
            if (conversation == null) return error(404, "no message " + messageId);
            for (JsonElement e : list(state, "messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("conversation_id").getAsLong() == conversation.get("id").getAsLong()
                        && m.get("recipient_id").getAsLong() == id(call.user) && m.get("id").getAsLong() <= messageId) {
                    m.addProperty("read", true);
                }
            }
            conversation.getAsJsonObject("last_read").addProperty(String.valueOf(id(call.user)), messageId);
            return ok(new JsonObject());
        });

        server.route("GET", "/api/v1/messages/unread_count", true, call -> {
            java.util.Set<Long> unread = new java.util.HashSet<>();
            for (JsonElement e : list(state, "messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("recipient_id").getAsLong() == id(call.user) && !m.get("read").getAsBoolean()) unread.add(m.get("id").getAsLong());
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("unread_count", unread.size());
            return ok(reply);
        });

        server.route("DELETE", "/api/v1/conversations/{id}/membership", true, call -> {
            JsonObject c = conversationOf(state, call.path.get("id"), call.user);
            if (c == null) return error(404, "no conversation " + call.path.get("id"));
            JsonArray members = c.getAsJsonArray("member_ids");
            for (int i = members.size() - 1; i >= 0; i--) if (members.get(i).getAsLong() == id(call.user)) members.remove(i);
            return ok(new JsonObject());
        });

        // Blocking (ignoring) a user ends the friendship, the follows both ways and the pending requests.
        server.route("POST", "/api/v1/accounts/{user_id}/ignore", true, call -> {
            JsonObject other = userByPath(server, call.path.get("user_id"));
            if (other == null) return error(404, "no user " + call.path.get("user_id"));
            long me = id(call.user), them = id(other);
            if (me == them) return fieldError(422, "user", "cannot_be_self");
            if (!blocked(state, call.user, other)) {
                JsonObject block = new JsonObject();
                block.addProperty("blocker_id", me);
                block.addProperty("user_id", them);
                list(state, "blocks").add(block);
            }
            removePairs(list(state, "friendships"), "user_id", "friend_id", me, them);
            removePairs(list(state, "follows"), "follower_id", "user_id", me, them);
            for (JsonElement e : list(state, "friend_requests")) {
                JsonObject r = e.getAsJsonObject();
                if (pair(r, "from_id", "to_id", me, them) && r.get("state").getAsString().equals("pending")) r.addProperty("state", "cancelled");
            }
            return ok(wrap("user", participant(other)));
        });
    }

    /** Another user's account as the caller sees it. */
    static JsonObject accountView(JsonObject state, JsonObject other, JsonObject viewer) {
        long them = id(other);
        JsonObject view = new JsonObject();
        view.addProperty("id", them);
        view.add("display_name", other.get("display_name"));
        view.addProperty("relationship", relationship(state, id(viewer), them));
        view.addProperty("accepts_friend_requests", other.has("accepts_friend_requests") && other.get("accepts_friend_requests").getAsBoolean());
        view.addProperty("verified", other.has("verified") && other.get("verified").getAsBoolean());
        view.add("avatar", other.has("avatar") ? other.get("avatar") : JsonNull.INSTANCE);
        view.addProperty("friends_count", friendsOf(state, them).size());
        view.addProperty("posts_count", postsOf(state, them));
        view.addProperty("followed", follows(state, id(viewer), them));
        view.addProperty("followable", them != id(viewer));
        view.add("custom_user_values", other.has("custom_user_values") ? other.get("custom_user_values").deepCopy() : new JsonArray());
        return view;
    }

    /** A user in a friend request or a list, as the caller sees them. */
    static JsonObject userCard(JsonObject state, JsonObject user, JsonObject viewer) {
        JsonObject card = new JsonObject();
        card.addProperty("id", id(user));
        card.add("display_name", user.get("display_name"));
        card.addProperty("relationship", relationship(state, id(viewer), id(user)));
        card.addProperty("accepts_friends_requests", user.has("accepts_friend_requests") && user.get("accepts_friend_requests").getAsBoolean());
        card.addProperty("verified", user.has("verified") && user.get("verified").getAsBoolean());
        card.add("avatar", user.has("avatar") ? user.get("avatar") : JsonNull.INSTANCE);
        card.addProperty("friends_count", friendsOf(state, id(user)).size());
        card.addProperty("posts_count", postsOf(state, id(user)));
        return card;
    }

    private static StandInServer.Reply usersList(JsonObject state, java.util.List<Long> ids, JsonObject viewer) {
        JsonArray users = new JsonArray();
        for (long id : ids) users.add(userCard(state, userById(state, id), viewer));
        JsonObject reply = wrap("users", users);
        reply.add("meta", PostingRoutes.meta(users.size()));
        return ok(reply);
    }

    private static boolean member(JsonObject conversation, long user) {
        for (JsonElement m : conversation.getAsJsonArray("member_ids")) if (m.getAsLong() == user) return true;
        return false;
    }

    /** The conversation of the id when the user is in it, else null. */
    private static JsonObject conversationOf(JsonObject state, String id, JsonObject user) {
        for (JsonElement e : list(state, "conversations")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) return member(c, id(user)) ? c : null;
        }
        return null;
    }

    /** The conversation's messages, oldest first, one record each. */
    private static java.util.List<JsonObject> messagesOf(JsonObject state, long conversation) {
        java.util.Map<Long, JsonObject> byId = new java.util.TreeMap<>();
        for (JsonElement e : list(state, "messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("conversation_id").getAsLong() == conversation) byId.putIfAbsent(m.get("id").getAsLong(), m);
        }
        return new java.util.ArrayList<>(byId.values());
    }

    private static long lastMessageId(JsonObject state, JsonObject conversation) {
        java.util.List<JsonObject> messages = messagesOf(state, conversation.get("id").getAsLong());
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).get("id").getAsLong();
    }

    private static JsonObject messageView(JsonObject state, JsonObject message, JsonObject viewer) {
        JsonObject view = new JsonObject();
        view.add("id", message.get("id"));
        view.add("content", message.get("content"));
        view.add("sent_at", message.get("sent_at"));
        view.add("author", userCard(state, userById(state, message.get("author_id").getAsLong()), viewer));
        return view;
    }

    /** A conversation as its member sees it: the members with what each has read, the last message. */
    private static JsonObject conversationView(JsonObject state, JsonObject conversation, JsonObject viewer) {
        JsonObject view = new JsonObject();
        view.add("id", conversation.get("id"));
        JsonArray memberships = new JsonArray();
        JsonObject lastRead = conversation.getAsJsonObject("last_read");
        for (JsonElement m : conversation.getAsJsonArray("member_ids")) {
            JsonObject membership = new JsonObject();
            String key = m.getAsString();
            membership.add("last_read_message_id", lastRead.has(key) ? lastRead.get(key) : JsonNull.INSTANCE);
            membership.add("user", userCard(state, userById(state, m.getAsLong()), viewer));
            memberships.add(membership);
        }
        view.add("memberships", memberships);
        java.util.List<JsonObject> messages = messagesOf(state, conversation.get("id").getAsLong());
        view.add("last_message", messages.isEmpty() ? JsonNull.INSTANCE : messageView(state, messages.get(messages.size() - 1), viewer));
        view.addProperty("leavable", true);
        return view;
    }

    private static JsonObject participant(JsonObject user) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id(user));
        p.add("display_name", user.get("display_name"));
        return p;
    }

    private static JsonObject requestView(JsonObject state, JsonObject request, JsonObject viewer) {
        JsonObject view = new JsonObject();
        view.add("id", request.get("id"));
        view.add("sender", userCard(state, userById(state, request.get("from_id").getAsLong()), viewer));
        view.add("receiver", userCard(state, userById(state, request.get("to_id").getAsLong()), viewer));
        return view;
    }

    static String relationship(JsonObject state, long me, long them) {
        if (me == them) return "self";
        if (friends(state, me, them)) return "friend";
        if (request(state, me, them, "pending") != null) return "outgoing_friend_request";
        if (request(state, them, me, "pending") != null) return "incoming_friend_request";
        return "no_relation";
    }

    static java.util.List<Long> friendsOf(JsonObject state, long user) {
        java.util.List<Long> ids = new java.util.ArrayList<>();
        for (JsonElement e : list(state, "friendships")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("user_id").getAsLong() == user) ids.add(f.get("friend_id").getAsLong());
            else if (f.get("friend_id").getAsLong() == user) ids.add(f.get("user_id").getAsLong());
        }
        return ids;
    }

    private static int postsOf(JsonObject state, long user) {
        int posts = 0;
        if (state.has("posts")) {
            for (JsonElement p : state.getAsJsonArray("posts")) if (p.getAsJsonObject().get("author_id").getAsLong() == user) posts++;
        }
        return posts;
    }

    static boolean friends(JsonObject state, long a, long b) {
        return friendsOf(state, a).contains(b);
    }

    static boolean follows(JsonObject state, long follower, long user) {
        for (JsonElement e : list(state, "follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("follower_id").getAsLong() == follower && f.get("user_id").getAsLong() == user) return true;
        }
        return false;
    }

    /** Whether the blocker blocked the user. */
    static boolean blocked(JsonObject state, JsonObject blocker, JsonObject user) {
        for (JsonElement e : list(state, "blocks")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("blocker_id").getAsLong() == id(blocker) && b.get("user_id").getAsLong() == id(user)) return true;
        }
        return false;
    }

    private static JsonObject request(JsonObject state, long from, long to, String requestState) {
        for (JsonElement e : list(state, "friend_requests")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("from_id").getAsLong() == from && r.get("to_id").getAsLong() == to
                    && r.get("state").getAsString().equals(requestState)) return r;
        }
        return null;
    }

    private static boolean pair(JsonObject record, String a, String b, long x, long y) {
        long first = record.get(a).getAsLong(), second = record.get(b).getAsLong();
        return (first == x && second == y) || (first == y && second == x);
    }

    private static void removePairs(JsonArray records, String a, String b, long x, long y) {
        for (int i = records.size() - 1; i >= 0; i--) {
            if (pair(records.get(i).getAsJsonObject(), a, b, x, y)) records.remove(i);
        }
    }

    static JsonArray list(JsonObject state, String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    static long nextId(JsonArray records) {
        long max = 0;
        for (JsonElement e : records) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        return max + 1;
    }

    static long id(JsonObject user) {
        return user.get("id").getAsLong();
    }

    static JsonObject userById(JsonObject state, long id) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject userByPath(StandInServer server, String id) {
        try {
            return server.userById(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
