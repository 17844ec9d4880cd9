/*
 * Robolectric tests that drive the app's group wall and post composer against a StandInServer,
 * checking both what the screen shows and the JSON the server keeps. Each test gets a fresh server
 * started in setUp, has host open the General wall, and stops the server afterwards, so no test
 * sees another's posts, likes or reports. A test clicks views, moves between activities with
 * startOnTop and backTo, and reads server.state() to check what was sent. It then polls the screen
 * through runUntil with a time limit in milliseconds. A condition that never holds makes runUntil
 * use its whole time as a pause.
 */
package uk.co.valroro.omd.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;
import uk.co.valroro.activity.GiphyActivity;
import uk.co.valroro.activity.PostOnWallActivity;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ann signs in through the magic link, opens the General group's wall as the app opens a group wall
 * (AppNavigator.navigateToGroupWall) and works with its posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class PostingJobsTest {

    /**
     * Used only to read string resources, such as the server addresses the app is built to call.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tracks the activity on screen as current and is shared by every step of a test.
     */
    private final Host host = new Host();
    private StandInServer server;

    @Before
    public void openGeneralWall() throws Exception {
        // Starts the server at the disciple_server address, so the app's requests reach it and its
        // state can be read back.
        server = StandInServer.start(app.getString(R.string.disciple_server));
        host.openGeneralWall(server);
    }

    @After
    public void stopServer() {
        // Stopping it after every test means the next test's setUp starts a server with fresh
        // state.
        host.stopServer(server);
    }

    /** From the wall's new post button: an empty post is refused; a text post goes to the server and shows on the wall. */
    @Test
    public void postsOnTheWall() {
        host.tapNewPost();
        // The controller handed back is the one below the new screen, as the later backTo(wall)
        // shows, while current becomes the composer.
        ActivityController<?> wall = host.startOnTop();
        assertTrue(host.current instanceof PostOnWallActivity);
        assertTrue(host.texts().contains("General"));

        // The count before posting is also the index the new post gets once appended: with 3 posts
        // it lands at get(3).
        int posts = server.state().getAsJsonArray("posts").size();
        View post = host.current.findViewById(R.id.post_button);
        // The button stays disabled while the text is empty, so the click below must send nothing.
        assertFalse(post.isEnabled());
        post.performClick();
        // The pause gives any request time to land before the count is compared.
        host.runUntil(shown -> false, 500);
        assertEquals(posts, server.state().getAsJsonArray("posts").size());

        ((TextView) host.current.findViewById(R.id.newPostText)).setText("Hi all, see you at the show");
        post.performClick();
        host.backTo(wall);
        JsonObject created = server.state().getAsJsonArray("posts").get(posts).getAsJsonObject();
        assertEquals("Hi all, see you at the show", created.get("text").getAsString());
        assertEquals("general", created.get("wall_key").getAsString());
        // Id 1 is the signed-in user, Ann, the same id checked for likes and poll votes.
        assertEquals(1, created.get("author_id").getAsLong());
        assertTrue(host.runUntil(shown -> host.texts().contains("Hi all, see you at the show"), 10000));
    }

    /**
     * A GIF picked in the GIF picker (Giphy, here the stand-in server by the giphy_server setting),
     * found by a search, goes into a new post.
     */
    @Test
    public void postsAGifPickedFromASearch() {
        host.tapNewPost();
        ActivityController<?> wall = host.startOnTop();
        host.current.findViewById(R.id.add_gif_button).performClick();
        // A second level: this controller is the composer, which the GIF picker returns to.
        ActivityController<?> composer = host.startOnTop();
        assertTrue(host.current instanceof GiphyActivity);
        // The picker's first RecyclerView in layout order is its grid of results.
        RecyclerView gifs = find(host.current.getWindow().getDecorView(), RecyclerView.class);
        // Waits for the trending GIFs to load, so the grid has items before the search.
        assertTrue(host.runUntil(shown -> gifs.getAdapter().getItemCount() > 0, 10000));

        find(host.current.getWindow().getDecorView(), EditText.class).setText("synth");
        // The picker searches once typing has paused for 400 ms.
        host.runUntil(shown -> false, 2500);
        // A RecyclerView creates no child views until laid out, so getChildAt(0) would be null
        // without this.
        Host.layOut(gifs);
        gifs.getChildAt(0).findViewById(R.id.image1).performClick();
        host.backTo(composer);
        assertEquals(1, ((RecyclerView) host.current.findViewById(R.id.image_container)).getAdapter().getItemCount());

        int posts = server.state().getAsJsonArray("posts").size();
        host.current.findViewById(R.id.post_button).performClick();
        host.backTo(wall);
        JsonObject created = server.state().getAsJsonArray("posts").get(posts).getAsJsonObject();
        // The first result of the "synth" search is the one tapped, so its id is the post's only
        // GIF id.
        assertEquals("synthdance", created.getAsJsonArray("gif_ids").get(0).getAsString());
        assertEquals(1, created.get("author_id").getAsLong());
    }

    /**
     * A post with a trending GIF and a link whose preview the composer shows: the server keeps the
     * GIF and the link's card with it, and after a pull the wall shows both.
     */
    @Test
    public void aPostsGifAndLinkShowOnTheWall() {
        JsonObject pages = new JsonObject();
        pages.addProperty("https://omd.example.org/tour", "<html><head><meta property=\"og:title\" content=\"OMD Tour 2027\"></head></html>");
        // Seeds a page whose og:title the composer's link preview should show when the link is
        // typed.
        server.state().add("web_pages", pages);
        host.tapNewPost();
        ActivityController<?> wall = host.startOnTop();
        host.current.findViewById(R.id.add_gif_button).performClick();
        ActivityController<?> composer = host.startOnTop();
        RecyclerView gifs = find(host.current.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(host.runUntil(shown -> gifs.getAdapter().getItemCount() > 0, 10000));
        Host.layOut(gifs);
        gifs.getChildAt(0).findViewById(R.id.image1).performClick();
        host.backTo(composer);
        ((TextView) host.current.findViewById(R.id.newPostText)).setText("Dates: https://omd.example.org/tour ");
        // The title appears in the composer's preview before anything is posted.
        assertTrue(host.runUntil(shown -> host.texts().contains("OMD Tour 2027"), 10000));

        host.current.findViewById(R.id.post_button).performClick();
        host.backTo(wall);
        // No count was taken before posting, so the new post is read as the last entry.
        JsonObject created = server.state().getAsJsonArray("posts").get(server.state().getAsJsonArray("posts").size() - 1).getAsJsonObject();
        assertEquals("https://omd.example.org/tour", created.getAsJsonArray("external_links").get(0).getAsJsonObject().get("canonical_url").getAsString());
        // The wall is refreshed so it reloads the post with its link card from the server.
        host.pullToRefresh((SwipeRefreshLayout) host.current.findViewById(R.id.swipe_refresh));
        assertTrue(host.runUntil(shown -> host.texts().contains("OMD Tour 2027"), 10000));
        View post = host.row("OMD Tour 2027");
        // Both the link card and the GIF's image container must be shown in the same row.
        assertEquals(View.VISIBLE, post.findViewById(R.id.post_link).getVisibility());
        assertEquals(View.VISIBLE, post.findViewById(R.id.single_image_container).getVisibility());
    }

    /**
     * Depth-first, pre-order search that checks root itself first, then children by index,
     * returning the first match or null if the tree has none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The author edits her post from its menu; the server keeps the new text and the wall shows it. */
    @Test
    public void editsAPost() {
        // Post 101, "Hello from Ann", is Ann's own, so its menu offers Edit and Delete; the pause
        // lets the popup show before an item is tapped.
        host.row("Hello from Ann").findViewById(R.id.post_dropdown_menu).performClick();
        host.runUntil(shown -> false, 1000);
        host.tapPopupItem("Edit");
        ActivityController<?> wall = host.startOnTop();
        TextView text = host.current.findViewById(R.id.newPostText);
        assertEquals("Hello from Ann", text.getText().toString());
        text.setText("Hello from Ann, edited");
        // The editor saves through the button with this id.
        host.current.findViewById(R.id.profile_save_button).performClick();
        host.backTo(wall);

        assertEquals("Hello from Ann, edited", post(101).get("text").getAsString());
        host.pullToRefresh((SwipeRefreshLayout) host.current.findViewById(R.id.swipe_refresh));
        // After a refresh the wall marks the edited text with " (Edited)".
        assertTrue(host.runUntil(shown -> host.texts().contains("Hello from Ann, edited (Edited)"), 10000));
    }

    /** Like and unlike change the count on the server and on screen; the likers list shows Ann. */
    @Test
    public void likesAndUnlikesAPostAndListsItsLikers() {
        // Post 103 starts with no likes, so one like shows as "1 like".
        host.row("Which song opens the tour?").findViewById(R.id.like_post_button).performClick();
        assertTrue(host.runUntil(shown -> host.texts().contains("1 like"), 10000));
        // Gson compares integral numbers by value, so JsonPrimitive(1) matches the stored id
        // whatever number type the server wrote.
        assertTrue(post(103).getAsJsonArray("liker_ids").contains(new com.google.gson.JsonPrimitive(1)));

        host.row("Which song opens the tour?").findViewById(R.id.like_count).performClick();
        // The likers screen is open once Ann is listed and the post text is gone.
        assertTrue(host.runUntil(shown -> host.texts().contains("Ann") && !host.texts().contains("Which song opens the tour?"), 10000));

        host.current.onBackPressed();
        assertTrue(host.runUntil(shown -> host.texts().contains("Which song opens the tour?"), 10000));
        host.row("Which song opens the tour?").findViewById(R.id.like_post_button).performClick();
        // The count label goes once the like is taken back, and the server's list must be empty
        // too.
        assertTrue(host.runUntil(shown -> !host.texts().contains("1 like"), 10000));
        assertEquals(0, post(103).getAsJsonArray("liker_ids").size());
    }

    /** Share asks the server for a share link and hands it to the system's share sheet. */
    @Test
    public void sharesAPost() {
        // Polls on wall-clock time for up to 10 s, running the main looper every 50 ms, until the
        // app starts an activity.
        host.row("Hello from Ann").findViewById(R.id.share_post_button).performClick();
        // The share sheet has no component of the app, so the looper runs here without following it.
        long end = System.currentTimeMillis() + 10000;
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
        // still read it.
        while (shadowOf(host.current).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(50);
        }
        // The server records one share link, made for post 101.
        JsonObject link = server.state().getAsJsonArray("post_share_links").get(0).getAsJsonObject();
        assertEquals(101, link.get("post_id").getAsLong());
        assertTrue(host.texts().contains("1 share"));
        Intent chooser = shadowOf(host.current).getNextStartedActivity();
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link.get("url").getAsString()));
    }

    /** Another user's post is reported with a reason from its menu. */
    @Test
    public void reportsAPost() {
        // Post 103 is another user's, so its menu offers Report.
        host.row("Which song opens the tour?").findViewById(R.id.post_dropdown_menu).performClick();
        host.runUntil(shown -> false, 1000);
        host.tapPopupItem("Report");
        // The report form is the latest dialog shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.report_popup_reason_text)).setText("Spam");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // has() is checked first because the reports array does not exist until the first report
        // arrives.
        assertTrue(host.runUntil(shown -> server.state().has("reports"), 10000));
        JsonObject report = server.state().getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals(103, report.get("reportable_id").getAsLong());
        assertEquals("Spam", report.get("reason").getAsString());
        assertTrue(host.runUntil(shown -> "Thanks, the post has been reported.".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** The author deletes her post from its menu: it leaves the server and the wall. */
    @Test
    public void deletesAPost() {
        host.row("Hello from Ann").findViewById(R.id.post_dropdown_menu).performClick();
        host.runUntil(shown -> false, 1000);
        host.tapPopupItem("Delete");
        assertTrue(host.runUntil(shown -> !host.texts().contains("Hello from Ann"), 10000));
        assertNull(post(101));
    }

    /** Muting a post's notifications from its menu, then unmuting them. */
    @Test
    public void mutesAndUnmutesAPost() {
        host.row("Which song opens the tour?").findViewById(R.id.post_dropdown_menu).performClick();
        host.runUntil(shown -> false, 1000);
        host.tapPopupItem("Mute notifications");
        // As with reports, the blocks array is missing until the first mute, so has() guards the
        // size check.
        assertTrue(host.runUntil(shown -> server.state().has("post_notification_blocks")
                && server.state().getAsJsonArray("post_notification_blocks").size() == 1, 10000));

        host.row("Which song opens the tour?").findViewById(R.id.post_dropdown_menu).performClick();
        host.runUntil(shown -> false, 1000);
        host.tapPopupItem("Unmute notifications");
        // The array exists after the mute, so only its size is checked.
        assertTrue(host.runUntil(shown -> server.state().getAsJsonArray("post_notification_blocks").size() == 0, 10000));
    }

    /** A vote in a poll is kept by the server, and the poll then shows its results. */
    @Test
    public void votesInAPoll() {
        host.row("Which song opens the tour?");
        // The poll answer is searched by its text across the whole window, not only the row.
        View answer = Host.withText(host.current.getWindow().getDecorView(), "Souvenir");
        assertNotNull(answer);
        answer.performClick();
        // One vote gives the chosen answer 100%; the text has two spaces between name and
        // percentage.
        assertTrue(host.runUntil(shown -> host.texts().contains("Souvenir  100%"), 10000));
        JsonObject vote = server.state().getAsJsonArray("poll_votes").get(0).getAsJsonObject();
        // The vote belongs to question 312 of the seeded poll and to user 1.
        assertEquals(312, vote.get("question_id").getAsLong());
        assertEquals(1, vote.get("user_id").getAsLong());
    }

    /**
     * Linear scan for the first post with this id; null when none has it, which deletesAPost uses
     * to prove removal.
     */
    private JsonObject post(long id) {
        for (JsonElement post : server.state().getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("id").getAsLong() == id) return post.getAsJsonObject();
        }
        return null;
    }

    /**
     * A picture chosen in the gallery from the composer goes into a new post: it goes up with the
     * server's upload credentials to S3 (the server's stand-in), the post holds it as its image, and
     * the post shows on the wall with its image.
     */
    @Test
    public void postsAnImagePickedInTheGallery() throws Exception {
        host.tapNewPost();
        ActivityController<?> wall = host.startOnTop();
        host.current.findViewById(R.id.addFromGallery).performClick();
        // Running the looper lets the click's activity start be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The pick goes out as a chooser whose inner intent asks for images.
        Intent pick = shadowOf(host.current).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // A 120 by 40 picture filled with blue, used to check the uploaded file later.
        File picture = Host.picture("banner.jpg", 120, 40, Color.BLUE);
        // Delivers the file's Uri as the gallery's result, as if the user had picked it.
        shadowOf(host.current).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(1, ((RecyclerView) host.current.findViewById(R.id.image_container)).getAdapter().getItemCount());

        int posts = server.state().getAsJsonArray("posts").size();
        ((TextView) host.current.findViewById(R.id.newPostText)).setText("Our new banner");
        host.current.findViewById(R.id.post_button).performClick();
        host.backTo(wall);
        JsonObject created = server.state().getAsJsonArray("posts").get(posts).getAsJsonObject();
        String url = created.getAsJsonArray("images").get(0).getAsJsonObject().getAsJsonObject("versions")
                .getAsJsonObject("original").get("base_url").getAsString();
        // The image URL must start with the app's s3_server address, so the upload went where the
        // app sends uploads.
        assertTrue(url, url.startsWith(app.getString(R.string.s3_server) + "/standin-uploads/uploads/1/"));
        // Host.uploaded decodes, from the server's state, the bytes stored at this URL.
        Bitmap stored = Host.uploaded(server.state(), url);
        assertEquals(120, stored.getWidth());
        // The centre pixel (60, 20) of 120 by 40 must still be mostly blue; the loose bounds allow
        // for JPEG loss.
        assertTrue(Color.blue(stored.getPixel(60, 20)) > 200 && Color.red(stored.getPixel(60, 20)) < 60);
        // The screen's texts are the failure message, to show what the wall held.
        assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Our new banner"), 10000));
        assertEquals(View.VISIBLE, host.row("Our new banner").findViewById(R.id.single_image_container).getVisibility());
    }
}
