/*
 * Averages the last ten posted samples and pushes each new average into the inherited subject.
 */
package app.stream;

import java.util.LinkedList;
import java.util.Queue;

import app.data.SubjectHolder;
import app.log2.DebugLog;

public class RollingAverage extends SubjectHolder<Long> {
    public Queue<Long> samples = new LinkedList<>();
    public long total;
    public int count;

    public final void addSample(long sample) {
        total += sample;
        samples.add(sample);
        // Past ten samples the oldest is taken out of the total, so count stops at 10. E.g. after
        // eleven posts the average covers posts 2 to 11.
        if (samples.size() > 10) {
            total -= samples.remove();
        } else {
            count++;
        }
    }

    public void reset() {
        total = 0;
        count = 0;
        samples.clear();
    }

    public long average() {
        // Integer division truncates the result, and an empty window returns 0 instead of dividing
        // by zero.
        return total / (count == 0 ? 1 : count);
    }

    public void post(Long uploadRate) {
        addSample(uploadRate);
        long average = average();

        DebugLog.logEvent(uploadRate, average);

        subject.onNext(average);
    }
}
