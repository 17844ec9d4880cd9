package uk.co.valroro.omd.jobs;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.helpers.AppNavigator;
import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void explore() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            Host host = new Host();
            host.signIn(server.state(), "ann@example.org", shown -> shown instanceof MainActivity);
            new AppNavigator((androidx.fragment.app.FragmentActivity) host.current).startFriendAccountActivity(2L);
            host.runUntil(shown -> host.texts().contains("Add as friend"), 10000);
            System.out.println("EXPLORE1 " + host.current + " " + host.texts());
            androidx.fragment.app.Fragment nav = ((androidx.fragment.app.FragmentActivity) host.current).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            System.out.println("EXPLORE1b " + nav + " " + (nav == null ? null : nav.getChildFragmentManager().getFragments()));
            if (nav != null) for (androidx.fragment.app.Fragment f : nav.getChildFragmentManager().getFragments()) System.out.println("EXPLORE1c " + f + " " + f.getView() + " " + (f.getView() == null ? "" : f.getView().getVisibility() + " " + f.getView().getWidth() + "x" + f.getView().getHeight()));
            try {
                host.current.findViewById(R.id.profile_button_friend).performClick();
                host.runUntil(shown -> host.texts().contains("Cancel friend request"), 10000);
                System.out.println("EXPLORE2 " + host.texts() + " " + server.state().get("friend_requests"));
                host.current.findViewById(R.id.profile_button_friend).performClick();
                host.runUntil(shown -> host.texts().contains("Add as friend"), 10000);
                System.out.println("EXPLORE3 " + host.texts() + " " + server.state().get("friend_requests"));
            } catch (Throwable t) { t.printStackTrace(System.out); }
            try {
                host.current.findViewById(R.id.profile_button_follow_container).performClick();
                host.runUntil(shown -> ShadowToast.getTextOfLatestToast() != null, 10000);
                System.out.println("EXPLORE4 " + ShadowToast.getTextOfLatestToast() + " " + server.state().get("follows"));
                host.current.findViewById(R.id.profile_button_follow_container).performClick();
                host.runUntil(shown -> ShadowToast.shownToastCount() > 1, 10000);
                System.out.println("EXPLORE5 " + ShadowToast.getTextOfLatestToast() + " " + server.state().get("follows"));
            } catch (Throwable t) { t.printStackTrace(System.out); }
            try {
                JsonObject request = new JsonObject();
                request.addProperty("id", 9);
                request.addProperty("from_id", 2);
                request.addProperty("to_id", 1);
                request.addProperty("state", "pending");
                server.state().getAsJsonArray("friend_requests").add(request);
                new AppNavigator((androidx.fragment.app.FragmentActivity) host.current).startFriendAccountActivity(2L);
                host.runUntil(shown -> host.texts().contains("Accept friend request"), 10000);
                System.out.println("EXPLORE6 " + host.texts());
                host.current.findViewById(R.id.profile_button_friend).performClick();
                host.runUntil(shown -> host.texts().contains("Unfriend"), 10000);
                System.out.println("EXPLORE7 " + host.texts() + " " + server.state().get("friendships"));
                host.current.findViewById(R.id.send_a_message).performClick();
                host.runUntil(shown -> false, 5000);
                System.out.println("EXPLORE8 " + host.current + " " + host.texts() + " " + server.state().get("conversations"));
            } catch (Throwable t) { t.printStackTrace(System.out); }
        }
    }
}
