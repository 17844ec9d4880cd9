/*
 * Main-thread subject backed by a PublishSubject, delivering only values emitted after
 * subscribing.
 */
package uk.co.valroro.disciple.core.deeplink.stats;

import rx.subjects.PublishSubject;

public class MainThreadPublishSubject<T> extends MainThreadSubject<T> {

    public MainThreadPublishSubject() {
        subject = PublishSubject.create();
    }
}
