package uk.co.valroro.omd.jobs;

import android.app.Application;
import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Collectors;

import app.data.GcmRegistrar;
import app.helpers.AppNavigator;
import standin.SyslogListener;
import uk.co.valroro.activity.startup.PrePayWallActivity;
import uk.co.valroro.analytics.AnalyticsDbHelper;
import uk.co.valroro.analytics.AnalyticsEvent;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.omd.JobSystem;
import uk.co.valroro.omd.PlayServicesOnDevice;
import uk.co.valroro.ui.common.LeftIconMode;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.activity.startup.StartupActivity;
import uk.co.valroro.omd.Host;
import uk.co.valroro.domain.livechat.ViewLiveStreamFragment;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric serves the Android framework here, which lets the tests advance the main looper's
 * clock and read shadows of notifications, pending intents and scheduled tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * The test application, used for resources, broadcasts and system services in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A push delivered while the app is in the background shows its notification; tapping it opens the start, which routes to the linked screen. */
    @Test
    public void pushShowsItsNotificationWhoseTapOpensTheLinkedScreen() throws Exception {
        // The server listens on the address the app itself calls, so the app's requests reach it;
        // try-with-resources closes it even when an assertion fails.
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            // Leaving first puts the app in the background, so the push arrives as it would for an
            // app that is not showing.
            host.leave();

            // The receive action with the package as category targets the app's push receiver;
            // "message" becomes the notification text and "dm" carries the JSON path to open.
            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .addCategory(app.getPackageName())
                    .putExtra("message", "New events are on")
                    .putExtra("dm", "{\"path\":\"/events\"}");
            app.sendBroadcast(push);
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The condition ignores its argument and polls the notification manager's shadow until
            // at least one notification is posted, for up to 10000 ms.
            assertTrue(host.runUntil(shown -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10000));
            List<Notification> shown = shadowOf(notifications).getAllNotifications();
            Notification notification = shown.get(0);
            assertEquals("New events are on", shadowOf(notification).getContentText().toString());

            // The saved intent is the one the notification's pending intent would fire; its target
            // being StartupActivity shows a tap goes through the start screen rather than straight
            // to the linked one.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(StartupActivity.class.getName(), tap.getComponent().getClassName());
            host.start(tap);
            // Both parts must hold: the main screen is showing and its navigation sits on the
            // events destination; on failure the message names the current activity.
            assertTrue(String.valueOf(host.current), host.runUntil(screen -> screen instanceof MainActivity && destination(screen) == R.id.eventsFragment, 20000));
            host.stopServer(server);
        }
    }

    /**
     * A link on the app's link host opens the app at the start, which routes a signed-in user to the
     * linked screen; so does a link that reaches the start while it is still loading.
     */
    @Test
    public void linkOnTheAppsHostOpensTheLinkedScreen() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            host.leave();

            // BROWSABLE plus the app's package limit resolution to this app's activities that
            // accept web links.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + app.getString(R.string.linkhost) + "/events"))
                    .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
            // With flags 0 this checks the manifest's filter for the link host resolves to
            // StartupActivity.
            ResolveInfo opens = app.getPackageManager().resolveActivity(link, 0);
            assertEquals(StartupActivity.class.getName(), opens.activityInfo.name);
            // Naming the class makes the intent explicit, so the start runs as the resolved
            // activity.
            host.start(link.setClassName(app, opens.activityInfo.name));
            assertTrue(String.valueOf(host.current), host.runUntil(screen -> screen instanceof MainActivity && destination(screen) == R.id.eventsFragment, 20000));

            host.leave();
            // The launch and the delivery both happen while the server state's monitor is held,
            // and the wait for the events screen comes only after it is released; this ordering
            // covers the case of a link reaching the start while it is still loading.
            synchronized (server.state()) {
                host.launch();
                host.deliver(link);
            }
            assertTrue(String.valueOf(host.current), host.runUntil(screen -> screen instanceof MainActivity && destination(screen) == R.id.eventsFragment, 20000));
            host.stopServer(server);
        }
    }

    /**
     * Push registration as the main screen asks for it: without Play services on the device nothing
     * is registered; with them, the device's token goes to the server, and while the server can't be
     * reached the registrar tries again after its back-off, until the token is there.
     */
    @Test
    @Config(shadows = PlayServicesOnDevice.class)
    public void pushRegistrationSendsTheDeviceTokenRetryingWhileTheServerIsAway() throws Exception {
        // The host outlives the first server, so it is created outside that server's try block.
        Host host = new Host();
        try (StandInServer first = StandInServer.start(app.getString(R.string.disciple_server))) {
            host.signIn(first.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            // The condition is never met, so this just lets the app run for a full second, giving
            // any registration time to reach the server.
            host.runUntil(shown -> false, 1000);
            assertFalse(first.state().has("device_tokens"));
            host.leave();
        }
        // Play services appear only from here on, so the part above ran without them; the first
        // server is already closed, so the next attempt cannot reach any server.
        PlayServicesOnDevice.install(app);
        host.launch();
        GcmRegistrar registrar = ((MainActivity) runUntilMain(host)).gcmManager;
        Looper main = Looper.getMainLooper();
        // The attempt fails (no server) and the retry waits for the back-off of a minute.
        assertTrue(host.runUntil(shown -> registrar.regId != null
                && shadowOf(main).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() >= 59_000, 20000));
        // The failed attempt stores no registration id.
        assertEquals("", GcmRegistrar.getPreferences(app).getString("registration_id", ""));

        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // A fresh session on the new server is saved as the app's token, so the retry's
            // request carries credentials that server knows.
            JsonObject session = server.createSession("ann@example.org");
            new AuthenticationToken(session.get("secret_id").getAsString(), session.get("secret").getAsString(),
                    session.get("refresh_token").getAsString()).save(app);
            // Advancing the main looper 61 seconds passes the one-minute back-off, so the delayed
            // retry runs.
            shadowOf(main).idleFor(Duration.ofSeconds(61));
            assertTrue(host.runUntil(shown -> server.state().has("device_tokens")
                    && !GcmRegistrar.getPreferences(app).getString("registration_id", "").isEmpty(), 20000));
            JsonObject token = server.state().getAsJsonArray("device_tokens").get(0).getAsJsonObject();
            assertEquals(1, token.get("user_id").getAsLong());
            assertEquals(GcmRegistrar.getPreferences(app).getString("registration_id", null), token.get("token").getAsString());
            // After the single failure the back-off stands at 120000 ms, twice the minute waited
            // before the retry.
            assertEquals(120000, registrar.backoffMillis);
            host.stopServer(server);
        }
    }

    /**
     * Each type of link on the app's link host opens its screen (events, the first, is above), and a
     * push whose link is a web address opens it in the app's web view.
     */
    @Test
    public void eachTypeOfLinkOpensItsScreen() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            // Each row pairs a link path with the expected screen: an Integer navigation
            // destination, or an activity class for screens outside the main one; an unknown path
            // ends on the same destination as /landingsection.
            Object[][] links = {
                    {"/live", R.id.viewLiveStreamFragment},
                    {"/posts/101", R.id.commentsFragment},
                    {"/walls/general", R.id.groupFragment},
                    {"/fanwalls/general", R.id.groupFragment},
                    {"/groups/general", R.id.groupFragment},
                    {"/hashtags/tour", R.id.groupFragment},
                    {"/immersive/general", R.id.wallPagerImmersiveFragment},
                    {"/purchases/premium", PrePayWallActivity.class},
                    {"/profile", R.id.accountFragment},
                    {"/music", R.id.musicPagerFragment},
                    {"/music/501", R.id.musicTrackFragment},
                    {"/archive/allcontent", R.id.archiveFolderFragment},
                    {"/events/301", R.id.eventViewFragment},
                    {"/friends", R.id.friendsAndMessagesFragment},
                    {"/friends/2", R.id.friendProfileFragment},
                    {"/messages", R.id.friendsAndMessagesFragment},
                    {"/articles/501", R.id.articleFragment},
                    {"/users/2", R.id.friendProfileFragment},
                    {"/groupdashboard", R.id.groupsFragment},
                    {"/landingsection", R.id.homeGroupsFragment},
                    {"/nowhere", R.id.homeGroupsFragment},
            };
            // Failures are collected rather than asserted one by one, so a single run reports
            // every link that lands wrong.
            List<String> failed = new ArrayList<>();
            for (Object[] link : links) {
                // Unlike the https link above, these use http and name StartupActivity directly,
                // so only the start's routing is tested.
                host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + app.getString(R.string.linkhost) + link[0]))
                        .setClassName(app, StartupActivity.class.getName()));
                // describe records where the link landed, e.g. "MainActivity homeGroupsFragment".
                if (!host.runUntil(screen -> opened(screen, link[1]), 20000)) failed.add(link[0] + " -> " + describe(host.current));
            }
            assertTrue(String.valueOf(failed), failed.isEmpty());

            host.leave();
            // Here the "dm" path is a full web address rather than a path on the link host.
            app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                    .putExtra("message", "The tour page").putExtra("dm", "{\"path\":\"https://example.org/tour\"}"));
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(host.runUntil(shown -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10000));
            // Starting the notification's saved intent stands for tapping it.
            host.start(shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent());
            assertTrue(describe(host.current), host.runUntil(screen -> opened(screen, R.id.webViewFragment), 20000));
            host.stopServer(server);
        }
    }

    /**
     * The posts that the wall shows are counted as analytics events: kept on the device, sent as a
     * batch to the configuration's analytics address a little later, marked sent, and cleaned away
     * when the app comes back from the background; an event counted while the batch is on its way
     * waits for the next one.
     */
    @Test
    @Config(shadows = JobSystem.class)
    public void wallViewsAreSentAsAnAnalyticsBatchThenCleanedAway() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            // Opening the General wall makes the feed count its shown posts as events.
            new AppNavigator((MainActivity) host.current).navigateToGroupWall("general", LeftIconMode.BACK);
            assertTrue(host.shows("Which song opens the tour?"));
            // The JobSystem shadow runs the queued work and returns how many jobs ran; at least
            // one must have.
            assertTrue(JobSystem.runWork() > 0);
            AnalyticsDbHelper events = new AnalyticsDbHelper(app);
            // The events are kept on the device but have not reached the server yet.
            assertFalse(events.getPendingEvents().isEmpty());
            assertFalse(server.state().has("analytics_events"));

            synchronized (server.state()) {
                // Fifteen seconds on the main looper's clock lets the delayed batch send start;
                // the poll then scans every thread's stack for sendNetworkData, proving the send
                // is under way.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
                assertTrue(host.runUntil(shown -> Thread.getAllStackTraces().values().stream().anyMatch(stack ->
                        Arrays.stream(stack).anyMatch(call -> call.getMethodName().equals("sendNetworkData"))), 10000));
                // Added while the batch is in flight and the state's monitor is still held, this
                // event, with id "late", must not be marked sent with the batch.
                events.addEvent(new AnalyticsEvent("post-feed-view", "late", 1L, new HashMap<>()));
            }
            // Once the monitor is released the batch completes and its rows get the sent flag.
            assertTrue(host.runUntil(shown -> sentEvents(events) > 0, 10000));
            // Only the event counted mid-send is still pending.
            assertEquals("[late]", events.getPendingEvents().stream().map(AnalyticsEvent::getId).collect(Collectors.toList()).toString());
            JsonObject event = server.state().getAsJsonArray("analytics_events").get(0).getAsJsonObject();
            assertEquals("post-feed-view", event.get("name").getAsString());
            assertEquals("general", event.getAsJsonObject("attributes").get("feed_key").getAsString());
            assertEquals("omd", event.get("application_id").getAsString());
            assertEquals("1", event.get("account_id").getAsString());
            assertTrue(sentEvents(events) > 0);

            host.leave();
            // The application marks that it went to the background; only then does the relaunch
            // count as coming back.
            assertTrue(host.runUntil(shown -> DiscipleApplication.getInstance().fromBackground, 10000));
            host.launch();
            runUntilMain(host);
            // The work run on return removes the rows already sent, leaving zero.
            JobSystem.runWork();
            assertEquals(0, sentEvents(events));
            host.stopServer(server);
        }
    }

    /** A live stream playing for a subscriber writes its player's log lines to the remote log host. */
    @Test
    public void aPlayingLiveStreamSendsItsLogLinesToTheRemoteLog() throws Exception {
        // The log listener binds the remote log host from the resources on port 44912, so the
        // player's log lines arrive there.
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server));
             SyslogListener log = SyslogListener.start(app.getString(R.string.papertrail_host), 44912)) {
            JsonObject stream = new JsonObject();
            stream.addProperty("id", 1);
            stream.addProperty("stream_id", "gig1");
            stream.addProperty("state", "live");
            JsonArray streams = new JsonArray();
            streams.add(stream);
            // One live stream, "gig1", in the live state.
            server.state().add("livestreams", streams);
            // An active subscription lets Ann's account watch the stream.
            Host.user(server.state(), "ann@example.org").addProperty("subscription_status", "active");
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            // Waiting until the app listens on the control channel keeps the later publish from
            // going out before anyone hears it.
            assertTrue(host.runUntil(shown -> server.pubnub().listening("omd_control_v2"), 10000));
            new AppNavigator((MainActivity) host.current).navigateToLiveStream();
            // the live screen up, with its player and its chat channel polled, before the stream's state arrives
            assertTrue(host.runUntil(shown -> Host.shownFragment(shown) instanceof ViewLiveStreamFragment && Host.shownFragment(shown).isResumed()
                    && Host.shownFragment(shown).getChildFragmentManager().findFragmentById(R.id.live_player_fragment) != null
                    && server.pubnub().listening("omd_chat"), 10000));
            // The control message tells the app that stream "gig1" is streaming, which starts the
            // player.
            server.pubnub().publish("omd_control_v2", JsonParser.parseString("{\"action\":\"Streaming\",\"stream_id\":\"gig1\"}"));

            assertTrue(host.runUntil(shown -> log.lines().stream().anyMatch(line -> line.contains("gig1")), 10000));
            String line = log.lines().stream().filter(l -> l.contains("gig1")).findFirst().get();
            // Syslog framing: priority 22 (facility 2 times 8 plus severity 6) and version 1,
            // followed by the user fields and the message.
            assertTrue(line, line.startsWith("<22>1 ") && line.contains(" user_id:1 username:Ann ") && line.contains(" message:"));
            host.stopServer(server);
        }
    }

    /**
     * Counts event rows whose sent column equals "1", the flag the batch upload sets.
     */
    private static long sentEvents(AnalyticsDbHelper events) {
        return DatabaseUtils.queryNumEntries(events.getReadableDatabase(), AnalyticsDbHelper.TABLE_EVENTS, AnalyticsDbHelper.COLUMN_SENT + " = ?", new String[]{"1"});
    }

    /**
     * Fails, naming the current activity, if the main screen does not show within 20000 ms;
     * otherwise returns it.
     */
    private static Activity runUntilMain(Host host) {
        assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof MainActivity, 20000));
        return host.current;
    }

    /** Whether the screen is the one expected: a destination of the main screen, or an activity. */
    private static boolean opened(Activity screen, Object expected) {
        // A Class means an activity is expected, and any instance of it matches.
        if (expected instanceof Class) return ((Class<?>) expected).isInstance(screen);
        // Otherwise the expected value is a destination id, unboxed for the comparison.
        return screen instanceof MainActivity && destination(screen) == (Integer) expected;
    }

    private static String describe(Activity screen) {
        // The entry name is looked up only for a nonzero destination, because id 0 has no resource
        // name; the result looks like "MainActivity eventsFragment".
        String id = screen instanceof MainActivity && destination(screen) != 0 ? screen.getResources().getResourceEntryName(destination(screen)) : "";
        return screen.getClass().getSimpleName() + " " + id;
    }

    private static int destination(android.app.Activity screen) {
        // Callers pass only activities that can be cast to FragmentActivity; the navigation host
        // is the fragment in nav_host_fragment.
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // 0 means no navigation host or no current destination, and no resource id is 0, so it
        // cannot match any expected destination.
        return host == null || host.getNavController().getCurrentDestination() == null ? 0 : host.getNavController().getCurrentDestination().getId();
    }
}
