package uk.co.valroro.omd.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.domain.music.albums.MusicAlbumsFragment;
import uk.co.valroro.domain.music.player.MusicPlayerActivity;
import uk.co.valroro.domain.music.player.service.MediaPlayerService3;
import uk.co.valroro.domain.music.trackview.MusicTrackFragment;
import uk.co.valroro.fragment.MusicServiceChooserFragment;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.valroro.omd.jobs.MainScreenJobsTest.shownScreen;

/**
 * Music jobs from the start: Ann signs in, opens the menu's Music section (the albums), an album's
 * tracks, plays a track through the player service, whose plays reach the server, and opens an
 * album kept on an outside service there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class MusicJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for every test, so each test gets a fresh Host and a fresh
     * services map.
     */
    private final Host host = new Host();
    private StandInServer server;
    /** The app's services, which the test runs as the system would (Robolectric runs none). */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server, and so the default state with no plays recorded yet.
        server = StandInServer.start(app.getString(R.string.disciple_server));
    }

    @After
    public void stopServer() {
        // Runs even when the test fails, so the next test can start a server on the same address.
        server.close();
    }

    /**
     * The Music section lists the server's albums (not its singles); a members' album stays shut to
     * Ann, who pays for nothing; an album opens on its tracks from the server.
     */
    @Test
    public void albumsAndAnAlbumsTracksFromTheServer() {
        MainActivity main = openMusic();
        // The server holds this single, but it must not appear among the albums.
        assertFalse(host.texts().contains("Loose Single"));

        host.row("Members Only").performClick();
        // Waits out the whole 300 ms, since the condition never holds. The tap on the members'
        // album must leave the albums screen in place.
        host.runUntil(shown -> false, 300);
        assertTrue(String.valueOf(shownScreen(main)), shownScreen(main) instanceof MusicAlbumsFragment);

        host.row("First Light").performClick();
        assertTrue(host.runUntil(shown -> shownScreen(main) instanceof MusicTrackFragment, 5000));
        // The expected names are collected from the server's tracks with album_id 501, so the test
        // follows the fixture instead of listing titles itself.
        assertTrue(host.texts().toString(), host.shows(trackNames(501).toArray(new String[0])));
        assertTrue(host.shows("First Light", "2026 The Band", "3 songs"));
    }

    /**
     * A tapped track plays in the player service, shown on the player and in the notification,
     * whose next, play/pause and previous actions drive the service; the panel's next button too.
     */
    @Test
    public void aTrackPlaysThroughThePlayerServiceAndItsNotification() throws Exception {
        MediaPlayerService3 player = playFirstTrack();
        assertEquals("1. Dawn", notificationTitle());

        // The player panel's next button moves from the first track, "Dawn", to the second,
        // "Noon". The notification title then carries the track number.
        host.current.findViewById(R.id.music_ffwd).performClick();
        assertTrue(host.runUntil(shown -> player.isPlaying() && "Noon".equals(player.currentTrack().getTitle()), 5000));
        assertEquals("2. Noon", notificationTitle());

        // The pending intent only records a service start, so the wait below calls
        // runStartedServices on every poll to deliver it.
        notificationAction(MediaPlayerService3.Companion.getACTION_PLAY_PAUSE()).send();
        assertTrue(host.runUntil(shown -> { runStartedServices(); return !player.isPlaying(); }, 5000));
        // Both the service and the presenter's model must report the pause, not only the service.
        assertFalse(player.getPresenter().getModel().isPlaying());

        notificationAction(MediaPlayerService3.Companion.getACTION_PREVIOUS()).send();
        assertTrue(host.runUntil(shown -> { runStartedServices(); return player.isPlaying() && "Dawn".equals(player.currentTrack().getTitle()); }, 5000));
        // Lets main-thread work that is due within the next second run before the shown title is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(host.runUntil(shown -> "Dawn".equals(shownTitle(shown)), 5000));
    }

    /**
     * The headset's media buttons reach the service through the receiver that it registers with its
     * remote control client: next skips one track (its key-down is not acted on), pause pauses.
     */
    @Test
    public void mediaButtonsSkipAndPauseThePlayingTrack() throws Exception {
        MediaPlayerService3 player = playFirstTrack();
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_DOWN);
        // Only the key-up acts, so this pair skips exactly one track, from "Dawn" to "Noon".
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.ACTION_UP);
        assertTrue(host.runUntil(shown -> player.isPlaying() && "Noon".equals(player.currentTrack().getTitle()), 5000));
        // The extra 300 ms would expose a second skip caused by the key-down; the title must still
        // be "Noon" afterwards.
        host.runUntil(shown -> false, 300);
        assertEquals("Noon", player.currentTrack().getTitle());
        assertEquals("2. Noon", notificationTitle());

        // Pausing needs only the key-up here.
        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.ACTION_UP);
        assertTrue(host.runUntil(shown -> !player.isPlaying(), 5000));
        assertFalse(player.getPresenter().getModel().isPlaying());
    }

    /** A track that plays is counted: the queue starts its task service, which posts the play to the server. */
    @Test
    public void trackPlaysReachTheServer() throws Exception {
        // The record is sent on AsyncTask's background executor, which this JVM shares with the test
        // classes before this one (a device starts a fresh process): this test gets its own.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        playFirstTrack();
        // Nothing is recorded for track 511 at the moment playback starts; the play reaches the
        // server only later.
        assertTrue(playsOf(511).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The budget is 20 seconds, and every poll delivers started service intents, because the
        // queue's task service is what posts the play.
        assertTrue(host.runUntil(shown -> { runStartedServices(); return !playsOf(511).isEmpty(); }, 20000));
        // user_id 1 is the signed-in user, and a size of 1 shows that one play is counted once,
        // not once per poll.
        assertEquals(1, playsOf(511).get(0).get("user_id").getAsLong());
        assertEquals(1, playsOf(511).size());
    }

    /**
     * An album kept on outside services asks once which service Ann uses, remembers Spotify and
     * opens the album there, then opens it there straight away the next time.
     */
    @Test
    public void theServiceChooserIsAskedOnceAndTheAlbumOpensThere() {
        MainActivity main = openMusic();
        host.row("Stream Edition").performClick();
        // Idling the main looper lets the chooser dialog show before its option is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View spotify = Host.withText(host.dialog().getWindow().getDecorView(), app.getString(R.string.music_service_spotify));
        assertNotNull(spotify);
        spotify.performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the second tap
        // sees only the activity started by that tap.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://open.spotify.com/album/stream-edition", opened.getDataString());
        host.runUntil(shown -> false, 300);

        host.row("Stream Edition").performClick();
        assertEquals("https://open.spotify.com/album/stream-edition", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap opens the album straight away, so no chooser fragment may be shown.
        for (Object shown : main.getSupportFragmentManager().getFragments()) assertFalse(shown instanceof MusicServiceChooserFragment);
    }

    /** Ann signed in, on the menu's Music section once it shows the server's albums. */
    private MainActivity openMusic() {
        // Reuses the main-screen test's helpers to sign in and open the menu tab, then taps the
        // "Music" entry.
        MainActivity main = MainScreenJobsTest.signedInMain(host, server);
        MainScreenJobsTest.tapTab(host, main, R.id.menu);
        host.tap("Music");
        assertTrue(String.valueOf(shownScreen(main)), host.runUntil(shown -> shownScreen(main) instanceof MusicAlbumsFragment, 5000));
        // The three albums must show before any test taps one of them.
        assertTrue(host.texts().toString(), host.shows("First Light", "Members Only", "Stream Edition"));
        return main;
    }

    /**
     * Opens the first album and taps its first track: the player screen binds the player service
     * (made ready as the system would make it), which plays the track (the device can decode the
     * tracks' streams).
     */
    private MediaPlayerService3 playFirstTrack() {
        // Every server track is registered with the shadow player before any track is set as a
        // data source. Durations are in seconds, so a duration of 180 gives 180000 ms, with no
        // preparation delay.
        for (JsonElement e : server.state().getAsJsonArray("music_tracks")) {
            JsonObject track = e.getAsJsonObject();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.get("file_url").getAsString()),
                    new ShadowMediaPlayer.MediaInfo(track.get("duration").getAsInt() * 1000, 0));
        }
        // The service is created and its binder registered before the player screen exists, so
        // that screen's bind finds it.
        MediaPlayerService3 player = service(MediaPlayerService3.class);
        MainActivity main = openMusic();
        host.row("First Light").performClick();
        assertTrue(host.shows("Dawn"));
        host.row("Dawn").performClick();
        // The wait needs both the player activity shown and the service playing, with up to 10
        // seconds for the album and the track to load.
        assertTrue(host.runUntil(shown -> shown instanceof MusicPlayerActivity && player.isPlaying(), 10000));
        assertEquals("Dawn", player.currentTrack().getTitle());
        assertTrue(host.runUntil(shown -> "Dawn".equals(shownTitle(shown)), 5000));
        return player;
    }

    /**
     * Returns null when the shown activity has no track title view, so polling on other screens
     * just keeps waiting.
     */
    private static String shownTitle(Activity shown) {
        TextView title = shown.findViewById(R.id.track_title);
        return title == null ? null : title.getText().toString();
    }

    private String notificationTitle() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 650; null when none is posted, which makes the
        // title null too.
        Notification shown = shadowOf(manager).getNotification(650);
        return shown == null ? null : String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** The pending intent that the notification's button for the action holds (it must exist). */
    private PendingIntent notificationAction(String action) {
        Intent intent = new Intent(app, MediaPlayerService3.class).setAction(action);
        // FLAG_NO_CREATE returns null unless a matching pending intent already exists, which needs
        // the same component, action and request code 0. The assertion therefore shows that the
        // notification created it.
        PendingIntent pending = PendingIntent.getService(app, 0, intent, PendingIntent.FLAG_NO_CREATE);
        assertNotNull(action, pending);
        return pending;
    }

    /** A media button as the system hands it on: the remote control client's intent, with the key event. */
    private void mediaButton(int keyCode, int action) throws PendingIntent.CanceledException {
        // The receiver's pending intent must already exist. At send, the fill-in intent adds the
        // key event extra to it.
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app, MediaPlayerService3.RemoteControlBroadcastReceiver.class));
        PendingIntent pending = PendingIntent.getBroadcast(app, 0, button, PendingIntent.FLAG_NO_CREATE);
        assertNotNull(pending);
        pending.send(app, 0, new Intent().putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
    }

    /**
     * Names of the server's tracks whose album_id matches, kept in server order.
     */
    private List<String> trackNames(long albumId) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("music_tracks")) {
            if (e.getAsJsonObject().get("album_id").getAsLong() == albumId) names.add(e.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    private List<JsonObject> playsOf(long trackId) {
        List<JsonObject> plays = new ArrayList<>();
        // Iterates under the state object's monitor, the same lock that the people tests hold
        // around their edits to server records.
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray("track_plays")) {
                if (e.getAsJsonObject().get("track_id").getAsLong() == trackId) plays.add(e.getAsJsonObject());
            }
        }
        return plays;
    }

    /**
     * The app's service of this class as the system keeps it: created on first use, its binder handed
     * to those that bind it.
     */
    @SuppressWarnings("unchecked")
    private <T extends Service> T service(Class<T> type) {
        // Controllers are keyed by class name, the same key that runStartedServices uses when it
        // delivers intents.
        ServiceController<T> controller = (ServiceController<T>) services.get(type.getName());
        if (controller == null) {
            controller = Robolectric.buildService(type).create();
            services.put(type.getName(), controller);
            // onBind is called once, when the service is created. The returned binder is
            // registered for the service's component so the app's bindService receives it. A null
            // binder registers nothing.
            IBinder binder = controller.get().onBind(new Intent(app, type));
            if (binder != null) shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), binder);
        }
        // Later calls return the same service instance, so a test and the app share one player.
        return controller.get();
    }

    /** Hands the intents that the app has started its services with to those services, as the system does. */
    private void runStartedServices() {
        Intent intent;
        // Each call to getNextStartedService consumes one recorded intent, so the loop ends once
        // every started intent has been handled once.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) continue; // implicit ones (Play billing) find no service here
            try {
                // Makes sure the target service exists and is bound before it receives its first
                // command.
                service(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Every delivery uses flags 0 and start id 1.
            services.get(intent.getComponent().getClassName()).withIntent(intent).startCommand(0, 1);
        }
    }
}
