package uk.co.valroro.omd.jobs;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.activity.startup.PayWallActivity;
import uk.co.valroro.activity.startup.PurchaseActivity;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.domain.account.RegisterAccountActivity;
import uk.co.valroro.domain.settings.UserSettingsActivity2;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With subscriptions on, a new user's completed profile leads to the paywall: no product can be
     * bought (the billing service isn't there, so nothing is paid), back stays on it, and "Not now"
     * goes on to the main screen as a free user, whom the server holds unsubscribed.
     */
    @Test
    public void paywallAfterTheProfileLetsANewUserGoOnFree() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            server.state().getAsJsonObject("configuration").addProperty("subscriptions_enabled", true);
            Host host = new Host();
            host.signIn(server.state(), "dan@example.org", shown -> shown instanceof RegisterAccountActivity);
            ViewGroup fields = host.current.findViewById(R.id.profile_edit_container);
            assertTrue(host.runUntil(shown -> fields.getChildCount() == 1, 10000));
            ((TextView) fields.getChildAt(0).findViewById(R.id.text_input_edittext)).setText("York");
            host.current.findViewById(R.id.update_profile_p_done_button).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> shown instanceof PayWallActivity, 20000));

            PayWallActivity paywall = (PayWallActivity) host.current;
            RecyclerView products = paywall.findViewById(R.id.subscriptions_list);
            assertEquals(0, products.getAdapter().getItemCount());
            assertEquals(View.GONE, paywall.findViewById(R.id.logout).getVisibility());
            paywall.onBackPressed();
            assertFalse(paywall.isFinishing());

            paywall.findViewById(R.id.not_now).performClick();
            assertTrue(host.runUntil(shown -> shown instanceof MainActivity, 20000));
            JsonObject dan = Host.user(server.state(), "dan@example.org");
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
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof PayWallActivity);

            PayWallActivity paywall = (PayWallActivity) host.current;
            assertEquals(View.GONE, paywall.findViewById(R.id.not_now).getVisibility());
            paywall.onBackPressed();
            assertFalse(paywall.isFinishing());
            paywall.findViewById(R.id.logout).performClick();
            assertTrue(host.runUntil(shown -> shown instanceof WelcomeImageActivity, 20000));
        }
    }

    /**
     * An unsubscribed user's Subscription row in the settings opens the purchase screen; with the
     * billing service unbound it offers no product, so nothing can be bought, and "Not now" closes it;
     * the server records no purchase.
     */
    @Test
    public void purchaseScreenOffersNothingToBuyUnpaid() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            server.state().getAsJsonObject("configuration").addProperty("subscriptions_enabled", true);
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            host.start(new Intent(host.current, UserSettingsActivity2.class));
            assertTrue(host.runUntil(shown -> host.texts().contains("Not subscribed"), 10000));
            host.tapText("Subscription");
            assertTrue(host.runUntil(shown -> shown instanceof PurchaseActivity, 10000));

            RecyclerView products = host.current.findViewById(R.id.subscriptions_list);
            assertEquals(0, products.getAdapter().getItemCount());
            host.current.findViewById(R.id.not_now).performClick();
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
            server.state().getAsJsonArray("posts").add(JsonParser.parseString("{\"id\": 103, \"wall_key\": \"general\", "
                    + "\"author_id\": 1, \"text\": \"Members only photo\", \"subscriber_only\": true, \"created_at\": \"2026-12-04T10:00:00Z\", "
                    + "\"images\": [{\"id\": 1, \"versions\": {\"original\": {\"base_url\": \"http://localhost:48123/images/1\", "
                    + "\"extension\": \"jpg\", \"mime_type\": \"image/jpeg\", \"width\": 100, \"height\": 100}}}]}"));
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            BottomNavigationView tabs = host.current.findViewById(R.id.bottom_nav_view);
            tabs.findViewById(tabs.getMenu().getItem(1).getItemId()).performClick();
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Members only photo"), 15000));

            assertEquals(View.VISIBLE, host.current.findViewById(R.id.premium_content).getVisibility());
            host.current.findViewById(R.id.single_image_container).performClick();
            assertTrue(host.runUntil(shown -> host.dialog() != null && host.dialog().isShowing()
                    && host.dialog().findViewById(R.id.buttonStartTrial) != null, 10000));
            host.dialog().findViewById(R.id.buttonStartTrial).performClick();
            assertTrue(host.runUntil(shown -> shown instanceof PurchaseActivity, 10000));
            assertEquals(0, ((RecyclerView) host.current.findViewById(R.id.subscriptions_list)).getAdapter().getItemCount());
            assertFalse(server.state().has("purchases"));
        }
    }
}
