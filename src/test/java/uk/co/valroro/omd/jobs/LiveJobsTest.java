package uk.co.valroro.omd.jobs;

import android.app.Activity;
import android.os.Looper;
import java.time.Duration;
import net.lanvarel.nanoStream.util.NsxEvent;
import org.robolectric.android.controller.ActivityController;
import uk.co.valroro.activity.PostOnWallActivity;
import uk.co.valroro.dialog.BandwidthDialogFragment;
import uk.co.valroro.domain.livechat.ArtistBroadcastActivity;
import static org.robolectric.Shadows.shadowOf;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helpers.AppNavigator;
import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.domain.livechat.ExoPlayerFragment2;
import uk.co.valroro.domain.livechat.ViewLiveStreamFragment;
import uk.co.valroro.omd.Host;
import uk.co.valroro.fragment.PostOnLiveStreamFragment;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Watching a live stream: the stream's state arrives on the control channel of the PubNub stand-in
 * (the app names it "omd_control_v2"), the player stand-in plays the stream's HLS playlist from the
 * configuration's livestreaming_urls, and the live chat goes through the server's chat sessions.
 * Watching and chatting are for subscribers: a test that needs one makes Ann one on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    private static final String CONTROL = "omd_control_v2";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A stream about to begin shows the banner; its tap opens the live screen, where a free user is
     * offered going premium: the server opens no chat session for her, and writing a comment asks
     * her to subscribe.
     */
    @Test
    public void theLiveBannerOpensTheLiveScreenWhereAFreeUserIsKeptOut() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = signedIn(server);
            View banner = host.current.findViewById(R.id.live_stream_banner);
            assertEquals(View.GONE, banner.getVisibility());

            server.pubnub().publish(CONTROL, JsonParser.parseString("{\"action\":\"BeginStream\"}"));
            assertTrue(host.runUntil(shown -> banner.getVisibility() == View.VISIBLE
                    && host.texts().contains(app.getString(R.string.live_stream_banner)), 10000));
            host.current.findViewById(R.id.live_stream_text).performClick();
            assertTrue(host.runUntil(shown -> liveScreen(host) != null && banner.getVisibility() == View.GONE, 10000));

            View write = host.current.findViewById(R.id.write_comment);
            assertTrue(host.runUntil(shown -> write.isEnabled() && host.current.findViewById(R.id.premium_label).isShown(), 10000));
            assertFalse(server.state().has("chat_sessions"));
            write.performClick();
            assertTrue(host.runUntil(shown -> host.dialog() != null && host.dialog().isShowing()
                    && host.dialog().findViewById(R.id.buttonStartTrial) != null, 5000));
        }
    }

    /** For a subscriber, the stream that goes live plays: the player reads its playlist from the server. */
    @Test
    public void aLiveStreamPlaysForASubscriber() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            JsonObject stream = addLiveStream(server, "gig1");
            Host host = signedInSubscriber(server);
            new AppNavigator((MainActivity) host.current).navigateToLiveStream();
            // the live screen's own subscriptions made (its chat channel the last), so the app polls on
            assertTrue(host.runUntil(shown -> liveScreen(host) != null && player(host) != null && server.pubnub().listening(CONTROL)
                    && server.pubnub().listening("omd_chat"), 10000));
            assertFalse(player(host).isPlaying());

            server.pubnub().publish(CONTROL, JsonParser.parseString("{\"action\":\"Streaming\",\"stream_id\":\"gig1\"}"));
            assertTrue(host.runUntil(shown -> player(host).isPlaying(), 10000));
            assertTrue(stream.get("segments_served").getAsInt() >= 1);
        }
    }

    /**
     * A subscriber's live chat: the screen opens a chat session on the server and pings it; the
     * comment dialog sends only some text, also after the device turns, and the message sent comes
     * back on the chat channel and shows in the chat.
     */
    @Test
    public void aSubscriberChatsOnTheLiveScreen() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = signedInSubscriber(server);
            new AppNavigator((MainActivity) host.current).navigateToLiveStream();
            assertTrue(host.runUntil(shown -> liveScreen(host) != null && shown.findViewById(R.id.write_comment).isEnabled()
                    && server.pubnub().listening("omd_chat")
                    && server.state().has("chat_sessions")
                    && session(server).get("pings").getAsInt() >= 1, 10000));
            assertEquals(1, session(server).get("user_id").getAsInt());

            host.current.findViewById(R.id.write_comment).performClick();
            assertTrue(host.runUntil(shown -> host.dialog() instanceof AlertDialog && host.dialog().isShowing(), 5000));
            // The device turns while the dialog is open: it comes back, and still sends.
            android.app.Dialog before = host.dialog();
            host.rotate();
            android.app.Dialog[] again = new android.app.Dialog[1];
            assertTrue(host.runUntil(shown -> liveScreen(host) != null
                    && (again[0] = ((androidx.fragment.app.DialogFragment) liveScreen(host).getChildFragmentManager()
                            .findFragmentByTag(PostOnLiveStreamFragment.TAG)).getDialog()) != before && again[0].isShowing(), 5000));
            AlertDialog dialog = (AlertDialog) again[0];
            View send = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            EditText text = dialog.findViewById(R.id.live_stream_comment_text);
            text.setText("   ");
            assertFalse(send.isEnabled());
            text.setText("What a show!");
            send.performClick();

            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("What a show!") && !dialog.isShowing(), 10000));
            JsonObject sent = server.state().getAsJsonArray("live_chat_messages").get(0).getAsJsonObject();
            assertEquals("What a show!", sent.get("content").getAsString());
            assertEquals(session(server).get("id"), sent.get("chat_session_id"));
        }
    }

    /**
     * An artist goes live from the post composer: the go-live check finds nobody else streaming, the
     * broadcast screen creates the live stream on the server and tests the connection (an upload to
     * the test host, then a test stream, whose rate the device's encoder reports), and standby, live
     * and stop go out on the control channel; the stream comes back to the composer. The composer
     * opens from the General wall's new post button.
     */
    @Test
    public void anArtistBroadcastsLive() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host.user(server.state(), "ann@example.org").addProperty("role", "artist");
            Host host = signedIn(server);
            host.tap("General");
            host.tapNewPost();
            host.startOnTop();
            host.current.findViewById(R.id.go_live_button).performClick();
            ActivityController<? extends Activity> composer = startedOnTop(host);
            ArtistBroadcastActivity broadcast = (ArtistBroadcastActivity) host.current;

            assertTrue(host.runUntil(shown -> server.state().has("livestreams") && bandwidthTest(broadcast) != null, 10000));
            JsonObject stream = server.state().getAsJsonArray("livestreams").get(0).getAsJsonObject();
            assertEquals("general", stream.get("group_key").getAsString());
            assertEquals(1, stream.get("user_id").getAsInt());
            assertEquals(stream.get("publishing_url").getAsString(), ArtistBroadcastActivity.Companion.getStreamName());

            // The upload pretest reaches the test host; the test stream starts 3 s after it.
            assertTrue(host.runUntil(shown -> bandwidthTest(broadcast).streamSubscription != null, 10000));
            assertTrue(host.runUntil(shown -> uploaded(server) == 10 * (384 * 1024 / 10), 5000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            for (int i = 0; i < 12 && bandwidthTest(broadcast) != null; i++) {
                BandwidthDialogFragment test = bandwidthTest(broadcast);
                int samples = test.sampleCount;
                test.streamer.nanoStream.settings.getEventListener().onNanostreamEvent(new NsxEvent(2, 0, 2_048_000, 0, 60_000, 0));
                host.runUntil(shown -> bandwidthTest(broadcast) == null || test.sampleCount > samples, 3000);
            }
            assertTrue(host.runUntil(shown -> bandwidthTest(broadcast) == null && broadcast.getCameraStandbyButton().isShown(), 5000));

            broadcast.getCameraStandbyButton().performClick();
            assertTrue(host.runUntil(shown -> controlMessages(server, "PreparingStream").size() >= 1 && broadcast.getCameraLiveButton().isShown(), 10000));
            assertEquals(stream.get("id").getAsString(), controlMessages(server, "PreparingStream").get(0).get("stream_id").getAsString());

            broadcast.getCameraLiveButton().performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue(host.runUntil(shown -> controlMessages(server, "BeginStream").size() >= 1 && broadcast.getGlowingLiveIndicator().isShown(), 10000));

            broadcast.getCameraStopButton().performClick();
            assertTrue(host.runUntil(shown -> controlMessages(server, "FinishedStream").size() >= 1, 10000));
            host.backTo(composer);
            assertTrue(host.current instanceof PostOnWallActivity);
            assertEquals(1, ((PostOnWallActivity) host.current).mediaAdapter.getItemCount());
        }
    }

    /** While another broadcaster's app is on the live stream's presence channel, going live is refused. */
    @Test
    public void goingLiveIsRefusedWhileAnotherStreams() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host.user(server.state(), "ann@example.org").addProperty("role", "artist");
            Host host = signedIn(server);
            java.net.HttpURLConnection other = (java.net.HttpURLConnection) new java.net.URL("http://" + app.getString(R.string.pubnub_origin)
                    + "/v2/presence/sub-key/sub-standin/channel/omd_presence/heartbeat?uuid=ben-phone&heartbeat=300").openConnection();
            assertEquals(200, other.getResponseCode());
            host.tap("General");
            host.tapNewPost();
            host.startOnTop();
            host.current.findViewById(R.id.go_live_button).performClick();
            assertTrue(host.runUntil(shown -> host.dialogTexts().contains("There is currently another user streaming or about to stream"), 10000));
            assertTrue(host.current instanceof PostOnWallActivity);
            assertFalse(server.state().has("livestreams"));
        }
    }

    /** Runs the app until the current activity starts another for a result, and starts that on top. */
    private static ActivityController<? extends Activity> startedOnTop(Host host) {
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(host.current).peekNextStartedActivity() == null) {
            assertTrue(host.texts() + " " + host.dialogTexts(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return host.startOnTop();
    }

    /** The bytes that the connection test's upload host has received. */
    private static long uploaded(StandInServer server) {
        synchronized (server.state()) {
            return server.state().has("upload_test_bytes") ? server.state().get("upload_test_bytes").getAsLong() : 0;
        }
    }

    private static BandwidthDialogFragment bandwidthTest(ArtistBroadcastActivity broadcast) {
        return (BandwidthDialogFragment) broadcast.getSupportFragmentManager().findFragmentByTag("bandwidth");
    }

    /** The control channel's messages of this action, as the viewers' apps read them. */
    private static java.util.List<JsonObject> controlMessages(StandInServer server, String action) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement message : server.pubnub().messages(CONTROL)) {
            if (message.isJsonObject() && message.getAsJsonObject().has("action")
                    && action.equals(message.getAsJsonObject().get("action").getAsString())) found.add(message.getAsJsonObject());
        }
        return found;
    }

    /** Ann signed in, on the main screen, whose app listens on the live stream's control channel. */
    private Host signedIn(StandInServer server) {
        Host host = new Host();
        host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
        assertTrue(host.runUntil(shown -> server.pubnub().listening(CONTROL), 10000));
        return host;
    }

    /** As signedIn, with Ann a subscriber on the server (a paid state that only this test sets). */
    private Host signedInSubscriber(StandInServer server) {
        Host.user(server.state(), "ann@example.org").addProperty("subscription_status", "active");
        return signedIn(server);
    }

    /** A stream that the broadcaster has made live on the server. */
    private static JsonObject addLiveStream(StandInServer server, String streamId) {
        JsonObject stream = new JsonObject();
        stream.addProperty("id", 1);
        stream.addProperty("stream_id", streamId);
        stream.addProperty("state", "live");
        JsonArray streams = new JsonArray();
        streams.add(stream);
        server.state().add("livestreams", streams);
        return stream;
    }

    private static JsonObject session(StandInServer server) {
        JsonArray sessions = server.state().getAsJsonArray("chat_sessions");
        return sessions.get(sessions.size() - 1).getAsJsonObject();
    }

    private static ViewLiveStreamFragment liveScreen(Host host) {
        Fragment top = Host.shownFragment(host.current);
        return top instanceof ViewLiveStreamFragment && top.isResumed() ? (ViewLiveStreamFragment) top : null;
    }

    private static ExoPlayerFragment2 player(Host host) {
        ViewLiveStreamFragment screen = liveScreen(host);
        return screen == null ? null : (ExoPlayerFragment2) screen.getChildFragmentManager().findFragmentById(R.id.live_player_fragment);
    }
}
