/*
 * Robolectric tests of the search screens, the hashtag walls and the archive search. @Before
 * starts a StandInServer and signs in through Host, and @After stops it through Host, so each test
 * begins on MainActivity with fresh server state. Tests open screens through AppNavigator, submit
 * queries through searchFor and wait with runUntil. They then check the screen texts against the
 * server's JSON state, including the hashtag follows that the app changes.
 */
package uk.co.valroro.omd.jobs;

import android.app.AlertDialog;
import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.comment.ui.BaseSearchFragment;
import app.helpers.AppNavigator;
import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;
import uk.co.valroro.ui.common.LeftIconMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Ann signs in through the magic link and opens the search screens as the app opens them (AppNavigator). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class SearchJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own Host and its own server.
     */
    private final Host host = new Host();
    /**
     * Set in signIn before every test and read by stopServer after it.
     */
    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        // The server is started before sign-in, because signIn needs its state.
        server = StandInServer.start(app.getString(R.string.disciple_server));
        host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
    }

    @After
    public void stopServer() {
        // Runs after every test, failed ones included, and stops the server through Host.
        host.stopServer(server);
    }

    /** The search screen lists the groups the user can find; a tap opens the group's info. */
    @Test
    public void searchScreenListsGroups() {
        new AppNavigator((MainActivity) host.current).navigateToSearchHashtag();
        // Both groups listed means the search screen has loaded its results.
        assertTrue(host.runUntil(shown -> host.texts().contains("The Band") && host.texts().contains("General"), 10000));
        // host.row finds the row that holds this text, and the tap opens the group's info, which
        // is recognised by its text.
        host.row("The Band").performClick();
        assertTrue(host.runUntil(shown -> host.texts().contains("News from the band"), 10000));
    }

    /** Hashtags found by their start, the followed ones listed, one unfollowed from that list. */
    @Test
    public void searchesHashtagsAndUnfollowsOne() {
        new AppNavigator((MainActivity) host.current).navigateToSearchHashtag();
        // The followed list has loaded once synthpop shows, so the screen is ready for a query.
        assertTrue(host.runUntil(shown -> host.texts().stream().anyMatch(t -> t.contains("synthpop")), 10000));
        searchFor("#to");
        // "The Band" gone shows that the hashtag results replaced the group list and were not
        // added to it.
        assertTrue(host.runUntil(shown -> host.texts().stream().anyMatch(t -> t.contains("tour")) && !host.texts().contains("The Band"), 10000));

        // The row's text may hold more than the tag, so the first text containing synthpop is
        // looked up, only within the followed list.
        View followed = Host.withText(host.current.findViewById(R.id.followingRecycler), host.texts().stream().filter(t -> t.contains("synthpop")).findFirst().get());
        while (!(followed.getParent() instanceof RecyclerView)) followed = (View) followed.getParent();
        // The unfollow button sits inside the row reached by the climb above.
        followed.findViewById(R.id.btn_unfollow).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation names the tag, and only its positive button sends the unfollow.
        assertEquals("Unfollow #synthpop?", org.robolectric.Shadows.shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's follow list is empty after this one unfollow.
        assertTrue(host.runUntil(shown -> server.state().getAsJsonArray("hashtag_follows").size() == 0, 10000));
    }

    /**
     * A found hashtag's row opens the posts that carry it, as the server lists them for the tag; the
     * follow button of its wall follows the tag on the server, and, once agreed, unfollows it.
     */
    @Test
    public void aHashtagsRowShowsItsPosts() {
        new AppNavigator((MainActivity) host.current).navigateToSearchHashtag();
        assertTrue(host.runUntil(shown -> host.texts().stream().anyMatch(t -> t.contains("synthpop")), 10000));
        searchFor("#to");
        assertTrue(host.runUntil(shown -> host.texts().contains("#tour"), 10000));
        host.row("#tour").performClick();
        assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Rehearsals for the #tour start today"), 10000));
        // A post without the tag must not appear, which shows the list is filtered by the tag.
        assertFalse(host.texts().contains("Hello from Ann"));
        // Every post in the state is shown exactly when its text contains "#tour"; the text
        // doubles as the failure message.
        for (JsonElement post : server.state().getAsJsonArray("posts")) {
            String text = post.getAsJsonObject().get("text").getAsString();
            assertEquals(text, text.contains("#tour"), host.texts().contains(text));
        }

        // The state is read on every call, so each wait sees the latest follows.
        java.util.function.Supplier<String> follows = () -> server.state().getAsJsonArray("hashtag_follows").toString();
        TextView follow = host.current.findViewById(R.id.follow_unfollow_indicator);
        // The indicator shows the follow label once it is visible and the tag's state has loaded.
        assertTrue(host.runUntil(shown -> follow.isShown() && follow.getText().toString().equals(app.getString(R.string.hashtag_follow)), 10000));
        follow.performClick();
        // The quotes match the JSON string "tour" exactly, so a longer tag that contains tour
        // would not count.
        assertTrue(host.runUntil(shown -> follows.get().contains("\"tour\"") && follow.getText().toString().equals(app.getString(R.string.hashtag_unfollow)), 10000));
        follow.performClick();
        // Unfollowing asks for confirmation first; following did not.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unfollow #tour?", org.robolectric.Shadows.shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(shown -> !follows.get().contains("\"tour\"") && follow.getText().toString().equals(app.getString(R.string.hashtag_follow)), 10000));
        // The other followed tag is untouched by unfollowing tour.
        assertTrue(follows.get().contains("\"synthpop\""));
    }

    /** A #tag in a post on a group's wall opens the posts that carry the tag. */
    @Test
    public void aTagInAPostShowsItsPosts() {
        // Opens the General wall by its key.
        new AppNavigator((MainActivity) host.current).navigateToGroupWall("general", LeftIconMode.BACK);
        assertTrue(host.runUntil(shown -> host.texts().contains("Hello from Ann") && host.texts().contains("Rehearsals for the #tour start today"), 10000));
        // Host.withText searches the whole window for the view that shows the post.
        TextView post = (TextView) Host.withText(host.current.getWindow().getDecorView(), "Rehearsals for the #tour start today");
        // The post's text is a Spanned whose tags are clickable spans; this post has exactly one.
        ClickableSpan[] tags = ((Spanned) post.getText()).getSpans(0, post.getText().length(), ClickableSpan.class);
        assertEquals(1, tags.length);
        // The span's onClick is called directly with the post's view, which is what a tap on the
        // tag would do.
        tags[0].onClick(post);
        // The wall's own post gone while the tagged one stays marks the screen of the tag's posts.
        assertTrue(host.runUntil(shown -> !host.texts().contains("Hello from Ann") && host.texts().contains("Rehearsals for the #tour start today"), 10000));
    }

    /** Archive search lists the matching files of the archive's folders; a paid one that the user doesn't own is marked. */
    @Test
    public void searchesTheArchive() {
        new AppNavigator((MainActivity) host.current).navigateToSearchArchive();
        // A predicate that is always false runs the full second, so the archive screen settles
        // before the query.
        host.runUntil(shown -> false, 1000);
        // "e" matches "Stage photo" and "Liner notes" but not "Tour book", which has no e; the
        // checks below rely on that split.
        searchFor("e");
        assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Stage photo") && host.texts().contains("Liner notes"), 10000));
        assertFalse(host.texts().contains("Tour book"));
        // "Liner notes" is the paid file the user doesn't own, so its premium indicator is
        // visible; the indicator for "Stage photo" is gone.
        assertEquals(View.VISIBLE, host.row("Liner notes").findViewById(R.id.premium_indicator).getVisibility());
        assertEquals(View.GONE, host.row("Stage photo").findViewById(R.id.premium_indicator).getVisibility());
    }

    /** Types the query in the search screen's search field and submits it. */
    private void searchFor(String query) {
        // The current screen is the nav host's primary navigation fragment; the cast needs it to
        // be a BaseSearchFragment, and setQuery with true submits the query as well as typing it.
        Fragment screen = ((MainActivity) host.current).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        ((BaseSearchFragment) screen).getSearchView().setQuery(query, true);
    }
}
