/*
 * Sends named events and purchases to Facebook through FacebookHelper, tagging plain events with
 * the user's email. The email comes either from the cached account, read right after injection, or
 * from the caller. logPurchase takes price, currency code, title and product id from an
 * IabSubscription and logs them as a SUBSCRIPTION; logPurchaseEvent turns the price string and
 * currency code into an amount and Currency before logging.
 */
package app.data;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

import account.repository.AccountService;
import app.helpers.FacebookHelper;
import app.log2.DebugLog;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;
import uk.co.valroro.subscription.IabSubscription;

public class PurchaseEventTracker {
   public static String BEGIN_SUBSCRIPTION_EVENT = "Begin Subscription";
   public static String MAKE_COMMENT_EVENT = "Make Comment";
   public static String MAKE_POST_EVENT = "Make Post";
   public static String ACCEPT_FRIEND_REQUEST_EVENT = "Accept Friend Request";
   public static String SEND_FRIEND_REQUEST_EVENT = "Send Friend Request";
   public AccountService accountRepository;
   public String email;
   public Context context;

   public PurchaseEventTracker() {
      DiscipleApplication.getComponent().inject(this);
      // Must follow inject(), which fills accountRepository; with no cached account the email
      // stays null and is put into event bundles as null.
      Account account = this.accountRepository.getCachedAccount();
      if(account != null) {
         this.email = account.getEmail();
      }

   }

   public void logEventWithEmail(String eventName) {
      Bundle bundle = new Bundle();
      bundle.putString("email", this.email);
      FacebookHelper.logEvent(this.context, eventName, bundle);
   }

   public void logPurchase(IabSubscription subscription) {
      this.logPurchaseEvent(subscription.getPriceValue(), subscription.getPriceCurrencyCode(), subscription.getTitle(), subscription.getProductId(), PurchaseEventTracker.PurchaseType.SUBSCRIPTION);
   }

   public PurchaseEventTracker(String email) {
      // Here email is set before inject() and the account is not read.
      this.email = email;
      DiscipleApplication.getComponent().inject(this);
   }

   public void logPurchaseEvent(String price, String currencyCode, String productName, String productId, PurchaseEventTracker.PurchaseType type) {
      // With a null price or currency code nothing is logged, not even the activation.
      if(price != null && currencyCode != null) {
         // If the price does not parse, the event is still sent, with amount 0.
         BigDecimal amount = new BigDecimal("0");
         Currency currency = Currency.getInstance("USD");

         // Example: a price of "4990000" yields 4.99; the currency is replaced only after the
         // price parsed, so a bad price keeps USD.
         try {
            // the price value is given in micro units
            amount = new BigDecimal(Double.valueOf(price).doubleValue() / 1000000.0D);
            currency = Currency.getInstance(currencyCode);
         } catch (NumberFormatException exception) {
            DebugLog.logObject("Cant convert: " + price + " to Double.");
         }

         Bundle bundle = new Bundle();
         DebugLog.logEvent("Sending FB purchase event");
         bundle.putString("product_type", type.toString());
         bundle.putString("product_name", productName);
         bundle.putString("product_id", productId);
         FacebookHelper.logPurchase(this.context, amount, currency, bundle);
         // Every sent purchase is followed by an app activation event.
         FacebookHelper.logActivateApp(this.context);
      }
   }

   public void logActivation() {
      FacebookHelper.logActivateApp(this.context);
   }

   public static enum PurchaseType {
      PRODUCT,
      SUBSCRIPTION;
   }
}
