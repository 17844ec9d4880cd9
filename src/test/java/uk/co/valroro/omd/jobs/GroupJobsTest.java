package uk.co.valroro.omd.jobs;

import android.app.Application;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.domain.groupInfo.GroupInfoFragment;
import uk.co.valroro.domain.wall.WallFragment;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that the lists show all their rows without scrolling. */
@Config(qualifiers = "h4000dp")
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

    /** The menu's one-feed shows the recent posts of the user's groups only, newest first. */
    @Test
    public void oneFeedShowsThePostsOfTheUsersGroups() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            MainActivity main = MainScreenJobsTest.signedInMain(host, server);
            MainScreenJobsTest.tapTab(host, main, R.id.menu);
            host.tap("Feed");
            assertTrue(String.valueOf(MainScreenJobsTest.shownScreen(main)), MainScreenJobsTest.shownScreen(main) instanceof WallFragment);
            assertTrue(host.texts().toString(), host.shows("Rehearsal tonight", "Tickets anyone?", "Hello from Ann", "Welcome all"));
            assertFalse(host.texts().contains("New album soon"));
        }
    }

    /** More groups lists the groups the user isn't in; one's info joins it, and the server holds the membership. */
    @Test
    public void joinsAGroupFromTheMoreGroups() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            MainActivity main = MainScreenJobsTest.signedInMain(host, server);
            host.tap(app.getString(R.string.groups_more_groups));
            host.tap("The Band");
            assertTrue(String.valueOf(MainScreenJobsTest.shownScreen(main)), MainScreenJobsTest.shownScreen(main) instanceof GroupInfoFragment);
            assertTrue(host.runUntil(shown -> main.findViewById(R.id.group_info_button_join).getVisibility() == View.VISIBLE, 10000));
            main.findViewById(R.id.group_info_button_join).performClick();
            assertTrue(host.runUntil(shown -> annsGroups(server).contains(new JsonPrimitive("band")), 10000));
        }
    }

    private static JsonArray annsGroups(StandInServer server) {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("group_keys");
    }
}
