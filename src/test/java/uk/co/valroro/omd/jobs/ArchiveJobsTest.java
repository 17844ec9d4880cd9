package uk.co.valroro.omd.jobs;

import android.app.Application;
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

import app.helpers.AppNavigator;
import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.dialogs.BaseDialogFragment;
import uk.co.valroro.domain.archive.ArchiveFolderFragment;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Archive jobs from the start: Ann signs in and opens the archive as its section does (by tag). */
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
            new AppNavigator((FragmentActivity) host.current).navigateToArchiveFolder("archive", -1L, false, true);
            assertTrue(host.runUntil(shown -> shownFragment(host) instanceof ArchiveFolderFragment
                    && find(list(host), "Photos") != null && find(list(host), "Documents") != null, 10000));

            row(find(list(host), "Documents")).performClick();
            assertTrue(host.runUntil(shown -> find(list(host), "Tour book") != null && find(list(host), "Liner notes") != null, 10000));
            assertTrue(find(list(host), "Photos") == null);

            row(find(list(host), "Liner notes")).performClick();
            assertTrue(host.runUntil(shown -> ((FragmentActivity) shown).getSupportFragmentManager().findFragmentByTag(BaseDialogFragment.TAG) != null, 5000));
            assertFalse(server.state().getAsJsonArray("users").get(0).getAsJsonObject().has("owned_products"));
        }
    }

    private static View list(Host host) {
        Fragment shown = shownFragment(host);
        return shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.recycler_view);
    }

    /** The text view under the view that shows the text, or null. */
    private static View find(View view, String text) {
        if (view == null) return null;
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
        return view;
    }

    private static Fragment shownFragment(Host host) {
        Fragment nav = ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        java.util.List<Fragment> shown = nav.getChildFragmentManager().getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }
}
