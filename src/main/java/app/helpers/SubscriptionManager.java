package app.helpers;

import java.util.ArrayList;
import java.util.List;

import app.log2.DebugLog;
import app.util.LeakWatcher;

public class SubscriptionManager {
    public List<u.f_2> subscriptions = new ArrayList();

    /**
     * Every subscription is unsubscribed and then handed to LeakWatcher before the list is
     * emptied.
     */
    public void clearSubscriptions() {
        DebugLog.flush();
        for (u.f_2 subscription : this.subscriptions) {
            DebugLog.logEvent(subscription);
            subscription.unsubscribe();
            LeakWatcher.watch(subscription);
        }
        this.subscriptions.clear();
    }
}
