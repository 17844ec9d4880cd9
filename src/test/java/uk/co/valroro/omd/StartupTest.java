/*
 * Checks a launch with no saved state: the startup activity comes up first and, served by a
 * StandInServer, moves on to the welcome image screen.
 */
package uk.co.valroro.omd;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import uk.co.valroro.activity.startup.StartupActivity;
import uk.co.valroro.activity.startup.WelcomeImageActivity;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallLoadsTheConfigurationAndRoutesToTheWelcomeScreen() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            Activity splash = host.launch();
            // assertSame on the classes requires exactly StartupActivity; a subclass would fail.
            assertSame(StartupActivity.class, splash.getClass());
            // runUntil returns false if the welcome screen is not current within 20 seconds, which
            // fails the test.
            assertTrue(host.runUntil(shown -> shown instanceof WelcomeImageActivity, 20000));
        }
    }
}
