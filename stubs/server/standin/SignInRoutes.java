/*
 * The stand-in server's sign-in endpoints: magic links and their sessions, email accounts and
 * password sessions, password resets, anonymous accounts, Google accounts and sessions, and
 * Facebook accounts and sessions. Each works on the server's state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import static standin.StandInServer.fieldError;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

final class SignInRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private SignInRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        // A magic link: a code the server keeps for the email (and would mail to it).
        server.route("POST", "/api/v2/magic_links", false, call -> {
            String email = text(call.body, "email");
            if (email == null || !email.contains("@")) return fieldError(422, "email", "invalid");
            JsonObject link = new JsonObject();
            link.addProperty("email", email);
            link.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            list(state, "magic_links").add(link);
            return ok(new JsonObject());
        });

        // The code of a magic link makes a session for its email's user (a new user for a new email).
        server.route("POST", "/api/v2/magic_sessions", false, call -> {
            String code = text(call.body, "code");
            JsonArray links = list(state, "magic_links");
            for (int i = 0; i < links.size(); i++) {
                JsonObject link = links.get(i).getAsJsonObject();
                if (!link.get("code").getAsString().equals(code)) continue;
                links.remove(i);
                String email = link.get("email").getAsString();
                JsonObject user = server.userByEmail(email);
                if (user == null) user = newUser(state, email, null);
                return ok(Routes.wrap("authentication_token", server.newSession(user)));
            }
            return fieldError(404, "code", "invalid");
        });

        server.route("POST", "/api/v1/accounts", false, call -> {
            String email = text(call.body, "email");
            String password = text(call.body, "password");
            if (email == null || !email.contains("@")) return fieldError(422, "email", "invalid");
            if (server.userByEmail(email) != null) return fieldError(422, "email", "not_available");
            if (password == null || password.length() < 8) return fieldError(422, "password", "too_short");
            JsonObject user = newUser(state, email, password);
            agreeLegal(user, call.body);
            return ok(Routes.wrap("user", Routes.userView(state, user)));
        });

        server.route("POST", "/api/v1/sessions", false, call -> {
            String email = text(call.body, "email");
            String password = text(call.body, "password");
            JsonObject user = email == null ? null : server.userByEmail(email);
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(password)) {
                return fieldError(403, "password", "invalid");
            }
            return ok(Routes.wrap("authentication_token", server.newSession(user)));
        });

        // A password reset: the server records the request for a known email (and would mail it).
        server.route("POST", "/api/v1/passwords", false, call -> {
            String email = text(call.body, "email");
            if (email == null || server.userByEmail(email) == null) return fieldError(404, "email", "not_found");
            JsonObject reset = new JsonObject();
            reset.addProperty("email", email);
            list(state, "password_resets").add(reset);
            return ok(new JsonObject());
        });

        server.route("POST", "/api/v1/anonymous_accounts", false, call -> {
            String password = text(call.body, "password");
            if (password == null || password.length() < 8) return fieldError(422, "password", "too_short");
            JsonObject user = newUser(state, null, password);
            user.addProperty("anonymous", true);
            return ok(Routes.wrap("user", Routes.userView(state, user)));
        });

        // Log out: the call's session ends, and its token signs no more calls in.
        server.route("DELETE", "/api/v1/session", true, call -> {
            server.endSession(call.sessionId);
            return ok(new JsonObject());
        });

        // Google sign-in: the ID token that Google's sign-in screen gave the app makes a session for
        // the user with the token's email.
        server.route("POST", "/api/v2/google_sessions", false, call -> {
            String email = googleEmail(text(call.body, "google_token"));
            if (email == null) return fieldError(422, "google_token", "invalid");
            JsonObject user = server.userByEmail(email);
            if (user == null) return fieldError(404, "google_token", "not_registered");
            return ok(Routes.wrap("authentication_token", server.newSession(user)));
        });

        // Google sign-up: the account is made with the email of the ID token, as the Google log-in
        // reads it; an email that another account has is refused as the email sign-up refuses it.
        server.route("POST", "/api/v2/google_accounts", false, call -> {
            String email = googleEmail(text(call.body, "google_token"));
            if (email == null) return fieldError(400, "google_token", "invalid");
            if (server.userByEmail(email) != null) return fieldError(422, "email", "not_available");
            JsonObject user = newUser(state, email, null);
            agreeLegal(user, call.body);
            return ok(Routes.wrap("user", Routes.userView(state, user)));
        });

        // Facebook sign-up: the access token that Facebook's login gave the app stands for a Facebook
        // user (the state's "facebook_users", which Facebook's Graph would name for the token); the
        // account is made with that user's email and name, and linked to the Facebook id.
        server.route("POST", "/api/v1/facebook_accounts", false, call -> {
            JsonObject facebook = facebookUser(state, text(call.body, "facebook_token"));
            if (facebook == null) return fieldError(400, "facebook_token", "invalid");
            if (userByFacebookId(state, facebook.get("id").getAsString()) != null) return fieldError(400, "facebook_token", "not_available");
            String email = text(facebook, "email");
            if (email == null) return fieldError(400, "facebook_token", "email_not_available");
            if (server.userByEmail(email) != null) return fieldError(400, "email", "not_available");
            JsonObject user = newUser(state, email, null);
            String name = text(call.body, "display_name");
            user.addProperty("display_name", name != null ? name : facebook.get("name").getAsString());
            user.addProperty("facebook_id", facebook.get("id").getAsString());
            agreeLegal(user, call.body);
            return ok(Routes.wrap("user", Routes.userView(state, user)));
        });

        // Facebook log-in: a session for the account linked to the token's Facebook user.
        server.route("POST", "/api/v1/facebook_sessions", false, call -> {
            JsonObject facebook = facebookUser(state, text(call.body, "facebook_token"));
            if (facebook == null) return fieldError(401, "facebook_token", "invalid");
            JsonObject user = userByFacebookId(state, facebook.get("id").getAsString());
            if (user == null) return fieldError(404, "facebook_token", "not_registered");
            return ok(Routes.wrap("authentication_token", server.newSession(user)));
        });
    }

    /** Records on the new account the legal documents' versions that its sign-up accepted. */
    private static void agreeLegal(JsonObject user, JsonElement body) {
        JsonObject legal = new JsonObject();
        legal.add("terms_conditions_version", body.getAsJsonObject().get("accepted_terms_and_conditions_version"));
        legal.add("privacy_policy_version", body.getAsJsonObject().get("accepted_privacy_policy_version"));
        user.add("agreed_legal", legal);
    }

    /** The Facebook user (of the state's "facebook_users") whose access token this is, or null. */
    static JsonObject facebookUser(JsonObject state, String token) {
        if (token == null || !state.has("facebook_users")) return null;
        for (JsonElement e : state.getAsJsonArray("facebook_users")) {
            if (token.equals(text(e, "token"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The account linked to this Facebook id, or null. */
    private static JsonObject userByFacebookId(JsonObject state, String facebookId) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (facebookId.equals(text(e, "facebook_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The email of a Google ID token (a JWT: header, payload and signature, base64url, joined by
     * dots), or null when it is none. The server would check the signature with Google's keys; the
     * stand-in, with no web, reads the payload.
     */
    static String googleEmail(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.");
        if (parts.length < 2) return null;
        try {
            JsonObject payload = com.google.gson.JsonParser.parseString(new String(
                    java.util.Base64.getUrlDecoder().decode(parts[1]), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            return text(payload, "email");
        } catch (RuntimeException notAToken) {
            return null;
        }
    }

    /** A new user with the next id, in the groups that every member has. */
    static JsonObject newUser(JsonObject state, String email, String password) {
        long id = 0;
        for (JsonElement e : state.getAsJsonArray("users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        id++;
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        if (email != null) user.addProperty("email", email);
        if (password != null) user.addProperty("password", password);
        user.addProperty("display_name", email != null ? email.substring(0, email.indexOf('@')) : "user" + id);
        user.addProperty("role", "user");
        user.addProperty("onboarding_completed", false);
        user.addProperty("trial_taken", false);
        user.addProperty("email_confirmed", false);
        user.addProperty("accepts_friend_requests", true);
        user.addProperty("verified", false);
        user.addProperty("friends_count", 0);
        user.addProperty("posts_count", 0);
        JsonArray keys = new JsonArray();
        for (JsonElement g : state.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            if ("mandatory".equals(group.get("membership_type").getAsString())) keys.add(group.get("key"));
        }
        user.add("group_keys", keys);
        state.getAsJsonArray("users").add(user);
        return user;
    }

    static JsonArray list(JsonObject state, String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }
}
