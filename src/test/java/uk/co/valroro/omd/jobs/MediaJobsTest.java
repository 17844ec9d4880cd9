package uk.co.valroro.omd.jobs;

import android.app.Application;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.helpers.AppNavigator;
import standin.StandInServer;
import uk.co.valroro.activity.ImageViewActivity;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;
import uk.co.valroro.ui.common.LeftIconMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Media jobs from the start: Ann signs in and opens the media of a post as the wall offers it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class MediaJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A tap on a wall post's image opens the image viewer on the image's large version, as the
     * server lists it with the post; its close button leaves the viewer.
     */
    @Test
    public void aPostsImageOpensInTheImageViewer() throws Exception {
        // Try-with-resources closes the server even when an assertion fails, so the next test can
        // start its own on the same address.
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            // The first post is edited in place in the server's state before sign-in, so the wall
            // that is loaded afterwards already carries the image.
            JsonObject post = server.state().getAsJsonArray("posts").get(0).getAsJsonObject();
            // Two versions are listed, a 2000 by 2000 original and a 1024 one; the viewer is
            // expected to receive the 1024 version's base URL, not the original's.
            post.add("images", JsonParser.parseString("[{\"id\": 3, \"versions\": {"
                    + "\"original\": {\"base_url\": \"http://localhost:48123/images/3/original\", \"extension\": \"jpg\", \"mime_type\": \"image/jpeg\", \"width\": 2000, \"height\": 2000},"
                    + "\"height_1024\": {\"base_url\": \"http://localhost:48123/images/3/1024\", \"extension\": \"jpg\", \"mime_type\": \"image/jpeg\", \"width\": 1024, \"height\": 1024}}}]"));
            post.addProperty("media_type", "photo");
            Host host = new Host();
            // The sign-in helper returns once the shown activity is a MainActivity, which is what
            // the cast on the next line relies on.
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            new AppNavigator((MainActivity) host.current).navigateToGroupWall("general", LeftIconMode.BACK);
            // The failure message is the list of texts on screen, so a timeout shows what the wall
            // held instead of the post.
            assertTrue(host.texts().toString(), host.runUntil(shown -> host.texts().contains("Hello from Ann"), 10000));

            host.row("Hello from Ann").findViewById(R.id.single_image_container).performClick();
            // Robolectric does not launch a started activity by itself, so this call is what makes
            // host.current the viewer before the assertions below.
            host.startOnTop();
            assertTrue(host.current instanceof ImageViewActivity);
            assertEquals("http://localhost:48123/images/3/1024", host.current.getIntent().getStringExtra("url"));
            assertEquals(View.VISIBLE, host.current.findViewById(R.id.image).getVisibility());
            // The still-image view shows and the GIF view stays hidden for this JPEG version.
            assertEquals(View.GONE, host.current.findViewById(R.id.gif_image).getVisibility());

            host.current.findViewById(R.id.close_button).performClick();
            // The close button is expected to finish the viewer, which is checked through
            // isFinishing on the shown activity within 5 seconds.
            assertTrue(host.runUntil(shown -> shown.isFinishing(), 5000));
        }
    }

    /**
     * A tap on a wall post's video opens the video player screen, which asks the server for the
     * video's address and plays it: the player is handed the server's URL, and once the server
     * answers for that file the buffering overlay goes and the video view shows.
     */
    @Test
    public void aPostsVideoPlaysFromTheServersUrl() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            String url = app.getString(R.string.disciple_server) + "/media/videos/7.mp4";
            JsonObject post = server.state().getAsJsonArray("posts").get(0).getAsJsonObject();
            Host.addVideo(post, 7, url);
            Host host = new Host();
            host.openGeneralWall(server);

            host.row("Hello from Ann").findViewById(R.id.single_image_container).performClick();
            // The player is looked up twice because it is null until the fragment is resumed; the
            // wait ends only once it reports that it is playing.
            assertTrue(host.texts().toString(), host.runUntil(shown -> player(((MainActivity) shown).getSupportFragmentManager()) != null
                    && player(((MainActivity) shown).getSupportFragmentManager()).isPlaying(), 10000));
            ExoPlayerVODFragment2 player = player(((MainActivity) host.current).getSupportFragmentManager());
            // A condition that never holds makes this wait last its full 300 ms, giving the
            // overlay time to hide after playback starts.
            host.runUntil(shown -> false, 300);
            assertEquals(View.VISIBLE, player.getView().findViewById(R.id.texture_view).getVisibility());
            assertEquals(View.GONE, player.getView().findViewById(R.id.mediaPlayerInfoOverlay).getVisibility());
            // Reflection reads the fragment's private field "player", then that object's "source"
            // and its "uri"; renaming any of these fields breaks the test with
            // NoSuchFieldException.
            Object demoPlayer = field(player, "player");
            assertNotNull(demoPlayer);
            assertEquals(url, field(field(demoPlayer, "source"), "uri").toString());
            host.stopServer(server);
        }
    }

    /**
     * Searches depth-first through the fragments of the manager and their child managers, and
     * returns the first resumed ExoPlayerVODFragment2. A non-resumed player is passed over, but
     * its children are still searched. Returns null when none is found, which the polling caller
     * treats as not yet ready.
     */
    private static ExoPlayerVODFragment2 player(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ExoPlayerVODFragment2 && fragment.isResumed()) return (ExoPlayerVODFragment2) fragment;
            ExoPlayerVODFragment2 inner = player(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException. setAccessible lets the test read private fields.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
