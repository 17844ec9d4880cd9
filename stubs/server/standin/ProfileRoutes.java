/*
 * The stand-in server's profile endpoints (see StandInServer): the account and its update, the
 * account's display name and email, its custom user fields and values, the mailing lists, and a
 * user's recent posts for the profile with the account's likes among them.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.Routes.userView;
import static standin.Routes.wrap;
import static standin.SignInRoutes.list;
import static standin.StandInServer.error;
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

        // A new email: refused when it isn't one or another user has it; it needs confirming when the
        // configuration asks for confirmed emails.
        server.route("POST", "/api/v2/account/email", true, call -> {
            String email = text(call.body, "email");
            if (email == null || !email.contains("@")) return fieldError(422, "email", "invalid");
            JsonObject owner = server.userByEmail(email);
            if (owner != null && owner != call.user) return fieldError(422, "email", "not_available");
            boolean confirm = state.getAsJsonObject("configuration").get("email_confirmation_enabled").getAsBoolean();
            call.user.addProperty("email", email);
            call.user.addProperty("email_confirmed", !confirm);
            JsonObject answer = new JsonObject();
            answer.addProperty("requires_confirmation", confirm);
            return ok(wrap("email", answer));
        });

        // Another confirmation mail for the user's email (recorded; the server would send it).
        server.route("POST", "/api/v1/account/confirmations/resend", true, call -> {
            JsonObject sent = new JsonObject();
            sent.add("user_id", call.user.get("id"));
            sent.add("email", call.user.get("email"));
            list(state, "email_confirmations").add(sent);
            return ok(new JsonObject());
        });

        // The account's own update: the fields the body names (the app leaves out those it doesn't change).
        server.route("PUT", "/api/v1/account", true, call -> {
            if (call.body == null || !call.body.isJsonObject()) return error(422, "no account");
            JsonObject body = call.body.getAsJsonObject();
            for (String field : new String[]{"born_at", "sex", "location", "display_name", "email", "onboarding_completed"}) {
                if (body.has(field) && !body.get(field).isJsonNull()) call.user.add(field, body.get(field));
            }
            return ok(wrap("user", userView(state, call.user)));
        });

        server.route("GET", "/api/v2/custom_user_fields", true, call -> ok(wrap("custom_user_fields", list(state, "custom_user_fields").deepCopy())));

        // The user's values of custom fields, {"values": {field id: value or null}}: a null clears the value.
        server.route("PATCH", "/api/v2/account/custom_user_values", true, call -> {
            JsonElement values = call.body != null && call.body.isJsonObject() ? call.body.getAsJsonObject().get("values") : null;
            if (values == null || !values.isJsonObject()) return error(422, "values missing");
            if (!call.user.has("custom_user_values")) call.user.add("custom_user_values", new JsonArray());
            JsonArray kept = call.user.getAsJsonArray("custom_user_values");
            for (String id : values.getAsJsonObject().keySet()) {
                JsonObject field = byId(list(state, "custom_user_fields"), id);
                if (field == null) return fieldError(422, id, "unknown_field");
                for (int i = kept.size() - 1; i >= 0; i--) {
                    if (kept.get(i).getAsJsonObject().get("field_id").getAsString().equals(id)) kept.remove(i);
                }
                JsonElement value = values.getAsJsonObject().get(id);
                if (value.isJsonNull()) continue;
                JsonObject entry = new JsonObject();
                entry.add("field_id", field.get("id"));
                entry.addProperty("value", value.getAsString());
                entry.add("url_type", null);
                kept.add(entry);
            }
            return ok(wrap("user", userView(state, call.user)));
        });

        // A user's posts, newest first, as the profile lists them (one page).
        server.route("GET", "/api/v2/users/{user_id}/recent_posts", true, call -> {
            java.util.List<JsonObject> own = new java.util.ArrayList<>();
            for (JsonElement e : list(state, "posts")) {
                JsonObject post = e.getAsJsonObject();
                if (post.get("author_id").getAsString().equals(call.path.get("user_id"))) own.add(post);
            }
            own.sort(PostingRoutes.NEWEST_FIRST);
            JsonArray newestFirst = new JsonArray();
            for (JsonObject post : own) newestFirst.add(PostingRoutes.postView(state, post, call.user));
            JsonObject answer = wrap("posts", newestFirst);
            answer.add("meta", PostingRoutes.meta(newestFirst.size()));
            return ok(answer);
        });

        server.route("GET", "/api/v2/mailing_lists", true, call -> {
            JsonArray lists = new JsonArray();
            for (JsonElement e : list(state, "mailing_lists")) {
                JsonObject view = e.getAsJsonObject().deepCopy();
                view.remove("member_ids");
                lists.add(view);
            }
            return ok(wrap("mailing_lists", lists));
        });

        // Joins the user to a mailing list.
        server.route("POST", "/api/v2/mailing_lists/{list_id}/registration", true, call -> {
            JsonObject mailingList = byId(list(state, "mailing_lists"), call.path.get("list_id"));
            if (mailingList == null) return error(404, "no mailing list " + call.path.get("list_id"));
            if (!mailingList.has("member_ids")) mailingList.add("member_ids", new JsonArray());
            JsonArray members = mailingList.getAsJsonArray("member_ids");
            if (!members.contains(call.user.get("id"))) members.add(call.user.get("id"));
            return ok(new JsonObject());
        });
    }

    /** The record of a list whose id is the given text, or null. */
    static JsonObject byId(JsonArray records, String id) {
        for (JsonElement e : records) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
