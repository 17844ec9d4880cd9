/*
 * The stand-in server's purchase endpoints (see StandInServer), read against the configuration's in-app
 * purchase list ("iap": products {name, android_products [{product_id, consumable}]}, subscriptions
 * {name, android_subscriptions [{subscription_id}]}, premium_products and premium_subscriptions, lists
 * of names): the store ids that sell a purser product, and a store purchase that the app reports. A
 * reported purchase of an id that the list sells is kept in "purchases" ({user_id, package_name,
 * product_id or subscription_id, token, recorded_at}); a product becomes one of the user's
 * "owned_products", and a premium product or subscription makes the user's subscription_status
 * "active". The store's receipt itself can't be checked here (this machine has no store to ask).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

import static standin.Routes.wrap;
import static standin.StandInServer.error;
import static standin.StandInServer.fieldError;
import static standin.StandInServer.ok;
import static standin.StandInServer.text;

final class SubscriptionRoutes {

    private SubscriptionRoutes() {
    }

    static void register(StandInServer server) {
        JsonObject state = server.state;

        server.route("GET", "/api/v1/purser/products/{product_name}/android_products", true, call -> {
            JsonObject product = named(iap(state), "products", call.path.get("product_name"));
            if (product == null) return error(404, "no product " + call.path.get("product_name"));
            JsonArray ids = new JsonArray();
            for (JsonElement id : list(product, "android_products")) ids.add(id.getAsJsonObject().get("product_id"));
            return ok(wrap("android_products", ids));
        });

        server.route("POST", "/api/v1/purchases/android", true, call -> {
            String packageName = text(call.body, "package_name");
            String token = text(call.body, "token");
            String productId = text(call.body, "product_id");
            String subscriptionId = text(call.body, "subscription_id");
            if (packageName == null || packageName.isEmpty()) return fieldError(422, "package_name", "blank");
            if (token == null || token.isEmpty()) return fieldError(422, "token", "blank");
            if ((productId == null) == (subscriptionId == null)) return fieldError(422, "product_id", "one of product_id and subscription_id");
            JsonObject iap = iap(state);
            JsonObject sold = productId != null ? seller(iap, "products", "android_products", "product_id", productId)
                    : seller(iap, "subscriptions", "android_subscriptions", "subscription_id", subscriptionId);
            if (sold == null) return fieldError(422, productId != null ? "product_id" : "subscription_id", "not_sold");
            if (!state.has("purchases")) state.add("purchases", new JsonArray());
            for (JsonElement p : state.getAsJsonArray("purchases")) {
                if (token.equals(text(p, "token"))) return fieldError(422, "token", "taken");
            }

            JsonObject purchase = new JsonObject();
            purchase.add("user_id", call.user.get("id"));
            purchase.addProperty("package_name", packageName);
            if (productId != null) purchase.addProperty("product_id", productId);
            else purchase.addProperty("subscription_id", subscriptionId);
            purchase.addProperty("token", token);
            purchase.addProperty("recorded_at", Instant.now().toString());
            state.getAsJsonArray("purchases").add(purchase);

            String name = sold.get("name").getAsString();
            if (productId != null) {
                if (!call.user.has("owned_products")) call.user.add("owned_products", new JsonArray());
                JsonArray owned = call.user.getAsJsonArray("owned_products");
                if (!contains(owned, name)) owned.add(name);
            }
            if (contains(list(iap, productId != null ? "premium_products" : "premium_subscriptions"), name)) {
                call.user.addProperty("subscription_status", "active");
            }
            return ok(wrap("purchase", purchase));
        });
    }

    private static JsonObject iap(JsonObject state) {
        JsonObject configuration = state.getAsJsonObject("configuration");
        return configuration.has("iap") ? configuration.getAsJsonObject("iap") : new JsonObject();
    }

    private static JsonArray list(JsonObject object, String name) {
        return object.has(name) && object.get(name).isJsonArray() ? object.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject named(JsonObject iap, String kind, String name) {
        for (JsonElement e : list(iap, kind)) {
            if (name.equals(text(e, "name"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The product or subscription of the list whose store entries hold the id. */
    private static JsonObject seller(JsonObject iap, String kind, String entries, String field, String id) {
        for (JsonElement e : list(iap, kind)) {
            for (JsonElement entry : list(e.getAsJsonObject(), entries)) {
                if (id.equals(text(entry, field))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray names, String name) {
        for (JsonElement n : names) {
            if (n.isJsonPrimitive() && n.getAsString().equals(name)) return true;
        }
        return false;
    }
}
