package uk.co.valroro.omd.jobs;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.helpers.AppNavigator;
import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;
import uk.co.valroro.ui.common.LeftIconMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Ann signs in through the magic link, opens the General group's wall as the app opens a group wall
 * and, from her post's comments button, its comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class CommentsJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private StandInServer server;

    @Before
    public void openGeneralWall() throws Exception {
        server = StandInServer.start(app.getString(R.string.disciple_server));
        host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
        new AppNavigator((MainActivity) host.current).navigateToGroupWall("general", LeftIconMode.BACK);
        if (!host.runUntil(shown -> Host.withText(shown.getWindow().getDecorView(), "Hello from Ann") != null, 10000)) {
            throw new AssertionError("no wall: " + host.texts());
        }
    }

    @After
    public void stopServer() {
        // The app's calls still under way finish before the server goes, so that none of them
        // reaches the main looper of the next test.
        host.runUntil(shown -> false, 1500);
        server.close();
    }

    /** The post's comments show; an empty comment is not sent; a comment with a mention is. */
    @Test
    public void listsAndAddsACommentWithAMention() {
        openComments();
        assertTrue(host.texts().contains("Good to see you here, Ann"));
        View send = host.current.findViewById(R.id.add_comment_post_button);
        send.performClick();
        host.runUntil(shown -> false, 500);
        assertEquals(2, server.state().getAsJsonArray("comments").size());

        TextView input = host.current.findViewById(R.id.comment_text);
        input.setText("Thanks @Be");
        assertTrue(host.runUntil(shown -> host.texts().contains("@Ben"), 10000));
        host.row("@Ben").performClick();
        host.runUntil(shown -> false, 500);
        assertEquals("Thanks @Ben", input.getText().toString().trim());
        send.performClick();
        assertTrue(host.runUntil(shown -> server.state().getAsJsonArray("comments").size() == 3, 10000));
        JsonObject comment = server.state().getAsJsonArray("comments").get(2).getAsJsonObject();
        assertEquals(101, comment.get("commentable_id").getAsLong());
        assertEquals(2, comment.getAsJsonArray("mentions").get(0).getAsLong());
        assertTrue(host.runUntil(shown -> host.texts().stream().anyMatch(t -> t.startsWith("Thanks @Ben")), 10000));
    }

    /** A reply to Ben's comment goes under it on the server and shows in the thread. */
    @Test
    public void repliesToAComment() {
        openComments();
        host.row("Good to see you here, Ann").findViewById(R.id.btn_reply).performClick();
        host.runUntil(shown -> false, 500);
        ((TextView) host.current.findViewById(R.id.comment_text)).setText("Me too");
        host.current.findViewById(R.id.add_comment_post_button).performClick();
        assertTrue(host.runUntil(shown -> server.state().getAsJsonArray("comments").size() == 3, 10000));
        JsonObject reply = server.state().getAsJsonArray("comments").get(2).getAsJsonObject();
        assertEquals(401, reply.get("parent_id").getAsLong());
        assertTrue(host.runUntil(shown -> host.row("Good to see you here, Ann").findViewById(R.id.btn_view_replies).isShown(), 10000));
        host.row("Good to see you here, Ann").findViewById(R.id.btn_view_replies).performClick();
        assertTrue(host.runUntil(shown -> host.texts().contains("Me too"), 10000));
    }

    /** A like of a comment is counted by the server and on its row. */
    @Test
    public void likesAComment() {
        openComments();
        host.row("Good to see you here, Ann").findViewById(R.id.like_comment_button).performClick();
        assertTrue(host.runUntil(shown -> comment(401).has("liker_ids") && comment(401).getAsJsonArray("liker_ids").size() == 1, 10000));
        assertTrue(host.runUntil(shown -> "1".equals(((TextView) host.row("Good to see you here, Ann").findViewById(R.id.likes_count)).getText().toString()), 10000));

    }

    /** Ben's comment is reported with a reason from its menu. */
    @Test
    public void reportsAComment() {
        openComments();
        host.row("Good to see you here, Ann").findViewById(R.id.post_dropdown_icon).performClick();
        host.tapPopupItem("Report");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.report_popup_reason_text)).setText("Rude");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(shown -> server.state().has("reports"), 10000));
        JsonObject report = server.state().getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("Comment", report.get("reportable_type").getAsString());
        assertEquals(401, report.get("reportable_id").getAsLong());
        assertTrue(host.runUntil(shown -> "Thanks, the comment has been reported.".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** Ann deletes her own comment from its menu: it leaves the server and the list. */
    @Test
    public void deletesOwnComment() {
        openComments();
        host.row("Thanks, glad to be here").findViewById(R.id.post_dropdown_icon).performClick();
        host.tapPopupItem("Delete");
        assertTrue(host.runUntil(shown -> !host.texts().contains("Thanks, glad to be here"), 10000));
        assertNull(comment(402));
    }

    /** Opens the comments of Ann's post from its comments button on the wall. */
    private void openComments() {
        host.row("Hello from Ann").findViewById(R.id.comment_button).performClick();
        if (!host.runUntil(shown -> host.texts().contains("Thanks, glad to be here")
                && shown.findViewById(R.id.add_comment_post_button) != null, 10000)) throw new AssertionError("no comments: " + host.texts());
    }

    private JsonObject comment(long id) {
        for (JsonElement comment : server.state().getAsJsonArray("comments")) {
            if (comment.getAsJsonObject().get("id").getAsLong() == id) return comment.getAsJsonObject();
        }
        return null;
    }
}
