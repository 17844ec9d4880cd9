/*
 * Purchase payload holding a package name and a token, plus either a product id or a subscription
 * id. The factories set exactly one of the two ids and leave the other null.
 */
package uk.co.valroro.api.request;

public class PurchaseRequest {

    public final String packageName;

    public final String token;

    public final String productId;

    public final String subscriptionId;

    public PurchaseRequest(String packageName, String subscriptionId, String productId, String token) {
        this.packageName = packageName;
        this.subscriptionId = subscriptionId;
        this.productId = productId;
        this.token = token;
    }

    public static PurchaseRequest createProductRequest(String packageName, String productId, String token) {
        return new PurchaseRequest(packageName, null, productId, token);
    }

    public static PurchaseRequest createSubscriptionRequest(String packageName, String subscriptionId, String token) {
        return new PurchaseRequest(packageName, subscriptionId, null, token);
    }

    public static PurchaseRequest createRequest(String packageName, String type, String productSubscriptionId, String token) {
        // Only the exact string "inapp" gives a product request. Any other value, including null
        // or "INAPP", gives a subscription request.
        if ("inapp".equals(type)) {
            return createProductRequest(packageName, productSubscriptionId, token);
        } else {
            return createSubscriptionRequest(packageName, productSubscriptionId, token);
        }
    }

    @Override
    public String toString() {
        // productId is not included in this text.
        return "PurchaseRequest{" +
                "packageName='" + packageName + '\'' +
                ", subscriptionId='" + subscriptionId + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
