/*
 * The first run's endpoints: the user's agreement to the legal documents that the terms screen reports.
 */
package standin;

import com.google.gson.JsonObject;

import static standin.StandInServer.error;
import static standin.StandInServer.ok;

final class FirstRunRoutes {

    private FirstRunRoutes() {
    }

    static void register(StandInServer server) {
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
