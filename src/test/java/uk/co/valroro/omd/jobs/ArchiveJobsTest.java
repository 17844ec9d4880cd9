package uk.co.valroro.omd.jobs;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helpers.AppNavigator;
import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void explore() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            try {
                new AppNavigator((FragmentActivity) host.current).navigateToArchiveFolder("archive", -1L, false, true);
                host.runUntil(shown -> false, 4000);
                System.out.println("EXPLORE-A1 " + shownFragment(host) + " " + host.texts());
                View photos = find(host.current.getWindow().getDecorView(), "Photos");
                row(photos).performClick();
                host.runUntil(shown -> false, 4000);
                System.out.println("EXPLORE-A2 " + shownFragment(host) + " " + host.texts());
            } catch (Throwable t) { t.printStackTrace(System.out); }
        }
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    private static Fragment shownFragment(Host host) {
        Fragment nav = ((FragmentActivity) host.current).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        java.util.List<Fragment> shown = nav.getChildFragmentManager().getFragments();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }
}
