/*
 * Collects RxJava subscriptions in a public list and ends them all at once: clearSubscriptions
 * unsubscribes each one, hands it to LeakWatcher, and empties the list.
 */
package app.helpers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import app.log2.DebugLog;
import app.util.LeakWatcher;

public class SubscriptionManager {
    public List<Subscription> subscriptions = new ArrayList();

    public void clearSubscriptions() {
        DebugLog.flush();
        for (Subscription subscription : this.subscriptions) {
            DebugLog.logEvent(subscription);
            subscription.unsubscribe();
            LeakWatcher.watch(subscription);
        }
        // The list is cleared only after the loop, since removing during the for-each iteration
        // would throw ConcurrentModificationException.
        this.subscriptions.clear();
    }
}
