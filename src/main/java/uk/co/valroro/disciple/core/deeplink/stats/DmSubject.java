package uk.co.valroro.disciple.core.deeplink.stats;

import rx.Observable;

public interface DmSubject<T> {

    /**
     * Returns the subject as an observable stream
     *
     * @return an Observable of T
     */
    Observable<T> asObservable();

    /**
     * Lets callers skip building an event when no one is subscribed.
     */
    boolean hasObservers();

    void onNext(T value);
}
