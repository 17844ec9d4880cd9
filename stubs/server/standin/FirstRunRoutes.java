/*
 * The first run's endpoints: the user's agreement to the legal documents that the terms screen reports,
 * and the onboarding pages that the app's bundled configuration names (the state's "onboarding_pages",
 * {path: html}).
 */
package standin;

import com.google.gson.JsonObject;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;
import static standin.StandInServer.textReply;

final class FirstRunRoutes {

    private FirstRunRoutes() {
    }

    static void register(StandInServer server) {
        server.route("GET", "/onboarding/{page}", false, call -> {
            JsonObject pages = server.state.has("onboarding_pages") ? server.state.getAsJsonObject("onboarding_pages") : new JsonObject();
            String path = "/onboarding/" + call.path.get("page");
            return pages.has(path) ? textReply("text/html; charset=utf-8", pages.get(path).getAsString()) : error(404, "no page " + path);
        });

        // Records the versions agreed to; a version left out of the body leaves that document's as it was.
        server.route("PATCH", "/api/v2/account/legal_document_agreement", true, call -> {
            if (call.body == null || !call.body.isJsonObject()) return error(422, "no agreement");
            JsonObject body = call.body.getAsJsonObject();
            if (!call.user.has("agreed_legal")) call.user.add("agreed_legal", new JsonObject());
            JsonObject agreed = call.user.getAsJsonObject("agreed_legal");
            if (body.has("accepted_terms_and_conditions_version") && !body.get("accepted_terms_and_conditions_version").isJsonNull()) {
                agreed.add("terms_conditions_version", body.get("accepted_terms_and_conditions_version"));
            }
            if (body.has("accepted_privacy_policy_version") && !body.get("accepted_privacy_policy_version").isJsonNull()) {
                agreed.add("privacy_policy_version", body.get("accepted_privacy_policy_version"));
            }
            return ok(Routes.wrap("user", Routes.userView(server.state, call.user)));
        });
    }
}
