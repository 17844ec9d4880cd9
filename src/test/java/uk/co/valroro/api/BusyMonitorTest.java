/*
 * Records every value busySubject emits while two overlapping tasks start and stop. The monitor
 * must emit true on the first start, false only when the last running task stops, and true again
 * on a fresh start.
 */
package uk.co.valroro.api;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Busy is reported once while any task runs, and idle once the last one stops. */
public class BusyMonitorTest {

    @Test
    public void overlappingTasksGiveOneBusyAndOneIdle() {
        BusyMonitor monitor = new BusyMonitor();
        final List<Boolean> states = new ArrayList<>();
        monitor.busySubject.subscribe(states::add);

        BusyMonitor.Stoppable first = monitor.start();
        BusyMonitor.Stoppable second = monitor.start();
        // Stopping one task while the other still runs emits nothing.
        first.stop();
        assertEquals(Arrays.asList(true), states);

        second.stop();
        assertEquals(Arrays.asList(true, false), states);

        monitor.start();
        assertEquals(Arrays.asList(true, false, true), states);
    }
}
