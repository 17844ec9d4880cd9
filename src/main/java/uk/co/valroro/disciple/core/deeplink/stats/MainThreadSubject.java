package uk.co.valroro.disciple.core.deeplink.stats;

import u.Observable;
import u.g.c.AndroidSchedulers;
import u.o.Subject;

/**
 * Subclasses must assign the subject in their constructor before any method is called.
 */
public abstract class MainThreadSubject<T> implements DmSubject<T> {

    public Subject<T, T> subject;

    @Override
    public Observable<T> asObservable() {
        // Subscribers receive values on the Android main thread, whatever thread calls onNext.
        return subject.a(AndroidSchedulers.a());
    }

    @Override
    public boolean hasObservers() {
        return subject.e();
    }

    @Override
    public void onNext(T value) {
        subject.onNext(value);
    }
}
