/*
 * Drives subscription and purchase flows in a simulated Android runtime against a local server and
 * the store billing service held in host.billing. Tests switch configuration flags
 * (subscriptions_enabled, forced_trial_enabled), add the in-app purchase list with sellInTheApp
 * and posts or archive files to the server state, sign in, and then stock the store with products
 * and prices. They walk to the paywall, pre-paywall, purchase screen or a locked item, find
 * product rows through titled, and check what the screen shows and what the server recorded under
 * purchases and on the user. Paid cases hand host.billing.pay() back to the activity for the store
 * request it made, then wait for SubscriptionStatusManager to report an active subscription before
 * returning to the screen kept from before.
 */
package uk.co.valroro.omd.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.billing.SubscriptionStatusManager;
import app.helpers.AppNavigator;
import standin.StandInServer;
import standin.StoreBillingService;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.activity.startup.PayWallActivity;
import uk.co.valroro.activity.startup.PrePayWallActivity;
import uk.co.valroro.activity.startup.PurchaseActivity;
import uk.co.valroro.activity.startup.StartupActivity;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.dialogs.BaseDialogFragment;
import uk.co.valroro.domain.account.RegisterAccountActivity;
import uk.co.valroro.domain.settings.UserSettingsActivity2;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {

    /**
     * JUnit makes a new instance per test, so this is read afresh each time; it supplies string
     * resources and the context for system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With subscriptions on, a new user's completed profile leads to the paywall: it lists the premium
     * products of the configuration's in-app purchase list with the store's details (a subscription
     * per month, a one-off pass; not the liner notes, which aren't premium), and "Not now" goes on to
     * the main screen as a free user, whom the server holds unsubscribed.
     */
    @Test
    public void paywallAfterTheProfileLetsANewUserGoOnFree() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // Set before signIn, so the flow after the profile is one with subscriptions on.
            server.state().getAsJsonObject("configuration").addProperty("subscriptions_enabled", true);
            sellInTheApp(server);
            Host host = new Host();
            // A new email ends on the account registration screen, where the profile is filled in.
            host.signIn(server.state(), "dan@example.org", shown -> shown instanceof RegisterAccountActivity);
            // Stocked after signIn because the store belongs to the Host, and before the paywall
            // asks the store for product details.
            stock(host.billing);
            ViewGroup fields = host.current.findViewById(R.id.profile_edit_container);
            // The profile form is built after the screen opens; exactly one field is expected
            // before typing into it.
            assertTrue(host.runUntil(shown -> fields.getChildCount() == 1, 10000));
            ((TextView) fields.getChildAt(0).findViewById(R.id.text_input_edittext)).setText("York");
            host.current.findViewById(R.id.update_profile_p_done_button).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> shown instanceof PayWallActivity, 20000));

            PayWallActivity paywall = (PayWallActivity) host.current;
            RecyclerView products = paywall.findViewById(R.id.subscriptions_list);
            // Two rows: the subscription named in premium_subscriptions and the pass named in
            // premium_products; the liner notes product is in neither list and so is left out.
            assertTrue(host.runUntil(shown -> products.getAdapter().getItemCount() == 2, 10000));
            View premium = titled(host, products, "Premium");
            // The store's "4.99" in GBP shows as "£4.99", and its P1M period as the per-month
            // text.
            assertTrue(Host.withText(premium, "£4.99") != null && Host.withText(premium, app.getString(R.string.per_month)) != null);
            View pass = titled(host, products, "Month pass");
            // The pass has no period, so it shows as a one-off purchase with the store's
            // description.
            assertTrue(Host.withText(pass, "£1.99") != null && Host.withText(pass, "Premium for thirty days") != null
                    && Host.withText(pass, app.getString(R.string.one_off_purchase)) != null);
            // The logout button is hidden on a paywall the user may leave.
            assertEquals(View.GONE, paywall.findViewById(R.id.logout).getVisibility());

            paywall.findViewById(R.id.not_now).performClick();
            assertTrue(host.runUntil(shown -> shown instanceof MainActivity, 20000));
            JsonObject dan = Host.user(server.state(), "dan@example.org");
            // Onboarding is completed but the user has no subscription_status field, so the server
            // holds the user as free.
            assertTrue(dan.get("onboarding_completed").getAsBoolean());
            assertFalse(dan.has("subscription_status"));
        }
    }

    /**
     * When the configuration forces the trial, the startup response sends a signed-in user without a
     * subscription to the paywall, which can't be left by back or "Not now": only logging out, which
     * returns to the welcome screen.
     */
    @Test
    public void aRequiredSubscriptionKeepsAnUnpaidUserOnThePaywall() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            server.state().getAsJsonObject("configuration").addProperty("subscriptions_enabled", true);
            server.state().getAsJsonObject("configuration").addProperty("forced_trial_enabled", true);
            Host host = new Host();
            // With the trial forced, the startup route for a signed-in user without a subscription
            // ends on the paywall.
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof PayWallActivity);

            PayWallActivity paywall = (PayWallActivity) host.current;
            // With "Not now" hidden and back ignored, as the next lines check, logout is the only
            // way off this paywall.
            assertEquals(View.GONE, paywall.findViewById(R.id.not_now).getVisibility());
            paywall.onBackPressed();
            // isFinishing stays false, so the back press did not close the paywall.
            assertFalse(paywall.isFinishing());
            paywall.findViewById(R.id.logout).performClick();
            assertTrue(host.runUntil(shown -> shown instanceof WelcomeImageActivity, 20000));
        }
    }

    /**
     * A premium link opened while signed in leads to the pre-paywall, which shows the app's page and
     * can't be left by back; its Continue opens the paywall in its place; nothing is bought.
     */
    @Test
    public void aPremiumLinkShowsThePrePaywallWhoseContinueOpensThePaywall() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            server.state().getAsJsonObject("configuration").addProperty("subscriptions_enabled", true);
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            // An http link to /purchases/premium on the app's link host, sent explicitly to
            // StartupActivity as opening the link would.
            host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + app.getString(R.string.linkhost) + "/purchases/premium"))
                    .setClassName(app, StartupActivity.class.getName()));
            assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof PrePayWallActivity, 20000));
            Activity prePaywall = host.current;
            // The pre-paywall's WebView loads a page bundled in the app's assets; the runtime
            // records the last loaded URL.
            assertEquals("file:///android_asset/PrePaywallText.html", shadowOf((WebView) prePaywall.findViewById(R.id.webview)).getLastLoadedUrl());
            prePaywall.onBackPressed();
            // Back leaves the pre-paywall open; only Continue moves on.
            assertFalse(prePaywall.isFinishing());
            // tap finds the control by its text, here the continue label.
            host.tap(app.getString(R.string.fm_continue));
            assertTrue(host.runUntil(shown -> shown instanceof PayWallActivity, 10000));
            // The pre-paywall finishes once the paywall opens, so the paywall takes its place
            // rather than stacking on it.
            assertTrue(prePaywall.isFinishing());
            // No purchases key at all means nothing was ever recorded.
            assertFalse(server.state().has("purchases"));
        }
    }

    /**
     * An unsubscribed user's Subscription row in the settings opens the purchase screen; where the
     * configuration sells nothing it offers no product, so nothing can be bought, and "Not now" closes
     * it; the server records no purchase.
     */
    @Test
    public void purchaseScreenOffersNothingToBuyUnpaid() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            server.state().getAsJsonObject("configuration").addProperty("subscriptions_enabled", true);
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            host.start(new Intent(host.current, UserSettingsActivity2.class));
            // Waiting for "Not subscribed" confirms the settings have read the account before the
            // Subscription row is tapped.
            assertTrue(host.runUntil(shown -> host.texts().contains("Not subscribed"), 10000));
            host.tapText("Subscription");
            assertTrue(host.runUntil(shown -> shown instanceof PurchaseActivity, 10000));

            RecyclerView products = host.current.findViewById(R.id.subscriptions_list);
            // Without sellInTheApp the configuration has no iap list, so the adapter holds no rows
            // and nothing can be bought.
            assertEquals(0, products.getAdapter().getItemCount());
            host.current.findViewById(R.id.not_now).performClick();
            // "Not now" finishes the purchase screen.
            assertTrue(host.current.isFinishing());
            assertFalse(server.state().has("purchases"));
        }
    }

    /**
     * A subscriber-only post shows its image locked (the premium mark over it) to an unsubscribed user,
     * and a tap on it opens the subscribe dialog instead of the image; its Start trial opens the
     * purchase screen, where nothing can be bought unpaid.
     */
    @Test
    public void aSubscriberOnlyPostStaysLockedUnpaid() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            server.state().getAsJsonObject("configuration").addProperty("subscriptions_enabled", true);
            // A subscriber_only post with one image, added before sign-in so the wall the app
            // loads includes it.
            server.state().getAsJsonArray("posts").add(JsonParser.parseString("{\"id\": 103, \"wall_key\": \"general\", "
                    + "\"author_id\": 1, \"text\": \"Members only photo\", \"subscriber_only\": true, \"created_at\": \"2026-12-04T10:00:00Z\", "
                    + "\"images\": [{\"id\": 1, \"versions\": {\"original\": {\"base_url\": \"http://localhost:48123/images/1\", "
                    + "\"extension\": \"jpg\", \"mime_type\": \"image/jpeg\", \"width\": 100, \"height\": 100}}}]}"));
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            BottomNavigationView tabs = host.current.findViewById(R.id.bottom_nav_view);
            // The tab at index 1 of the bottom navigation is the wall showing the post.
            tabs.findViewById(tabs.getMenu().getItem(1).getItemId()).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Members only photo"), 15000));

            // A visible premium_content view is the lock mark over the image.
            assertEquals(View.VISIBLE, host.current.findViewById(R.id.premium_content).getVisibility());
            host.current.findViewById(R.id.single_image_container).performClick();
            // host.dialog() may be null or not yet showing, so both are checked before looking for
            // the Start trial button.
            assertTrue(host.runUntil(shown -> host.dialog() != null && host.dialog().isShowing()
                    && host.dialog().findViewById(R.id.buttonStartTrial) != null, 10000));
            host.dialog().findViewById(R.id.buttonStartTrial).performClick();
            assertTrue(host.runUntil(shown -> shown instanceof PurchaseActivity, 10000));
            // Without sellInTheApp there is no iap list, so the purchase screen again offers
            // nothing.
            assertEquals(0, ((RecyclerView) host.current.findViewById(R.id.subscriptions_list)).getAdapter().getItemCount());
            assertFalse(server.state().has("purchases"));
        }
    }

    /**
     * A product bought on the purchase screen: the tap asks the store for a buy intent and opens the
     * store's screen; left unpaid, nothing is bought or reported. Paid (the test pays in the store),
     * the app reports the purchase to the server, which records it and makes Ann premium; the app uses
     * up the consumable pass at the store, thanks her and closes, and the settings show her subscribed.
     */
    @Test
    public void aPremiumPassBoughtOnThePurchaseScreenSubscribes() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            server.state().getAsJsonObject("configuration").addProperty("subscriptions_enabled", true);
            sellInTheApp(server);
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            stock(host.billing);
            host.start(new Intent(host.current, UserSettingsActivity2.class));
            assertTrue(host.runUntil(shown -> host.texts().contains("Not subscribed"), 10000));
            host.tapText("Subscription");
            // Kept so backTo can return to the settings once the purchase screen closes, and the
            // settings can then read the new status.
            ActivityController<? extends Activity> settings = host.startOnTop();
            RecyclerView products = host.current.findViewById(R.id.subscriptions_list);
            assertTrue(host.runUntil(shown -> products.getAdapter().getItemCount() == 2, 10000));

            titled(host, products, "Month pass").performClick();
            // The app asks the store through an IntentSender; its recorded request carries the
            // request code that routes the store's answer back.
            ShadowActivity.IntentSenderRequest store = shadowOf(host.current).getLastIntentSenderRequest();
            // The store's own screen is started as well, recognised by its package.
            assertTrue(store != null && "com.android.vending".equals(shadowOf(app).getNextStartedActivity().getPackage()));
            // A cancelled answer under the same request code must leave the purchase screen open
            // and report nothing.
            shadowOf(host.current).callOnActivityResult(store.requestCode, Activity.RESULT_CANCELED, null);
            assertFalse(host.current.isFinishing());
            assertFalse(server.state().has("purchases"));

            titled(host, products, "Month pass").performClick();
            store = shadowOf(host.current).getLastIntentSenderRequest();
            // pay() supplies the data of a paid store purchase for this request code.
            shadowOf(host.current).callOnActivityResult(store.requestCode, Activity.RESULT_OK, host.billing.pay());
            // After a paid purchase the purchase screen finishes.
            assertTrue(host.runUntil(shown -> shown.isFinishing(), 10000));
            assertEquals(app.getString(R.string.resub_page_payment_successful_message), ShadowToast.getTextOfLatestToast());
            JsonObject purchase = server.state().getAsJsonArray("purchases").get(0).getAsJsonObject();
            assertEquals("omd_month_pass", purchase.get("product_id").getAsString());
            // The purchase is recorded against user id 1, the signed-in user on the server.
            assertEquals(1, purchase.get("user_id").getAsLong());
            assertEquals("active", Host.user(server.state(), "ann@example.org").get("subscription_status").getAsString());
            // The store owns nothing afterwards because the pass is marked consumable in
            // sellInTheApp and the app uses it up.
            assertTrue(host.billing.owned().isEmpty());

            // The app fetches the account again after the purchase; the settings read it on their return.
            assertTrue(host.runUntil(shown -> new SubscriptionStatusManager().hasActiveSubscription(), 10000));
            host.backTo(settings);
            // The settings now read the account fetched after the purchase and show "Subscribed".
            assertTrue(host.texts().toString(), host.texts().contains("Subscribed"));
        }
    }

    /**
     * The subscription bought from a locked subscriber-only post (its subscribe dialog's Start trial, the
     * purchase screen, the test pays in the store) opens that post on the wall once Ann is back on it.
     */
    @Test
    public void aSubscriptionBoughtOpensTheSubscriberOnlyPost() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            server.state().getAsJsonObject("configuration").addProperty("subscriptions_enabled", true);
            sellInTheApp(server);
            // The same subscriber-only post, added before sign-in so the wall includes it.
            server.state().getAsJsonArray("posts").add(JsonParser.parseString("{\"id\": 103, \"wall_key\": \"general\", \"author_id\": 1, "
                    + "\"text\": \"Members only photo\", \"subscriber_only\": true, \"created_at\": \"2026-12-04T10:00:00Z\", \"images\": [{\"id\": 1, "
                    + "\"versions\": {\"original\": {\"base_url\": \"http://localhost:48123/images/1\", \"extension\": \"jpg\", \"mime_type\": \"image/jpeg\", \"width\": 100, \"height\": 100}}}]}"));
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            stock(host.billing);
            BottomNavigationView tabs = host.current.findViewById(R.id.bottom_nav_view);
            tabs.findViewById(tabs.getMenu().getItem(1).getItemId()).performClick();
            assertTrue(host.runUntil(shown -> host.texts().contains("Members only photo"), 15000));
            assertEquals(View.VISIBLE, host.current.findViewById(R.id.premium_content).getVisibility());

            host.current.findViewById(R.id.single_image_container).performClick();
            assertTrue(host.runUntil(shown -> host.dialog() != null && host.dialog().findViewById(R.id.buttonStartTrial) != null, 10000));
            host.dialog().findViewById(R.id.buttonStartTrial).performClick();
            // Kept so backTo can bring the wall to the front again once the subscription is
            // active.
            ActivityController<? extends Activity> wall = host.startOnTop();
            RecyclerView products = host.current.findViewById(R.id.subscriptions_list);
            assertTrue(host.runUntil(shown -> products.getAdapter().getItemCount() == 2, 10000));
            // The subscription row this time, so the purchase is a subscription rather than the
            // pass.
            titled(host, products, "Premium").performClick();
            ShadowActivity.IntentSenderRequest store = shadowOf(host.current).getLastIntentSenderRequest();
            shadowOf(host.current).callOnActivityResult(store.requestCode, Activity.RESULT_OK, host.billing.pay());
            assertTrue(host.runUntil(shown -> new SubscriptionStatusManager().hasActiveSubscription(), 10000));
            host.backTo(wall);
            // Back on the wall with an active subscription, the lock mark is no longer shown over
            // the post.
            assertTrue(host.runUntil(shown -> shown.findViewById(R.id.premium_content).getVisibility() != View.VISIBLE, 10000));
            // A subscription is recorded under subscription_id, whereas the pass was recorded
            // under product_id.
            assertEquals("omd_premium_monthly", server.state().getAsJsonArray("purchases").get(0).getAsJsonObject().get("subscription_id").getAsString());
        }
    }

    /**
     * Premium archive files stay shut to a free user: one sold by no product opens the subscribe
     * dialog instead of the file; a paid one opens its buy dialog with the store product that the
     * server names for it (the purser's list) at the store's price, and stays unowned.
     */
    @Test
    public void aPremiumArchiveFileAsksAFreeUserToSubscribe() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // A premium_only document that no product in the iap list names, added before sign-in
            // so the archive lists it.
            server.state().getAsJsonArray("archive_files").add(JsonParser.parseString("{\"id\": 314, \"folder_id\": 303, "
                    + "\"name\": \"Members newsletter\", \"file_type\": \"Document\", \"file_url\": \"http://localhost:48123/files/news.pdf\", "
                    + "\"premium_only\": true}"));
            sellInTheApp(server);
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            stock(host.billing);
            Activity main = host.current;
            // The archive section is opened through the main screen's section menu, using the
            // helper from the main screen tests.
            MainScreenJobsTest.tapSection(host, (MainActivity) main, "Archive");
            assertTrue(host.runUntil(shown -> Host.withText(shown.getWindow().getDecorView(), "Documents") != null, 10000));
            host.row("Documents").performClick();
            assertTrue(host.runUntil(shown -> Host.withText(shown.getWindow().getDecorView(), "Members newsletter") != null, 10000));

            host.row("Members newsletter").performClick();
            assertTrue(host.runUntil(shown -> host.dialog() != null && host.dialog().isShowing()
                    && host.dialog().findViewById(R.id.buttonStartTrial) != null, 10000));
            // The main screen is still in front, so the file was not opened.
            assertTrue(host.current == main);
            // No download was queued, so the file was not fetched either.
            assertTrue(shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount() == 0);
            // The subscribe dialog is cancelled so it does not block the next row's tap.
            host.dialog().cancel();

            // The liner notes file is one the server ties to a store product, so it leads to a buy
            // dialog instead of the subscribe dialog.
            host.row("Liner notes").performClick();
            assertTrue(host.runUntil(shown -> {
                // The buy dialog is found by BaseDialogFragment.TAG; its view must show the
                // store's price and description.
                Fragment buy = ((FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.TAG);
                return buy != null && buy.getView() != null && Host.withText(buy.getView(), "Buy - £0.99") != null
                        && Host.withText(buy.getView(), "The notes from the album's sleeve") != null;
            }, 10000));
            assertTrue(host.current == main);
            // No owned_products on the user means nothing was bought by showing the dialog.
            assertFalse(Host.user(server.state(), "ann@example.org").has("owned_products"));
        }
    }

    /**
     * The configuration's in-app purchase list: a premium subscription, a premium pass (a consumable
     * product) and the archive's liner notes, which aren't premium.
     */
    private static void sellInTheApp(StandInServer server) {
        // premium_subscriptions and premium_products decide which entries count as premium; each
        // entry maps a name to store ids; month_pass is consumable, which is why the app uses it
        // up after purchase; liner_notes is in neither premium list.
        server.state().getAsJsonObject("configuration").add("iap", JsonParser.parseString("{"
                + "\"premium_subscriptions\": [\"premium\"], \"premium_products\": [\"month_pass\"], "
                + "\"subscriptions\": [{\"name\": \"premium\", \"ids\": [\"omd_premium_monthly\"], "
                + "\"android_subscriptions\": [{\"subscription_id\": \"omd_premium_monthly\"}]}], "
                + "\"products\": [{\"name\": \"month_pass\", \"ids\": [\"omd_month_pass\"], "
                + "\"android_products\": [{\"product_id\": \"omd_month_pass\", \"consumable\": true}]}, "
                + "{\"name\": \"liner_notes\", \"ids\": [\"omd_liner_notes\"], "
                + "\"android_products\": [{\"product_id\": \"omd_liner_notes\"}]}]}"));
    }

    /** What the store sells of them, with the prices. */
    private static void stock(StoreBillingService store) {
        // The ids match those of sellInTheApp; "subs" marks the subscription and "inapp" the
        // products, and only the subscription has a period, P1M, an ISO 8601 duration of one
        // month.
        store.offer("omd_premium_monthly", "subs", "Premium", "Everything, every month", "4.99", "GBP", "P1M");
        store.offer("omd_month_pass", "inapp", "Month pass", "Premium for thirty days", "1.99", "GBP", null);
        store.offer("omd_liner_notes", "inapp", "Liner notes", "The notes from the album's sleeve", "0.99", "GBP", null);
    }

    /** The row of the product list whose title (as the app trims the store's) is the given one, scrolled to. */
    private static View titled(Host host, RecyclerView products, String title) {
        // Each position is scrolled into view first because a RecyclerView binds only the rows it
        // shows, and findViewHolderForAdapterPosition gives null for a row not bound.
        for (int i = 0; i < products.getAdapter().getItemCount(); i++) {
            // Copied into an effectively final local so the lambda below can read it.
            int position = i;
            products.scrollToPosition(position);
            assertTrue(host.runUntil(shown -> products.findViewHolderForAdapterPosition(position) != null, 5000));
            View row = products.findViewHolderForAdapterPosition(position).itemView;
            // The shown title is trimmed before comparing, so spacing around it does not stop a
            // match.
            if (title.equals(((TextView) row.findViewById(R.id.subscription_type)).getText().toString().trim())) return row;
        }
        // Reached only when no row has the title, which fails the test with the missing title.
        throw new AssertionError("no product " + title);
    }
}
