package uk.co.valroro.omd.jobs;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.activity.startup.PayWallActivity;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.domain.account.RegisterAccountActivity;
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
            JsonObject dan = server.state().getAsJsonArray("users").get(2).getAsJsonObject();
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
}
