package uk.co.valroro.omd.jobs;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import uk.co.valroro.activity.MagicLinkEmailActivity;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstRunJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** With no legal onboarding page and no onboarding web pages, "Sign up" leads to the magic-link sign-in. */
    @Test
    public void welcomeLeadsToMagicLinkSignInAsTheConfigurationSays() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.launch();
            assertTrue(host.runUntil(shown -> shown instanceof WelcomeImageActivity, 20000));
            host.current.findViewById(R.id.getstarted).performClick();
            assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof MagicLinkEmailActivity, 10000));
        }
    }
}
