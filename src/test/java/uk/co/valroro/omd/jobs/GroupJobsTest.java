package uk.co.valroro.omd.jobs;

import android.app.Application;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.domain.wall.WallFragment;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that the lists show all their rows without scrolling. */
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The home tab lists the user's groups from the server; tapping one opens its wall, newest posts first, page after page. */
    @Test
    public void groupsListOpensTheGroupsWall() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            MainActivity main = MainScreenJobsTest.signedInMain(host, server);
            host.tap("General");
            Fragment wall = MainScreenJobsTest.shownScreen(main);
            assertTrue(String.valueOf(wall), wall instanceof WallFragment);
            assertEquals("general", wall.requireArguments().getString("ARG_GROUP_KEY"));
            assertTrue(host.texts().toString(), host.shows("Rehearsal tonight", "Tickets anyone?", "Hello from Ann"));
            // The first page holds three posts; the end of the list in view loads the next page the server names.
            assertTrue(host.texts().toString(), host.shows("Welcome all"));
        }
    }
}
