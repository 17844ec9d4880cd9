/*
 * Robolectric tests in which the result of a job reaches the app over PubNub, not in the reply to
 * its own request. Each test starts StandInServer and signs in through Host, then causes a change
 * the app learns of on a channel: Ben's message posted over HTTP with his own session, or a link
 * preview the server builds from page HTML put in its state. The tests wait until the app listens
 * on the expected channel or the card appears, act, then check both the screen and what was
 * published.
 */
package uk.co.valroro.omd.jobs;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.helpers.AppNavigator;
import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.activity.PostOnWallActivity;
import uk.co.valroro.domain.friendsandmessages.ChatFragment;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs whose results arrive on PubNub (here the stand-in that the stand-in server starts beside it, at
 * R.string.pubnub_origin): Ann signs in through the app's magic-link screens; what others do reaches
 * her screens without a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** In Ann's chat with Ben, the message that Ben sends shows up: the server tells her app on its updates channel. */
    @Test
    public void aMessageFromTheOtherUserShowsInTheOpenChat() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // Seeds the conversation with Ben whose "Hello Ann" message the list shows.
            Host.addConversationWithBen(server);
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            // Opens the friends and messages screen the way the app's own navigation does.
            new AppNavigator((FragmentActivity) host.current).navigateToFriendsAndMessages(0);
            assertTrue(host.runUntil(shown -> host.texts().contains("Hello Ann"), 10000));
            // findViewById returns the first participants view, and row climbs from it to its list
            // row, which takes the tap.
            row(host.current.findViewById(R.id.participants)).performClick();
            // The wait includes the app listening on omd_updates_1, because a message sent before
            // that would be published to no one and never show.
            assertTrue(host.runUntil(shown -> Host.shownFragment(host.current) instanceof ChatFragment && host.texts().contains("Hello Ann")
                    && server.pubnub().listening("omd_updates_1"), 10000));

            // 200 means the server took the message; another code comes back as a number and not
            // as an exception, since only getResponseCode is read.
            assertEquals(200, sendAsBen(server, "Are you coming tonight?"));
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Are you coming tonight?"), 10000));
            // The newest message is Ben's; it goes to user 1, the number that ends the updates
            // channel's name.
            JsonObject sent = last(server.state().getAsJsonArray("messages"));
            assertEquals(1, sent.get("recipient_id").getAsLong());
            // What went out on the channel is the new message's id as a string.
            assertEquals(sent.get("id").getAsString(), server.pubnub().messages("omd_updates_1").get(0).getAsString());
        }
    }

    /**
     * A link typed in a new post (from the General wall's new post button) gets its preview card,
     * which the server makes from the page and publishes on the link's channel; words that are no
     * link get none. The post goes to the server with its link and shows on the wall.
     */
    @Test
    public void aLinkInANewPostShowsItsPreview() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // Maps the URL to the page HTML the server reads for the preview; its og:title is the
            // text the card must show.
            JsonObject pages = new JsonObject();
            pages.addProperty("https://omd.example.org/tour", "<html><head><title>Tour</title>"
                    + "<meta property=\"og:title\" content=\"OMD Tour 2027\"><meta property=\"og:url\" content=\"https://omd.example.org/tour\">"
                    + "</head><body>Dates</body></html>");
            server.state().add("web_pages", pages);
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            host.tap("General");
            host.tapNewPost();
            // startOnTop brings up the post screen the tap started; the controller it returns is
            // kept as wall and given to backTo after posting.
            ActivityController<?> wall = host.startOnTop();
            assertTrue(host.current instanceof PostOnWallActivity);
            ViewGroup card = ((PostOnWallActivity) host.current).linkPreview;
            TextView text = host.current.findViewById(R.id.newPostText);

            text.setText("see you there ");
            // A predicate that is always false makes runUntil run the full second, so a preview
            // has time to come before the test asserts there is none.
            host.runUntil(shown -> false, 1000);
            assertEquals(0, card.getChildCount());

            // The link is followed by a space, as when the next word is about to be typed.
            text.setText("see you there https://omd.example.org/tour ");
            assertTrue(host.texts().toString(), host.runUntil(shown -> card.getChildCount() == 1 && host.texts().contains("OMD Tour 2027"), 10000));
            // Reads the first message published on the channel that previewChannel names for this
            // URL.
            JsonElement published = server.pubnub().messages(previewChannel("https://omd.example.org/tour")).get(0);
            assertEquals("OMD Tour 2027", published.getAsJsonObject().getAsJsonObject("external_link")
                    .getAsJsonObject("og_metadata").get("title").getAsString());

            host.current.findViewById(R.id.post_button).performClick();
            host.backTo(wall);
            // The stored text keeps the trailing space exactly as it was typed.
            assertEquals("see you there https://omd.example.org/tour ", last(server.state().getAsJsonArray("posts")).get("text").getAsString());
            // The wall's post is matched by its start, so the shown text need not keep the
            // trailing space.
            assertTrue(host.runUntil(shown -> host.texts().stream().anyMatch(t -> t.startsWith("see you there https://omd.example.org/tour")), 10000));
        }
    }

    /** The channel of a link's preview, as the app names it: the prefix, then the MD5 of the url. */
    private static String previewChannel(String url) throws Exception {
        // The MD5 of the URL's UTF-8 bytes, 16 bytes long.
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the bytes as unsigned, and %032x pads to 32 hex digits,
        // so a digest whose first byte is 0x0f still gives a name starting with "0f".
        return "omd_external_link_requests." + String.format("%032x", new java.math.BigInteger(1, digest));
    }

    /** Ben sends the message in conversation 1 through the server's endpoint, with a session of his. */
    private int sendAsBen(StandInServer server, String content) throws Exception {
        // A new session for Ben; its secret id and secret go in the two headers below, which tie
        // the request to him.
        JsonObject token = server.createSession("ben@example.org");
        HttpURLConnection http = (HttpURLConnection) new URL(app.getString(R.string.disciple_server) + "/api/v1/conversations/1/messages").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("X-Secret-Id", token.get("secret_id").getAsString());
        http.setRequestProperty("X-Secret", token.get("secret").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        // Closing the stream ends the request body before the response code is read.
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try {
            // getResponseCode sends the request and returns an error status as its number, not as
            // an exception.
            return http.getResponseCode();
        } finally {
            // Disconnects after the code is read, whatever the code was.
            http.disconnect();
        }
    }

    /** The list row that holds the view, which takes the row's taps. */
    private static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        // The view must lie inside a RecyclerView; the climb stops at the child directly under the
        // list, which is the row.
        return view;
    }

    /**
     * Precondition: records must not be empty, since get(-1) on an empty array throws.
     */
    private static JsonObject last(JsonArray records) {
        return records.get(records.size() - 1).getAsJsonObject();
    }
}
