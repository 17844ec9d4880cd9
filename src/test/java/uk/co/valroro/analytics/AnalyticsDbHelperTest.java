/*
 * Drives one helper through the queue on a Robolectric application context: events are stored as
 * JSON and come back intact, are marked sent by count from the oldest, and sent rows are then
 * deleted.
 */
package uk.co.valroro.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analytics queue: events stay pending until a batch is accepted, then cleanup drops them. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDbHelperTest {

    @Test
    public void eventsArePendingUntilSentAndSentOnesAreCleanedUp() {
        AnalyticsDbHelper db = new AnalyticsDbHelper(RuntimeEnvironment.getApplication());
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("post_id", "7");
        AnalyticsEvent first = new AnalyticsEvent("post-detail-view", "id-1", 10L, attributes);

        // Row ids in a new table start at 1, so a positive id also rules out the -1 of a failed
        // insert.
        assertTrue(db.addEvent(first) > 0);
        List<AnalyticsEvent> pending = db.getPendingEvents();
        assertEquals(1, pending.size());
        assertEquals("id-1", pending.get(0).getId());
        assertEquals("post-detail-view", pending.get(0).getName());
        assertEquals("7", pending.get(0).getAttributes().get("post_id"));

        // Marks only the oldest pending row, id-1, so the event added next is the single one left
        // pending.
        db.markEventsAsSent(1);
        db.addEvent(new AnalyticsEvent("post-feed-view", "id-2", 11L, new HashMap<>()));
        pending = db.getPendingEvents();
        assertEquals(1, pending.size());
        assertEquals("id-2", pending.get(0).getId());

        db.cleanSentEvents();
        // id-2 is now the only pending row, so marking and cleaning it empties the queue.
        db.markEventsAsSent(1);
        db.cleanSentEvents();
        assertEquals(0, db.getPendingEvents().size());
    }
}
