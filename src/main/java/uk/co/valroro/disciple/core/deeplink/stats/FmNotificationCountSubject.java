/*
 * Keeps one mutable NotificationCountData and re-emits it through a main-thread behavior subject
 * after each change, so a new subscriber first gets the latest counts.
 */
package uk.co.valroro.disciple.core.deeplink.stats;

import rx.Observable;

public class FmNotificationCountSubject {

    public MainThreadBehaviorSubject<NotificationCountData> subject = new MainThreadBehaviorSubject<>();
    public NotificationCountData mData;

    public Observable<NotificationCountData> asObservable() {
        return subject.asObservable();
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    /**
     * The same instance is emitted each time and later mutated in place, so a held reference
     * reflects later changes; mData may still be null here.
     */
    public void notifySubscribers() {
        subject.onNext(mData);
    }

    /**
     * Creates an empty record on first use so the count check has something to read.
     */
    public void onFriednRequestsDecreased() {
        if (mData == null) {
            mData = new NotificationCountData();
        }

        // Decrements and emits only while the count is positive: 1 becomes 0 and emits, while 0
        // stays 0 and emits nothing.
        if (mData.getmPendingFriendRequests() > 0) {
            mData.setmPendingFriendRequests(mData.getmPendingFriendRequests() - 1);
            notifySubscribers();
        }
    }

    public void onFriendRequestsCount(final int pendingCount) {
        if (mData == null) {
            mData = new NotificationCountData();
        }

        mData.setmPendingFriendRequests(pendingCount);
        notifySubscribers();
    }

    public void onNext(final NotificationCountData notificationCountData) {
        mData = notificationCountData;
        notifySubscribers();
    }

    public void onNotificationData(final NotificationCountData publish) {
        mData = publish;
        notifySubscribers();
    }

    /**
     * Emits even when no data exists yet, in which case null is passed to subscribers.
     */
    public void resetUnreadPostCountsForWall(final String wallKey) {
        if (mData != null) {
            mData.resetUnreadPostCountsForWall(wallKey);
        }

        notifySubscribers();
    }
}
