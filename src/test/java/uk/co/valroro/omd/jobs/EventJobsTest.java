/*
 * Drives the app under Robolectric against a StandInServer started at the app's server address. A
 * signed-in main screen opens the events list from the menu, then one event, records a going
 * answer and opens the list of users going. The answer is checked on the server's JSON state
 * through answer, which takes the same lock as the server's routes, while each UI step waits on
 * Host.runUntil with a time limit. The try-with-resources closes the server even when an assertion
 * fails.
 */
package uk.co.valroro.omd.jobs;

import android.app.Application;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import uk.co.valroro.activity.MainActivity;
import uk.co.valroro.domain.events.EventMembersFragment;
import uk.co.valroro.domain.events.EventViewFragment;
import uk.co.valroro.omd.Host;
import uk.co.valroro.omd.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that the lists show all their rows without scrolling. */
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The events from the server; one in detail; going, saved on the server; the users going. */
    @Test
    public void eventsListDetailRsvpAndGoingUsers() throws Exception {
        try (StandInServer server = StandInServer.start(app.getString(R.string.disciple_server))) {
            Host host = new Host();
            MainActivity main = MainScreenJobsTest.signedInMain(host, server);
            MainScreenJobsTest.tapTab(host, main, R.id.menu);
            host.tap("Events");
            assertTrue(host.texts().toString(), host.shows("Summer Gig", "Spring Stream"));
            // The card's calendar gives the gig's month (1 June 2027), not its weekday.
            assertEquals("June", ((TextView) host.row("Summer Gig").findViewById(R.id.gigevent_month)).getText().toString());
            host.tap("Summer Gig");
            assertTrue(String.valueOf(MainScreenJobsTest.shownScreen(main)), MainScreenJobsTest.shownScreen(main) instanceof EventViewFragment);
            assertTrue(host.texts().toString(), host.shows("The band live"));
            main.findViewById(R.id.response_button).performClick();
            main.findViewById(R.id.rsvp_going_button).performClick();
            // answer is polled until user 1's answer for event 301 is "going"; with the literal
            // first, a null answer before the save arrives gives false instead of throwing.
            assertTrue(host.runUntil(shown -> "going".equals(answer(server, 301)), 10000));
            main.findViewById(R.id.friends_names_assistants).performClick();
            // A predicate that never holds lets runUntil end only on its 500 limit, which gives
            // the members screen time to open before it is checked.
            host.runUntil(shown -> false, 500);
            assertTrue(String.valueOf(MainScreenJobsTest.shownScreen(main)), MainScreenJobsTest.shownScreen(main) instanceof EventMembersFragment);
            assertTrue(host.texts().toString(), host.shows("Ben", "Ann"));
            // Pulled down, the list loads again in place of the one shown.
            host.pullToRefresh(main.findViewById(R.id.swipe_refresh));
            // runUntil is expected to time out here: a second "Ben" within 3000 would mean the
            // refreshed rows were added to the old ones.
            assertFalse(host.texts().toString(), host.runUntil(shown -> Collections.frequency(host.texts(), "Ben") > 1, 3000));
        }
    }

    /** Reads under the state's lock, which the server's routes hold while they change it. */
    private static String answer(StandInServer server, long eventId) {
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray("event_rsvps")) {
                JsonObject rsvp = e.getAsJsonObject();
                // Only user 1's row for the event counts; if there is none, the loop ends and null
                // comes back.
                if (rsvp.get("event_id").getAsLong() == eventId && rsvp.get("user_id").getAsLong() == 1) return rsvp.get("value").getAsString();
            }
            return null;
        }
    }
}
