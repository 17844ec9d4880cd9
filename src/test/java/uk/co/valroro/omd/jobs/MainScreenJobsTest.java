/*
 * Tests the main screen's tabs, menu, notification centre, article, settings and log-out against a
 * StandInServer that is started before and closed after each test. Each test signs in to
 * MainActivity, moves around through bottom-bar taps, text taps or AppNavigator, and then checks
 * the shown fragment, its views, or the server's JSON state, which records likes, seen flags,
 * notification blocks and sessions. The package-private static helpers (signedInMain, shownScreen,
 * tapTab, tapSection) let other tests in the package reach the same screens in the same way.
 * runUntil both waits for a condition and runs the app's queued work while it waits.
 */
package uk.co.valroro.omd.jobs;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import android.view.ViewGroup;
import android.widget.Checkable;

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
import uk.co.valroro.domain.account.AccountFragment;
import uk.co.valroro.domain.groups.GroupsFragment;
import uk.co.valroro.domain.notificationcentre.NotificationCentreFragment;
import uk.co.valroro.domain.settings.SettingsFragment;
import uk.co.valroro.domain.settings.UserSettingsActivity2;
import uk.co.valroro.domain.wall.WallFragment;
import uk.co.valroro.fragment.MenuFragment;
import uk.co.valroro.fragment.WebViewFragment;
import uk.co.valroro.fragment.ArticleFragment;
import uk.co.valroro.domain.friend.FriendAccountFragment;
import app.helpers.AppNavigator;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test starts with a new Host.
     */
    private final Host host = new Host();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test means its state changes, such as seen flags, likes and blocks,
        // never carry over.
        server = StandInServer.start(app.getString(R.string.disciple_server));
    }

    @After
    public void stopServer() {
        server.close();
    }

    static MainActivity signedInMain(Host host, StandInServer server) {
        return (MainActivity) host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
    }

    static Fragment shownScreen(MainActivity main) {
        Fragment navHost = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the destination currently shown under the
        // bottom bar.
        return navHost.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void tapTab(Host host, MainActivity main, int item) {
        BottomNavigationView bar = main.findViewById(R.id.bottom_nav_view);
        bar.findViewById(item).performClick();
        // The condition is never true, so this runs the app for the full 300 ms to let the tab
        // switch settle.
        host.runUntil(shown -> false, 300);
    }

    /** Opens the menu tab and taps the section with this title, scrolled down to it as the user does. */
    static void tapSection(Host host, MainActivity main, String title) {
        tapTab(host, main, R.id.menu);
        // The menu screen's root view is the sections ListView.
        android.widget.ListView sections = (android.widget.ListView) shownScreen(main).getView();
        for (int i = 0; i < sections.getCount(); i++) {
            // setSelection scrolls to the row so that its view exists to be tapped; the loop does
            // not stop, so the last matching title wins.
            if (title.equals(((uk.co.valroro.helpers.navmenu.Section) sections.getItemAtPosition(i)).getTitle())) sections.setSelection(i);
        }
        host.tap(title);
    }

    private JsonObject activity(long id) {
        // Linear search by id; a missing id fails the test instead of returning null.
        for (JsonElement e : server.state().getAsJsonArray("activities")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no activity " + id);
    }

    private View badge(MainActivity main) {
        return main.findViewById(R.id.bottom_nav_view).findViewById(R.id.badge);
    }

    /** The four tabs open their screens, home the configured home section (the groups); the badge counts new activities; back twice leaves. */
    @Test
    public void mainScreenTabsHomeSectionBadgeAndBackTwiceLeaves() {
        MainActivity main = signedInMain(host, server);
        // Signing in lands on the groups screen, the configured home section.
        assertTrue(String.valueOf(shownScreen(main)), shownScreen(main) instanceof GroupsFragment);
        // Ann has two new activities on the server: the badge shows.
        assertTrue(host.runUntil(shown -> badge(main).getVisibility() == View.VISIBLE, 10000));

        tapTab(host, main, R.id.profile);
        assertEquals(R.id.profile, ((BottomNavigationView) main.findViewById(R.id.bottom_nav_view)).getSelectedItemId());
        assertTrue(String.valueOf(shownScreen(main)), shownScreen(main) instanceof AccountFragment);
        tapTab(host, main, R.id.menu);
        assertTrue(String.valueOf(shownScreen(main)), shownScreen(main) instanceof MenuFragment);
        tapTab(host, main, R.id.home);
        assertTrue(String.valueOf(shownScreen(main)), host.runUntil(shown -> shownScreen(main) instanceof GroupsFragment, 3000));

        // The first back press from the home tab does not finish the activity; only the second
        // does.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The notification centre lists the user's activities and marks them seen on the server. */
    @Test
    public void notificationCentreListsTheActivitiesAndMarksThemSeen() {
        MainActivity main = signedInMain(host, server);
        tapTab(host, main, R.id.notifications);
        assertTrue(String.valueOf(shownScreen(main)), shownScreen(main) instanceof NotificationCentreFragment);
        assertTrue(host.texts().toString(), host.shows("Ben liked your post", "Ben commented on your post"));
        // 201 and 202 are the two activities in the server state that the screen lists.
        assertTrue(host.runUntil(shown -> activity(201).get("seen").getAsBoolean()
                && activity(202).get("seen").getAsBoolean(), 10000));
    }

    /** Tapping an activity opens its target: Ben's follow opens Ben's profile, as the server gives it. */
    @Test
    public void notificationCentreActivityOpensItsTarget() {
        MainActivity main = signedInMain(host, server);
        tapTab(host, main, R.id.notifications);
        host.tap("Ben started following you");
        assertTrue(String.valueOf(shownScreen(main)), host.runUntil(shown -> shownScreen(main) instanceof FriendAccountFragment, 10000));
        // 2 is the other user's id, as the follow activity on the server gives it.
        assertEquals(2, shownScreen(main).requireArguments().getLong("userId"));
        assertTrue(host.texts().toString(), host.shows("Ben"));
    }

    /** An article, as the archive opens it, shows its asset's counts from the server; a like and its undoing are counted there. */
    @Test
    public void articleShowsItsAssetAndIsLikedAndUnliked() {
        MainActivity main = signedInMain(host, server);
        new AppNavigator(main).navigateToArticle(701L, true, "Tour diary", null);
        assertTrue(String.valueOf(shownScreen(main)), host.runUntil(shown -> shownScreen(main) instanceof ArticleFragment
                && main.findViewById(R.id.comment_button).getVisibility() == View.VISIBLE && likes(main).equals("Like"), 10000));
        // The article body loads from the server's AMP page for article 701.
        assertEquals(app.getString(R.string.disciple_server) + "/api/v2/articles/701/amp", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        View icon = main.findViewById(R.id.like_post_button_icon);
        assertFalse(icon.isSelected());

        main.findViewById(R.id.like_post_button).performClick();
        // After one like, the count reads "1 like" and the icon is selected.
        assertTrue(host.runUntil(shown -> likes(main).equals("1 like") && icon.isSelected(), 10000));
        // The signed-in user's id, 1, is recorded as the liker.
        assertEquals(1, server.state().getAsJsonArray("articles").get(0).getAsJsonObject().getAsJsonArray("liker_ids").get(0).getAsLong());

        main.findViewById(R.id.like_post_button).performClick();
        assertTrue(host.runUntil(shown -> likes(main).equals("Like") && !icon.isSelected() && icon.isShown(), 10000));
        // Unliking empties liker_ids instead of removing the key.
        assertEquals(0, server.state().getAsJsonArray("articles").get(0).getAsJsonObject().getAsJsonArray("liker_ids").size());
    }

    private static String likes(MainActivity main) {
        return ((android.widget.TextView) main.findViewById(R.id.like_count)).getText().toString();
    }

    /** The menu tab lists the configuration's sections; a wall section opens that wall. */
    @Test
    public void menuTabListsTheSectionsAndOpensOne() {
        MainActivity main = signedInMain(host, server);
        tapTab(host, main, R.id.menu);
        assertTrue(host.texts().toString(), host.shows("The Band", "General", "Events"));
        host.tap("General");
        Fragment wall = shownScreen(main);
        assertTrue(String.valueOf(wall), wall instanceof WallFragment);
        // The wall shows the General section's group, passed as its argument.
        assertEquals("general", wall.requireArguments().getString("ARG_GROUP_KEY"));
    }

    /** The menu's settings cog opens the settings; the notification switches are read from the server and saved there. */
    @Test
    public void settingsCogOpensNotificationSettingsSavedOnTheServer() {
        MainActivity main = signedInMain(host, server);
        tapTab(host, main, R.id.menu);
        main.findViewById(R.id.settings_button).performClick();
        assertTrue(host.runUntil(shown -> shown instanceof UserSettingsActivity2, 5000));
        host.tap(app.getString(R.string.settings_notifications));
        // Ann blocks mentions on the server: that switch shows off, the others on.
        String mentions = app.getString(R.string.pn_settings_mentions_title);
        String official = app.getString(R.string.pn_settings_offcial_posts_title);
        // withText is null until the row is drawn, so it is checked before the switch is read.
        assertTrue(host.texts().toString(), host.runUntil(shown -> Host.withText(host.current.getWindow().getDecorView(), mentions) != null && !switchOn(mentions), 10000));
        assertTrue(switchOn(official));
        // Setting the switches from the server saves them back and reads them again; that echo settles before the tap.
        host.runUntil(shown -> false, 1500);

        host.tap(official);
        // Turning a switch off writes true for its key in notification_blocks, so a blocked key
        // means the switch shows off.
        assertTrue(host.runUntil(shown -> blocks().has("artist_post/new") && blocks().get("artist_post/new").getAsBoolean(), 10000));
        // The mentions block read from the server is saved back unchanged, and livestream/start
        // stays unblocked.
        assertTrue(blocks().get("mention/new").getAsBoolean());
        assertFalse(blocks().get("livestream/start").getAsBoolean());
        assertFalse(switchOn(official));
    }

    /** Log out in the settings ends the session on the server and goes back to the welcome screen. */
    @Test
    public void logOutEndsTheSessionAndShowsTheWelcome() throws Exception {
        MainActivity main = signedInMain(host, server);
        // The token is kept before logging out so the old session can be checked against the
        // server afterwards.
        AuthenticationToken token = AuthenticationToken.load(app);
        assertEquals(200, accountStatus(token));
        tapTab(host, main, R.id.menu);
        main.findViewById(R.id.settings_button).performClick();
        assertTrue(host.runUntil(shown -> shown instanceof UserSettingsActivity2, 5000));
        // The settings list is longer than the screen: the user scrolls down to Log out.
        RecyclerView list = ((SettingsFragment) ((UserSettingsActivity2) host.current).getSupportFragmentManager()
                .findFragmentById(R.id.container)).getListView();
        // The RecyclerView only creates rows near the visible position, so the last row must be
        // scrolled in before it can be tapped.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.tap(app.getString(R.string.settings_logout));
        assertTrue(String.valueOf(host.current), host.runUntil(shown -> shown instanceof WelcomeImageActivity, 20000));
        // The old token now gets 401, so the session ended on the server and not only on the
        // device.
        assertEquals(401, accountStatus(token));
        // The stored token is also cleared on the device.
        assertNull(AuthenticationToken.load(app));
    }

    /** The support section opens the support page in the web view, with the session's headers. */
    @Test
    public void supportSectionOpensTheWebPageWithTheSessionHeaders() {
        MainActivity main = signedInMain(host, server);
        tapTab(host, main, R.id.menu);
        host.tap("Help");
        assertTrue(String.valueOf(shownScreen(main)), shownScreen(main) instanceof WebViewFragment);
        WebView web = main.findViewById(R.id.webview);
        assertEquals(app.getString(R.string.disciple_server) + "/faqs", shadowOf(web).getLastLoadedUrl());
        // The web view sends the stored token's secret id as a header with the page request.
        assertEquals(AuthenticationToken.load(app).getSecretId(), shadowOf(web).getLastAdditionalHttpHeaders().get("X-Secret-Id"));
    }

    /**
     * Calls the account endpoint with both token headers and returns only the status code;
     * disconnect runs even when reading the code throws.
     */
    private int accountStatus(AuthenticationToken token) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(app.getString(R.string.disciple_server) + "/api/v1/account").openConnection();
        http.setRequestProperty("X-Secret-Id", token.getSecretId());
        http.setRequestProperty("X-Secret", token.getSecret());
        try {
            return http.getResponseCode();
        } finally {
            http.disconnect();
        }
    }

    private JsonObject blocks() {
        for (JsonElement e : server.state().getAsJsonArray("users")) {
            // notification_blocks of the user with id 1, the signed-in user.
            if (e.getAsJsonObject().get("id").getAsLong() == 1) return e.getAsJsonObject().getAsJsonObject("notification_blocks");
        }
        throw new AssertionError();
    }

    private boolean switchOn(String title) {
        // The grandparent of the title's text view is taken as the settings row, and its subtree
        // is searched for the switch.
        return findChecked((ViewGroup) Host.withText(host.current.getWindow().getDecorView(), title).getParent().getParent());
    }

    /**
     * Depth-first: a Checkable gives its own state, and a group is on if any descendant is
     * checked, so a row with no Checkable reads as off.
     */
    private static boolean findChecked(View view) {
        if (view instanceof Checkable) return ((Checkable) view).isChecked();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findChecked(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
