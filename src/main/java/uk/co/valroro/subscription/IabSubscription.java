/*
 * Parses one Play billing product entry with Gson and exposes it read-only except for the title,
 * which setTitle can replace. Prices come both as Play's display string and as micro-units, which
 * the two price-value methods turn into decimal strings through BigDecimal, so no floating-point
 * rounding enters.
 */
package uk.co.valroro.subscription;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One product as Google Play's billing service describes it (an entry of the SKU details list,
 * read with Gson): a subscription ("subs") or a one-off purchase ("inapp").
 */
public class IabSubscription {

    /**
     * Compared against type by isSubscription; a null type or any other type, such as inapp,
     * counts as not a subscription.
     */
    public static final String TYPE_SUBSCRIPTION = "subs";

    @SerializedName("productId")
    private String productId;

    @SerializedName("type")
    private String type;

    /** The price as Play formats it for the user, with its currency sign. */
    @SerializedName("price")
    private String price;

    /**
     * Millionths of the currency unit: 4990000 is 4.99.
     */
    @SerializedName("price_amount_micros")
    private long priceAmountMicros;

    @SerializedName("price_currency_code")
    private String priceCurrencyCode;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    /** ISO 8601 period of a subscription, such as P1M or P1Y; empty for a one-off product, whose details have none. */
    @SerializedName("subscriptionPeriod")
    private String subscriptionPeriod = "";

    /** ISO 8601 period of a subscription's free trial, such as P7D; absent without a trial. */
    @SerializedName("freeTrialPeriod")
    private String freeTrialPeriod;

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public boolean isSubscription() {
        return TYPE_SUBSCRIPTION.equals(type);
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    /**
     * The amount as a plain number, such as "4.99", from the micro-units Play gives.
     */
    public String getPriceValue() {
        // Examples: 4990000 becomes 4.990000, then 4.99; 10000000 becomes 10.000000, strips to
        // 1E+1, and toPlainString prints 10 rather than exponent form.
        return BigDecimal.valueOf(priceAmountMicros).movePointLeft(6).stripTrailingZeros().toPlainString();
    }

    /**
     * The amount with two decimals, such as "5.00", as the server takes it with a purchase.
     */
    public String getRealPriceValue() {
        // Rounds half up to cents: 1234567 gives 1.23 and 1235000 gives 1.24.
        return BigDecimal.valueOf(priceAmountMicros).movePointLeft(6).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    @Override
    public String toString() {
        // Leaves out description, micros and periods.
        return "IabSubscription{productId='" + productId + "', type='" + type + "', price='" + price
                + "', priceCurrencyCode='" + priceCurrencyCode + "', title='" + title + "'}";
    }
}
