/*
 * Main-thread subject backed by a BehaviorSubject, so new subscribers first receive the latest
 * value.
 */
package uk.co.valroro.disciple.core.deeplink.stats;

import rx.subjects.BehaviorSubject;

public class MainThreadBehaviorSubject<T> extends MainThreadSubject<T> {

    public MainThreadBehaviorSubject() {
        subject = BehaviorSubject.create();
    }
}
