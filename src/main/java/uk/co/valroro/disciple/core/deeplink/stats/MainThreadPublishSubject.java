package uk.co.valroro.disciple.core.deeplink.stats;

import u.o.PublishSubject;

/**
 * Sends only values emitted after subscription, with nothing replayed.
 */
public class MainThreadPublishSubject<T> extends MainThreadSubject<T> {

    public MainThreadPublishSubject() {
        subject = PublishSubject.f();
    }
}
