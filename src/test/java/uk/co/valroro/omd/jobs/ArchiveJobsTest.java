/*
 * Drives the archive section against a StandInServer after Ann signs in and opens it from the main
 * screen's menu tab. Each step finds a row by its exact text, taps it, and polls until the next
 * list has bound. The helpers take the recycler view of the fragment shown in an activity, search
 * it depth-first for a text view, and climb from that view to the row under the list. One test
 * checks a paid file's buy dialog; the other plays the device's download manager finishing a
 * download and follows the document into the no-viewer screen.
 */
package uk.co.valroro.omd.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.activity.NoPdfViewerActivity;
import uk.co.valroro.dialogs.BaseDialogFragment;
import uk.co.valroro.domain.archive.ArchiveFolderFragment;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Archive jobs from the start: Ann signs in and opens the archive section from the menu tab. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The tagged root folder lists its sub-folders from the server; a sub-folder lists its files; a
     * paid file that Ann doesn't own opens its buy dialog instead of the file.
     */
    @Test
    public void foldersAndFilesFromTheServerAndAPaidItemOffersItsPurchase() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            MainScreenJobsTest.tapSection(host, (MainActivity) host.current, "Archive");
            // list() and find() return null while the fragment or its view isn't ready, so the
            // predicate simply stays false until both root folders are bound.
            assertTrue(host.runUntil(shown -> shownFragment(host) instanceof ArchiveFolderFragment
                    && find(list(host), "Photos") != null && find(list(host), "Documents") != null, 10000));

            row(find(list(host), "Documents")).performClick();
            assertTrue(host.runUntil(shown -> find(list(host), "Tour book") != null && find(list(host), "Liner notes") != null, 10000));
            // The sub-folder's list replaces the root's, so the other root folder must be gone.
            assertTrue(find(list(host), "Photos") == null);

            row(find(list(host), "Liner notes")).performClick();
            assertTrue(host.runUntil(shown -> ((FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.TAG) != null, 5000));
            // Opening the offer records no purchase: the first user in the server's state still
            // has no owned_products.
            assertFalse(server.state().getAsJsonArray("users").get(0).getAsJsonObject().has("owned_products"));
        }
    }

    /**
     * A free document's download button hands its file to the device's download manager; once the
     * download completes, the row shows it downloaded and the document opens (on this device, which
     * has no PDF viewer, in the app's own no-viewer screen), and the root lists it under Downloads.
     */
    @Test
    public void aDocumentDownloadsAndOpensWithoutAViewer() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            Activity main = host.current;
            MainScreenJobsTest.tapSection(host, (MainActivity) main, "Archive");
            // Lists are read from the main activity kept at sign-in, not from host.current,
            // because another activity is pushed on top later in this test.
            assertTrue(host.runUntil(shown -> find(list(main), "Documents") != null, 10000));
            row(find(list(main), "Documents")).performClick();
            assertTrue(host.runUntil(shown -> find(list(main), "Tour book") != null, 10000));

            // The download button sits in the row, so it is found from the row rather than from
            // the text view.
            row(find(list(main), "Tour book")).findViewById(R.id.download_button).performClick();
            ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
            // The shadow download manager counts enqueued requests, and the tap must enqueue
            // exactly one.
            assertTrue(host.runUntil(shown -> downloads.getRequestCount() == 1, 10000));
            Cursor queued = app.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
            assertTrue(queued.moveToFirst());
            assertEquals("http://localhost:48123/files/tour.pdf", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));

            // While the request is pending, the row shows its progress view.
            assertTrue(host.runUntil(shown -> row(find(list(main), "Tour book")).findViewById(R.id.download_progress).getVisibility() == View.VISIBLE, 10000));

            // The device fetches the file into its place and says the download is complete; it has no PDF viewer.
            shadowOf(app).checkActivities(true);
            // The queued row's id finds the shadow's request, so that its destination and status
            // can be set before the completion broadcast.
            DownloadManager.Request request = downloads.getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
            File file = new File(app.getExternalFilesDir(null), "tour.pdf");
            Files.write(file.toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
            request.setDestinationUri(Uri.fromFile(file));
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            // Idles the main looper every 50 ms, for at most 10 seconds, until some activity start
            // is recorded. A timeout just ends the loop, and the assertion on the current screen
            // below catches it.
            for (long end = System.currentTimeMillis() + 10000; shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The returned controller, kept as archive, is what backTo returns to once the
            // no-viewer screen is finished.
            ActivityController<? extends Activity> archive = host.startOnTop();
            assertTrue(host.current instanceof NoPdfViewerActivity);
            // The downloaded mark is checked on the main activity's list, which stays behind the
            // new screen.
            assertEquals(View.VISIBLE, row(find(list(main), "Tour book")).findViewById(R.id.download_image).getVisibility());

            // Back in the archive, its root lists the download under Downloads.
            host.current.finish();
            host.backTo(archive);
            main.onBackPressed();
            assertTrue(host.runUntil(shown -> find(list(main), "Downloads") != null, 10000));
            row(find(list(main), "Downloads")).performClick();
            // Only the downloaded document is listed under Downloads; the paid file that was never
            // downloaded must be absent.
            assertTrue(host.runUntil(shown -> find(list(main), "Tour book") != null && find(list(main), "Liner notes") == null, 10000));
        }
    }

    /**
     * Reads whatever activity is current at the moment of the call, so repeated calls inside a
     * runUntil predicate follow screen changes.
     */
    private static View list(Host host) {
        return list(host.current);
    }

    private static View list(Activity activity) {
        Fragment shown = Host.shownFragment(activity);
        // Null while no fragment is shown or its view isn't created; otherwise the fragment's
        // recycler_view, the folder or file list.
        return shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.recycler_view);
    }

    /** The text view under the view that shows the text, or null. */
    private static View find(View view, String text) {
        // A null root returns null, so callers can pass list() without checking it. The search
        // runs depth-first in child order, so the first match in layout order wins.
        if (view == null) return null;
        // The match is exact and case-sensitive on the whole text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that holds the view, which takes the row's taps. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The loop stops at the child directly under the RecyclerView, which is the row's item
        // view. The view passed in must have a RecyclerView ancestor.
        return view;
    }

    private static Fragment shownFragment(Host host) {
        return Host.shownFragment(host.current);
    }
}
