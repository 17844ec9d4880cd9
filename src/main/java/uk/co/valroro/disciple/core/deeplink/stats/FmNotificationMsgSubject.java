package uk.co.valroro.disciple.core.deeplink.stats;

import u.Observable;
import u.o.PublishSubject;

import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments;

/**
 * A publish subject: subscribers only get notifications sent after they subscribe, with no replay.
 */
public class FmNotificationMsgSubject {

    public PublishSubject<DeepLinkArguments> subject = PublishSubject.f();

    public Observable<DeepLinkArguments> asObservable() {
        return subject.b();
    }

    public boolean hasObservers() {
        return subject.e();
    }

    public void onNewPushNotification(DeepLinkArguments argument) {
        subject.onNext(argument);
    }
}
