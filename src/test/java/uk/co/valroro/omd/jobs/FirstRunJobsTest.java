/*
 * Runs the app's first start and splash routing under Robolectric against a StandInServer bound to
 * the app's server address; each test edits the server's JSON state before or between launches.
 * Host launches the app, signs in and waits through runUntil until a predicate on the shown
 * activity holds or a time limit passes. routedFromSplash launches again and reports where the
 * splash sent the user. State changed after sign-in only shows on the next launch, so the order is
 * sign in, edit state, launch again. user reads the server's users back to check what a screen
 * recorded.
 */
package uk.co.valroro.omd.jobs;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;

import standin.StandInServer;
import uk.co.valroro.activity.MagicLinkEmailActivity;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.activity.startup.OnboardingWebActvity;
import uk.co.valroro.activity.startup.PayWallActivity;
import uk.co.valroro.activity.startup.StartupActivity;
import uk.co.valroro.activity.startup.TermsPolicyActivity;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2;
import uk.co.valroro.domain.welcome.WelcomeVideoActivity;
import uk.co.valroro.domain.account.RegisterAccountActivity;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstRunJobsTest {

    /**
     * The Robolectric application supplies the server address and the strings, and one test casts
     * it to DiscipleApplication to change its bundled configuration.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new install: welcome, "Sign up", the onboarding pages that the bundled configuration names, in
     * order, each the server's page with its title and button, then the magic-link sign-in.
     */
    @Test
    public void welcomeThenTheOnboardingPagesInOrderThenSignIn() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.launch();
            assertTrue(host.runUntil(shown -> shown instanceof WelcomeImageActivity, 20000));
            host.current.findViewById(R.id.getstarted).performClick();
            // Each entry holds a page path, its title and its bottom button's text, and the array
            // order is the order in which the pages must appear.
            for (String[] page : new String[][]{{"/onboarding/1", "Welcome aboard", "Next"}, {"/onboarding/2", "Meet the fans", "Sign up"}}) {
                // Robolectric's WebView renders nothing, so the page is matched by the last URL
                // handed to it: the server address joined with the path, such as the address
                // followed by "/onboarding/1".
                assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof OnboardingWebActvity
                        && (app.getString(R.string.disciple_server) + page[0]).equals(shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl()), 10000));
                assertTrue(server.state().getAsJsonObject("onboarding_pages").has(page[0]));
                assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList(page[1], page[2])));
                // The bottom button moves on; after the last page the loop ends and sign-in is
                // expected.
                host.current.findViewById(R.id.webviewBotomButton).performClick();
            }
            assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof MagicLinkEmailActivity, 10000));
        }
    }

    /** A bundled configuration that names an onboarding video: the splash opens the welcome video, which plays it, and continue leads on to sign-in. */
    @Test
    public void onboardingVideoPlaysThenLeadsToSignIn() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            String url = app.getString(R.string.disciple_server) + "/media/videos/welcome.mp4";
            // The video's path is listed under media_files in the server state before launch,
            // alongside the configuration change that points the app at url.
            server.state().add("media_files", com.google.gson.JsonParser.parseString("[\"/media/videos/welcome.mp4\"]"));
            ((DiscipleApplication) app).jsonConfiguration.onboardingVideoUrl = url;
            Host host = new Host();
            host.launch();
            assertTrue(host.runUntil(shown -> shown instanceof WelcomeVideoActivity, 20000));
            // The cast assumes that the fragment in R.id.container is the player; it is looked up
            // once and then polled through isPlaying.
            ExoPlayerVODFragment2 player = (ExoPlayerVODFragment2) ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(host.runUntil(shown -> player.isPlaying(), 10000));
            host.current.findViewById(R.id.btn_continue).performClick();
            host.throughOnboardingPages();
            assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof MagicLinkEmailActivity, 10000));
        }
    }

    /** An account cached by an earlier sign-in that hasn't completed onboarding: the next start routes to account registration. */
    @Test
    public void splashRoutesAnUnfinishedOnboardingToAccountRegistration() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            // signIn ends once its predicate holds, here on the registration screen, and leaves
            // the account cached for the next start.
            host.signIn(server.state(), "cy@example.org", shown -> shown instanceof RegisterAccountActivity);
            assertEquals(RegisterAccountActivity.class, routedFromSplash(host));
        }
    }

    /** A cached account with a forced free trial and no premium (nothing is paid here): the next start routes to the paywall. */
    @Test
    public void splashRoutesAForcedTrialWithoutPremiumToThePaywall() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            // These flags are set after sign-in, so only the relaunch inside routedFromSplash can
            // act on them.
            JsonObject configuration = server.state().getAsJsonObject("configuration");
            configuration.addProperty("subscriptions_enabled", true);
            configuration.addProperty("forced_trial_enabled", true);
            assertEquals(PayWallActivity.class, routedFromSplash(host));
        }
    }

    /** A cached account with onboarding done and no trial: the next start routes to the main screen. */
    @Test
    public void splashRoutesAFinishedAccountToTheMainScreen() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            assertEquals(MainActivity.class, routedFromSplash(host));
        }
    }

    /** Without the server's configuration (unreachable), the splash stays and shows the error. */
    @Test
    public void splashWithoutConfigurationStaysAndShowsTheError() throws Exception {
        StandInServer.start(app.getString(R.string.disciple_server)).close();
        // A bare socket on the server's port accepts each call and closes it at once, so the app
        // reaches a host that never gives a configuration.
        try (ServerSocket unreachable = new ServerSocket()) {
            unreachable.bind(new InetSocketAddress("localhost", URI.create(app.getString(R.string.disciple_server)).getPort()));
            Thread refusing = new Thread(() -> {
                while (!unreachable.isClosed()) {
                    try (Socket call = unreachable.accept()) {
                        // A linger time of zero makes close reset the connection instead of ending
                        // it normally, so the client fails on the spot.
                        call.setSoLinger(true, 0);
                    } catch (IOException closed) {
                        return;
                    }
                }
            });
            // As a daemon, the thread can't keep the JVM alive if it is still blocked in accept.
            refusing.setDaemon(true);
            refusing.start();
            Host host = new Host();
            host.launch();
            // Longer than the client's 30 s timeouts, so a call that hangs instead of failing at once still ends in the error.
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains(app.getString(R.string.error_generic)), 70000));
            // The never-true predicate only lets a further 1000 pass, so a splash that moves on
            // late, after the error, is caught too.
            host.runUntil(shown -> false, 1000);
            assertTrue(host.current instanceof StartupActivity);
        }
    }

    /** A legal onboarding page in the configuration comes between welcome and the onboarding pages; "I agree" without an account records nothing. */
    @Test
    public void termsAndPrivacyComeBeforeSignIn() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            JsonObject onboarding = new JsonObject();
            onboarding.addProperty("url", app.getString(R.string.disciple_server) + "/legal/onboarding");
            // Adding legal.onboarding to the configuration before launch is what places the terms
            // screen after welcome.
            server.state().getAsJsonObject("configuration").getAsJsonObject("legal").add("onboarding", onboarding);
            Host host = new Host();
            host.launch();
            assertTrue(host.runUntil(shown -> shown instanceof WelcomeImageActivity, 20000));
            host.current.findViewById(R.id.getstarted).performClick();
            assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof TermsPolicyActivity, 10000));
            TextView agree = host.current.findViewById(R.id.webviewBotomButton);
            assertEquals(app.getString(R.string.i_agree), agree.getText().toString());
            agree.performClick();
            host.throughOnboardingPages();
            assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof MagicLinkEmailActivity, 10000));
        }
    }

    /** A signed-in user who agreed to older terms is sent to them; "I agree" records the new version on the server and goes back. */
    @Test
    public void newerTermsSendASignedInUserToAgreeAndRecordTheAgreement() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            // Raising the terms version to 2 after sign-in leaves the user behind, so the relaunch
            // on the next line must route to the terms.
            server.state().getAsJsonObject("configuration").getAsJsonObject("legal").getAsJsonObject("terms_conditions").addProperty("version", 2);
            host.launch();
            assertTrue(host.runUntil(shown -> shown instanceof TermsPolicyActivity, 20000));
            host.current.findViewById(R.id.webviewBotomButton).performClick();
            // The terms screen finishing is taken as it going back once the agreement was sent.
            assertTrue(host.runUntil(shown -> shown.isFinishing(), 10000));
            // Only the terms version moves to 2, while the privacy policy version stays at 1, so
            // each document's agreement is recorded on its own.
            assertEquals(2, user(server, 1).getAsJsonObject("agreed_legal").get("terms_conditions_version").getAsInt());
            assertEquals(1, user(server, 1).getAsJsonObject("agreed_legal").get("privacy_policy_version").getAsInt());
        }
    }

    /** A minimum supported version above the app's shows the hard update dialog, which can't be skipped. */
    @Test
    public void aNewerMinimumVersionShowsTheUpdateDialog() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // A minimum of "99.0" for android is above the app's version, and that is what brings
            // up the dialog on the welcome screen.
            server.state().getAsJsonObject("configuration").getAsJsonObject("min_supported_version").addProperty("android", "99.0");
            Host host = new Host();
            host.launch();
            assertTrue(host.runUntil(shown -> shown instanceof WelcomeImageActivity
                    && ((FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag("forceUpgradeDialog") != null, 20000));
            // The main looper gets more time after the fragment is found and before its dialog's
            // window is read.
            host.runUntil(shown -> false, 500);
            DialogFragment dialog = (DialogFragment) ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentByTag("forceUpgradeDialog");
            View content = dialog.getDialog().getWindow().getDecorView();
            assertEquals(app.getString(R.string.upgrade_title), ((TextView) content.findViewById(R.id.headerTitle)).getText().toString());
            // "Not visible" covers both GONE and INVISIBLE, and either one leaves no way to skip.
            assertFalse(content.findViewById(R.id.buttonSkip).getVisibility() == View.VISIBLE);
        }
    }

    /** Starts the app again, as a tap on its icon does, and hands back the kind of screen that the splash routes to. */
    private static Class<?> routedFromSplash(Host host) {
        host.launch();
        // Any screen other than the splash counts as routed, and its class is what the tests
        // compare.
        assertTrue(host.runUntil(shown -> !(shown instanceof StartupActivity), 20000));
        return host.current.getClass();
    }

    /**
     * Scans the state's users for the id and returns the stored object itself, or null when no
     * user has that id.
     */
    private static JsonObject user(StandInServer server, long id) {
        for (JsonElement e : server.state().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }
}
