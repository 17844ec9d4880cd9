package uk.co.valroro.disciple.core.deeplink.stats;

import u.o.BehaviorSubject;

/**
 * Replays the most recent value to each new subscriber.
 */
public class MainThreadBehaviorSubject<T> extends MainThreadSubject<T> {

    public MainThreadBehaviorSubject() {
        subject = BehaviorSubject.f();
    }
}
