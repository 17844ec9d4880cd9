package uk.co.valroro.omd.jobs;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.domain.notificationcentre.NotificationCentreFragment;
import uk.co.valroro.domain.settings.UserSettingsActivity2;
import uk.co.valroro.domain.wall.WallFragment;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private final Host host = new Host();

    @Before
    public void startServer() throws Exception {
        // The port is shared with other builds on this machine: wait for it to be free.
        for (int tries = 0; server == null; tries++) {
            try {
                server = StandInServer.start(app.getString(R.string.disciple_server));
            } catch (java.net.BindException e) {
                if (tries > 30000) throw e;
                Thread.sleep(20);
            }
        }
    }

    @After
    public void stopServer() {
        if (server != null) server.close();
    }

    /** Signs Ann in as the app keeps a session, and starts the app up to its main screen. */
    private MainActivity signedInMain() {
        JsonObject token = server.createSession("ann@example.org");
        new AuthenticationToken(token.get("secret_id").getAsString(), token.get("secret").getAsString(),
                token.get("refresh_token").getAsString()).save(app);
        host.launch();
        assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof MainActivity, 20000));
        return (MainActivity) host.current;
    }

    private Fragment shownScreen(MainActivity main) {
        Fragment navHost = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void tapTab(MainActivity main, int item) {
        BottomNavigationView bar = main.findViewById(R.id.bottom_nav_view);
        bar.findViewById(item).performClick();
        host.runUntil(shown -> false, 300);
    }

    /** The server's state (its field is the server package's own). */
    private JsonObject state() {
        try {
            java.lang.reflect.Field field = StandInServer.class.getDeclaredField("state");
            field.setAccessible(true);
            return (JsonObject) field.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject activity(long id) {
        for (JsonElement e : state().getAsJsonArray("activities")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no activity " + id);
    }

    /** Taps the row that shows the text, as the user does. */
    private void tap(String text) {
        View view = find(host.current.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text + " in " + host.texts());
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        host.runUntil(shown -> false, 300);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private boolean switchOn(String title) {
        ViewGroup row = (ViewGroup) find(host.current.getWindow().getDecorView(), title).getParent().getParent();
        return findChecked(row);
    }

    private static boolean findChecked(View view) {
        if (view instanceof Checkable) return ((Checkable) view).isChecked();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findChecked(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private View badge(MainActivity main) {
        return main.findViewById(R.id.bottom_nav_view).findViewById(R.id.badge);
    }

    @Test
    public void mainScreenOpensTheConfiguredHomeSectionShowsTheBadgeAndBackTwiceLeaves() {
        MainActivity main = signedInMain();
        Fragment home = shownScreen(main);
        assertTrue(String.valueOf(home), home instanceof WallFragment);
        assertEquals("band", home.requireArguments().getString("ARG_GROUP_KEY"));
        // Ann has two new activities on the server: the badge shows.
        assertTrue(host.runUntil(shown -> badge(main).getVisibility() == View.VISIBLE, 10000));

        tapTab(main, R.id.profile);
        assertEquals(R.id.profile, ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).getSelectedItemId());
        tapTab(main, R.id.home);
        assertTrue(shownScreen(main) instanceof WallFragment);

        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationCentreListsTheActivitiesAndMarksThemSeen() {
        MainActivity main = signedInMain();
        tapTab(main, R.id.notifications);
        assertTrue(shownScreen(main) instanceof NotificationCentreFragment);
        assertTrue(host.runUntil(shown -> host.texts().contains("Ben liked your post"), 10000));
        assertTrue(host.texts().contains("Ben commented on your post"));
        // Opening the centre marks them all seen on the server, and the badge goes.
        assertTrue(host.runUntil(shown -> activity(201).get("seen").getAsBoolean()
                && activity(202).get("seen").getAsBoolean(), 10000));
        assertTrue(host.runUntil(shown -> badge(main).getVisibility() != View.VISIBLE, 10000));
    }

    @Test
    public void notificationSettingsAreReadFromTheServerAndSavedThere() {
        MainActivity main = signedInMain();
        host.start(new Intent(main, UserSettingsActivity2.class));
        tap(app.getString(R.string.settings_notifications));
        // Ann blocks mentions on the server: that switch shows off, the others on.
        String mentions = app.getString(R.string.pn_settings_mentions_title);
        String official = app.getString(R.string.pn_settings_offcial_posts_title);
        assertTrue(host.texts().toString(), host.runUntil(shown -> find(shown.getWindow().getDecorView(), mentions) != null
                && !switchOn(mentions), 10000));
        assertTrue(switchOn(official));

        tap(official);
        assertTrue(host.runUntil(shown -> blocks().has("artist_post/new")
                && blocks().get("artist_post/new").getAsBoolean(), 10000));
        assertTrue(blocks().get("mention/new").getAsBoolean());
        assertFalse(blocks().get("livestream/start").getAsBoolean());
        assertFalse(switchOn(official));
    }

    private JsonObject blocks() {
        for (JsonElement e : state().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsLong() == 1) return e.getAsJsonObject().getAsJsonObject("notification_blocks");
        }
        throw new AssertionError();
    }
}
