/*
 * Stands in for the Play Store's in-app billing service (com.android.vending.billing.IInAppBillingService,
 * version 3), which each screen of the app binds as it starts. The store is not rebuilt: this plain
 * service, in memory, answers as the store does for a user who has paid for nothing.
 * - Its catalogue (what the store sells: a product or subscription id with its title and price) starts
 *   empty; a test fills it with offer(), as the app's maker fills the store's console.
 * - getSkuDetails describes the ids that the app asks for, of the asked type, that the catalogue has.
 * - getBuyIntent hands back the intent of the store's purchase screen for an id it sells, and keeps
 *   what was asked; nothing is bought then.
 * - Only pay(), a test's own call standing for the user who pays on that screen, makes a purchase
 *   (of the product last asked for) and gives the screen's result as the store delivers it.
 * - getPurchases lists those purchases; consumePurchase uses up a bought product.
 * Host.launch registers it for the app's bind intent (action BIND, package com.android.vending) with
 * Robolectric's ShadowApplication.setComponentNameAndServiceForBindServiceForIntent; the app asks the
 * package manager nothing about it.
 */
package standin;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public final class StoreBillingService extends IInAppBillingService.Stub {

    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE = "com.android.vending";

    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private final Application app;
    private final Map<String, JsonObject> catalogue = new LinkedHashMap<>();
    private final List<JsonObject> purchases = new ArrayList<>();
    private String askedPackage;
    private String askedSku;
    private String askedType;
    private int orders;

    private StoreBillingService(Application app) {
        this.app = app;
    }

    /** Makes the service that the app's bind intent reaches. */
    public static StoreBillingService install(Application app) {
        StoreBillingService service = new StoreBillingService(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setPackage(STORE),
                new ComponentName(STORE, "com.android.vending.billing.InAppBillingService"), service);
        return service;
    }

    /**
     * The store sells this id ("subs" or "inapp") at the amount in the currency; a subscription
     * renews each period (ISO 8601, such as P1M).
     */
    public synchronized void offer(String sku, String type, String title, String description, String amount,
            String currency, String period) {
        JsonObject details = new JsonObject();
        details.addProperty("productId", sku);
        details.addProperty("type", type);
        // The price is the currency's UK symbol joined to the amount exactly as written, such as
        // "£0.99" for amount 0.99 in GBP, whereas the store formats the price for the user's
        // locale.
        details.addProperty("price", Currency.getInstance(currency).getSymbol(Locale.UK) + amount);
        details.addProperty("price_amount_micros", new BigDecimal(amount).movePointRight(6).longValueExact());
        details.addProperty("price_currency_code", currency);
        // The store adds the app's name to a product's title.
        details.addProperty("title", title + " (" + app.getApplicationInfo().loadLabel(app.getPackageManager()) + ")");
        details.addProperty("description", description);
        if (period != null) details.addProperty("subscriptionPeriod", period);
        catalogue.put(sku, details);
    }

    /**
     * The user pays on the store's purchase screen for the product that the app last asked a buy
     * intent for: the purchase is made, and the screen's result comes back as the store sends it.
     */
    public synchronized Intent pay() {
        if (askedSku == null) throw new IllegalStateException("the app asked for no purchase");
        JsonObject purchase = new JsonObject();
        purchase.addProperty("orderId", "GPA.0000-" + (++orders));
        purchase.addProperty("packageName", askedPackage);
        purchase.addProperty("productId", askedSku);
        purchase.addProperty("purchaseTime", System.currentTimeMillis());
        purchase.addProperty("purchaseState", 0);
        purchase.addProperty("purchaseToken", "token-" + askedSku + "-" + orders);
        // The developerPayload passed to getBuyIntent is dropped and this field is always empty,
        // whereas the store returns in the purchase data the payload the app gave when it asked to
        // buy.
        purchase.addProperty("developerPayload", "");
        purchase.addProperty("type", askedType);
        purchases.add(purchase);
        askedSku = null;
        // The signature is always an empty string, whereas the store signs the purchase data with
        // the app's key and returns that signature.
        return new Intent()
                .putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", data(purchase))
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    /** The ids that the user holds now (bought and not used up). */
    public synchronized List<String> owned() {
        List<String> ids = new ArrayList<>();
        for (JsonObject purchase : purchases) ids.add(purchase.get("productId").getAsString());
        return ids;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? OK : BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle reply = new Bundle();
        if (apiVersion < 3 || skusBundle == null || skusBundle.getStringArrayList("ITEM_ID_LIST") == null) {
            reply.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
            return reply;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            JsonObject product = catalogue.get(sku);
            if (product != null && product.get("type").getAsString().equals(type)) details.add(product.toString());
        }
        reply.putInt("RESPONSE_CODE", OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle reply = new Bundle();
        JsonObject product = catalogue.get(sku);
        if (product == null || !product.get("type").getAsString().equals(type)) {
            reply.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
            return reply;
        }
        if (owned().contains(sku)) {
            reply.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
            return reply;
        }
        askedPackage = packageName;
        askedSku = sku;
        askedType = type;
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(STORE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("productId", sku);
        reply.putInt("RESPONSE_CODE", OK);
        reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return reply;
    }

    /**
     * continuationToken is ignored and no INAPP_CONTINUATION_TOKEN is ever put in the reply, so
     * every matching purchase comes in one reply, whereas the store can split a long list into
     * pages.
     */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JsonObject purchase : purchases) {
            if (!purchase.get("type").getAsString().equals(type) || !purchase.get("packageName").getAsString().equals(packageName)) continue;
            ids.add(purchase.get("productId").getAsString());
            data.add(data(purchase));
            signatures.add("");
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (JsonObject purchase : purchases) {
            if (purchase.get("purchaseToken").getAsString().equals(purchaseToken) && "inapp".equals(purchase.get("type").getAsString())) {
                purchases.remove(purchase);
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    /** A purchase as the store describes it to the app (without the type, which it keeps apart). */
    private static String data(JsonObject purchase) {
        JsonObject data = purchase.deepCopy();
        data.remove("type");
        return data.toString();
    }
}
