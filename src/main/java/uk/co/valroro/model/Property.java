/*
 * Wraps a BehaviorSubject, so a new subscriber receives the latest emitted value, and delivery
 * happens on the Android main thread. onNext records every value, including skipped repeats, and
 * while lastValue is null any value passes through, null included.
 */
package uk.co.valroro.model;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

public class Property<T> {

    public T lastValue;

    public Subject<T, T> subject;

    public Property() {
        subject = BehaviorSubject.create();
    }

    public Observable<T> asObservable() {
        return subject
                .observeOn(AndroidSchedulers.mainThread())
                .asObservable();
    }

    // Emits only when the value differs from the last one seen
    public void onNext(T data) {
        if (lastValue == null || !lastValue.equals(data)) {
            subject.onNext(data);
        }
        lastValue = data;
    }

}
