/*
 * Relays deep-link arguments from push notifications to current subscribers; with a PublishSubject
 * nothing is replayed, so arguments sent while nobody subscribes are lost.
 */
package uk.co.valroro.disciple.core.deeplink.stats;

import rx.Observable;
import rx.subjects.PublishSubject;

import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments;

public class FmNotificationMsgSubject {

    public PublishSubject<DeepLinkArguments> subject = PublishSubject.create();

    public Observable<DeepLinkArguments> asObservable() {
        return subject.asObservable();
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    public void onNewPushNotification(DeepLinkArguments argument) {
        subject.onNext(argument);
    }
}
