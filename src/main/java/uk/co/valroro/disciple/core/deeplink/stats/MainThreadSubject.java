/*
 * Wraps an RxJava subject chosen by the subclass constructor; values go in on the caller's thread
 * and reach observers on the Android main thread.
 */
package uk.co.valroro.disciple.core.deeplink.stats;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.Subject;

public abstract class MainThreadSubject<T> implements DmSubject<T> {

    /**
     * Subclass constructors must assign this before any other method is called.
     */
    public Subject<T, T> subject;

    @Override
    public Observable<T> asObservable() {
        // Each call builds a new observeOn chain, and delivery is posted to the main thread even
        // when onNext already runs there.
        return subject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean hasObservers() {
        return subject.hasObservers();
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }
}
