package uk.co.valroro.omd.jobs;

import android.app.Application;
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
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A push delivered while the app is in the background shows its notification; tapping it opens the start, which routes to the linked screen. */
    @Test
    public void pushShowsItsNotificationWhoseTapOpensTheLinkedScreen() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            host.leave();

            Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .addCategory(app.getPackageName())
                    .putExtra("message", "New events are on")
                    .putExtra("dm", "{\"path\":\"/events\"}");
            app.sendBroadcast(push);
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(host.runUntil(shown -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10000));
            List<Notification> shown = shadowOf(notifications).getAllNotifications();
            Notification notification = shown.get(0);
            assertEquals("New events are on", shadowOf(notification).getContentText().toString());

            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(StartupActivity.class.getName(), tap.getComponent().getClassName());
            host.start(tap);
            assertTrue(String.valueOf(host.current), host.runUntil(screen -> screen instanceof MainActivity && destination(screen) == R.id.eventsFragment, 20000));
        }
    }

    /** A link on the app's link host opens the app at the start, which routes a signed-in user to the linked screen. */
    @Test
    public void linkOnTheAppsHostOpensTheLinkedScreen() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            host.leave();

            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + app.getString(R.string.linkhost) + "/events"))
                    .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
            ResolveInfo opens = app.getPackageManager().resolveActivity(link, 0);
            assertEquals(StartupActivity.class.getName(), opens.activityInfo.name);
            host.start(link.setClassName(app, opens.activityInfo.name));
            assertTrue(String.valueOf(host.current), host.runUntil(screen -> screen instanceof MainActivity && destination(screen) == R.id.eventsFragment, 20000));
        }
    }

    private static int destination(android.app.Activity screen) {
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host == null || host.getNavController().getCurrentDestination() == null ? 0 : host.getNavController().getCurrentDestination().getId();
    }
}
