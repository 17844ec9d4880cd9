/*
 * Exercises the group screens of a signed-in app under Robolectric against a StandInServer at the
 * app's server address. It covers group walls and the one-feed, joining, leaving and requesting to
 * join, members lists, an admin's handling of requests, and the immersive wall's video. Tests seed
 * the server's JSON state first, sign in through MainScreenJobsTest or Host, drive the UI, then
 * poll that state with Host.runUntil until it reflects the action. The helpers at the end read or
 * change that state in place, since Gson hands back the stored arrays themselves, and reach into
 * the immersive list's view holders.
 */
package uk.co.valroro.omd.jobs;

import android.app.Application;
import android.os.Looper;

import android.view.View;

import androidx.fragment.app.Fragment;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import app.feed.immersive.PostContentAdapter;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.domain.members.MembersFragment;
import uk.co.valroro.fragment.WallPagerImmersiveFragment;
import uk.co.valroro.domain.groupInfo.GroupInfoFragment;
import uk.co.valroro.domain.wall.WallFragment;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that the lists show all their rows without scrolling. */
@Config(qualifiers = "h4000dp")
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * The Robolectric application is the source of the server address and of the strings that the
     * taps look for.
     */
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
            // The wall belongs to the group whose key is "general", passed in its arguments under
            // ARG_GROUP_KEY.
            assertEquals("general", wall.requireArguments().getString("ARG_GROUP_KEY"));
            // The new post button showing is taken as the wall having loaded before its texts are
            // checked.
            assertTrue(host.runUntil(shown -> main.findViewById(R.id.btn_new_post).isShown(), 10000));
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
            // Visibility is polled rather than read once, because it changes after the screen has
            // opened.
            assertTrue(host.runUntil(shown -> main.findViewById(R.id.group_info_button_join).getVisibility() == View.VISIBLE, 10000));
            main.findViewById(R.id.group_info_button_join).performClick();
            // JsonArray.contains compares elements with equals, so the key is wrapped as a
            // JsonPrimitive to match the stored strings.
            assertTrue(host.runUntil(shown -> annsGroups(server).contains(new JsonPrimitive("band")), 10000));
            // Joined, the info gives way to the group's wall.
            assertTrue(String.valueOf(MainScreenJobsTest.shownScreen(main)), host.runUntil(shown -> MainScreenJobsTest.shownScreen(main) instanceof WallFragment
                    && "band".equals(MainScreenJobsTest.shownScreen(main).requireArguments().getString("ARG_GROUP_KEY")), 10000));
            // Only its admins post on the band's wall: it offers Ann no new post button.
            assertEquals(View.GONE, main.findViewById(R.id.btn_new_post).getVisibility());
        }
    }

    /** A member leaves a public group from its info, once the warning is agreed to; the info then offers to join again. */
    @Test
    public void leavesAGroupFromItsInfo() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // The group key goes into the first user's group_keys before sign-in, so that user
            // starts as a member of band.
            annsGroups(server).add("band");
            Host host = new Host();
            MainActivity main = MainScreenJobsTest.signedInMain(host, server);
            host.tap(app.getString(R.string.groups_more_groups));
            host.tap("The Band");
            assertTrue(host.runUntil(shown -> visible(main, R.id.group_info_button_leave), 10000));
            main.findViewById(R.id.group_info_button_leave).performClick();
            Dialog warning = host.dialog();
            assertTrue(warning.isShowing());
            // button1 is the dialog's positive button, which agrees to the warning; without that
            // click nothing is left.
            warning.findViewById(android.R.id.button1).performClick();
            assertTrue(host.runUntil(shown -> !annsGroups(server).contains(new JsonPrimitive("band")), 10000));
            // Both buttons are checked, so the info must swap leave for join rather than only add
            // join.
            assertTrue(host.runUntil(shown -> visible(main, R.id.group_info_button_join) && !visible(main, R.id.group_info_button_leave), 10000));
        }
    }

    /** A private group takes a request to join, which the server holds until the user cancels it from the info. */
    @Test
    public void requestsToJoinAPrivateGroupAndCancels() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            MainActivity main = MainScreenJobsTest.signedInMain(host, server);
            host.tap(app.getString(R.string.groups_more_groups));
            host.tap("Road Crew");
            assertTrue(host.runUntil(shown -> visible(main, R.id.group_info_button_request_to_join), 10000));
            main.findViewById(R.id.group_info_button_request_to_join).performClick();
            // The test waits for both the stored request and the cancel button, so the UI has
            // caught up with the server before the next click.
            assertTrue(host.runUntil(shown -> requests(server).size() == 1 && visible(main, R.id.group_info_button_cancel), 10000));
            assertEquals(1, requests(server).get(0).getAsJsonObject().get("user_id").getAsLong());
            // A request doesn't make her a member.
            assertFalse(annsGroups(server).contains(new JsonPrimitive("crew")));
            main.findViewById(R.id.group_info_button_cancel).performClick();
            // Cancelling must empty the stored requests and bring the request button back.
            assertTrue(host.runUntil(shown -> requests(server).size() == 0 && visible(main, R.id.group_info_button_request_to_join), 10000));
        }
    }

    /**
     * A mandatory group's info offers no way out, and shows its members; "SEE ALL" opens the members
     * list from the server.
     */
    @Test
    public void groupInfoListsTheMembers() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            MainActivity main = MainScreenJobsTest.signedInMain(host, server);
            host.tap(app.getString(R.string.groups_more_groups));
            host.tap("General");
            assertTrue(String.valueOf(MainScreenJobsTest.shownScreen(main)), MainScreenJobsTest.shownScreen(main) instanceof GroupInfoFragment);
            assertTrue(host.texts().toString(), host.shows("SEE ALL"));
            // The mandatory group offers no leave button, even though the user can open its info.
            assertFalse(visible(main, R.id.group_info_button_leave));
            host.tap("SEE ALL");
            assertTrue(String.valueOf(MainScreenJobsTest.shownScreen(main)), MainScreenJobsTest.shownScreen(main) instanceof MembersFragment);
            assertTrue(host.texts().toString(), host.shows(app.getString(R.string.members_divider_members), "Ann", "Ben"));
            // With no requests to show, the requests divider is left out of the list.
            assertFalse(host.texts().contains(app.getString(R.string.members_divider_requests)));
            // Pulled down, the list loads again in place of the one shown.
            host.pullToRefresh(main.findViewById(R.id.swipe_refresh));
            // runUntil is expected to time out: a second "Ben" within 3000 would mean the
            // refreshed rows were added to the old ones.
            assertFalse(host.texts().toString(), host.runUntil(shown -> java.util.Collections.frequency(host.texts(), "Ben") > 1, 3000));
        }
    }

    /** The admin of a private group sees its requests to join in the members list, and approves one and declines another. */
    @Test
    public void adminApprovesAndDeclinesRequestsToJoin() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // Cat is in the crew with Ben, its admin; Dan and Ann have asked to join.
            addUser(server, 3, "Cat", "general", "crew");
            addUser(server, 4, "Dan", "general");
            // Requests are stored as a group_key plus a user_id, in the order user 4 and then user
            // 1.
            requests(server).add(JsonParser.parseString("{\"group_key\": \"crew\", \"user_id\": 4}"));
            requests(server).add(JsonParser.parseString("{\"group_key\": \"crew\", \"user_id\": 1}"));
            Host host = new Host();
            // signIn returns the activity that its predicate accepted, which is cast here to reach
            // its views.
            MainActivity main = (MainActivity) host.signIn(server.state(), "ben@example.org", shown -> shown instanceof MainActivity);
            host.tap(app.getString(R.string.groups_more_groups));
            host.tap("Road Crew");
            host.tap("SEE ALL");
            assertTrue(String.valueOf(MainScreenJobsTest.shownScreen(main)), MainScreenJobsTest.shownScreen(main) instanceof MembersFragment);
            assertTrue(host.texts().toString(), host.shows(app.getString(R.string.members_divider_requests), "Dan", "Ann", "Cat"));

            // host.row finds the row holding the text, so each button clicked belongs to that
            // requester.
            host.row("Dan").findViewById(R.id.btn_accept).performClick();
            // Approving removes one request and leaves the one for user 1.
            assertTrue(host.runUntil(shown -> requests(server).size() == 1, 10000));
            // Approval also adds crew to Dan's group_keys, and Host.user finds him by the email
            // that addUser built.
            assertTrue(Host.user(server.state(), "dan@example.org").getAsJsonArray("group_keys").contains(new JsonPrimitive("crew")));
            host.row("Ann").findViewById(R.id.btn_cancel).performClick();
            // Declining removes the last request without adding crew to the first user's groups.
            assertTrue(host.runUntil(shown -> requests(server).size() == 0, 10000));
            assertFalse(annsGroups(server).contains(new JsonPrimitive("crew")));
            // No requests are left on screen; Dan is among the members.
            assertTrue(host.texts().toString(), host.runUntil(shown -> !host.texts().contains("Ann")
                    && !host.texts().contains(app.getString(R.string.members_divider_requests)) && host.texts().contains("Dan"), 10000));
        }
    }

    /**
     * The menu's immersive section opens the group's posts full screen, a page each, paging on to the
     * wall's next page; a tap on a video post's page scrolls to its video, whose address the player
     * gets from the server.
     */
    @Test
    public void immersiveWallPlaysAVideoPostFromTheServersUrl() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            String url = app.getString(R.string.disciple_server) + "/media/videos/9.mp4";
            // Index 2 is the third post in the state's posts array, and Host.addVideo attaches the
            // video at url to it.
            JsonObject post = server.state().getAsJsonArray("posts").get(2).getAsJsonObject();
            Host.addVideo(post, 9, url);
            Host host = new Host();
            MainActivity main = MainScreenJobsTest.signedInMain(host, server);
            MainScreenJobsTest.tapTab(host, main, R.id.menu);
            host.tap("Stories");
            Fragment shown = MainScreenJobsTest.shownScreen(main);
            assertTrue(String.valueOf(shown), shown instanceof WallPagerImmersiveFragment);
            ViewPager pager = shown.requireView().findViewById(R.id.viewPager);
            // The first page of the wall (3 posts) and then the next one: all six of General's posts.
            assertTrue(host.runUntil(s -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6, 10000));
            assertTrue(host.texts().toString(), host.shows("Which song opens the tour?"));

            View header = Host.withText(pager, "Which song opens the tour?");
            while (header.getId() != R.id.immersive_container) header = (View) header.getParent();
            RecyclerView list = (RecyclerView) header.getParent();
            // Clicking the container rather than the text is what the page answers by scrolling on
            // to its video.
            header.performClick();
            // Advancing the main looper's clock by two seconds lets delayed work, such as the
            // scroll, run before the polling starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Both parts are polled, since video and uri each give null until a video holder is
            // attached and its field is set.
            assertTrue(host.runUntil(s -> video(list) != null && uri(video(list)) != null, 10000));
            assertEquals(url, uri(video(list)));
        }
    }

    /**
     * Returns the first attached child whose holder plays video, or null; it only sees the
     * children laid out now, not the adapter's other positions.
     */
    private static PostContentAdapter.SimpleExoPlayerViewHolder video(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof PostContentAdapter.SimpleExoPlayerViewHolder) return (PostContentAdapter.SimpleExoPlayerViewHolder) holder;
        }
        return null;
    }

    /**
     * Reads the private field mediaUri by reflection and returns its text, or null if it is unset;
     * a missing field or denied access is rethrown unchecked, so the test fails at once.
     */
    private static String uri(PostContentAdapter.SimpleExoPlayerViewHolder holder) {
        try {
            java.lang.reflect.Field field = PostContentAdapter.SimpleExoPlayerViewHolder.class.getDeclaredField("mediaUri");
            field.setAccessible(true);
            Object uri = field.get(holder);
            return uri == null ? null : uri.toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True only when the view exists and its own visibility is VISIBLE; a hidden parent doesn't
     * count, unlike with View.isShown.
     */
    private static boolean visible(MainActivity main, int id) {
        View view = main.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the state's stored array itself, so adding to it seeds requests and its size follows
     * what the server's routes change.
     */
    private static JsonArray requests(StandInServer server) {
        return server.state().getAsJsonArray("group_membership_requests");
    }

    private static void addUser(StandInServer server, long id, String name, String... groups) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("email", name.toLowerCase() + "@example.org");
        user.addProperty("display_name", name);
        user.addProperty("role", "user");
        user.addProperty("onboarding_completed", true);
        user.addProperty("accepts_friend_requests", true);
        user.addProperty("verified", false);
        JsonArray keys = new JsonArray();
        // Passing no groups gives an empty group_keys array rather than no array.
        for (String group : groups) keys.add(group);
        user.add("group_keys", keys);
        server.state().getAsJsonArray("users").add(user);
    }

    /**
     * Takes the first entry in users as the user whose groups are checked, and returns that user's
     * stored group_keys array.
     */
    private static JsonArray annsGroups(StandInServer server) {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("group_keys");
    }
}
