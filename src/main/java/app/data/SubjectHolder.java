/*
 * Event relay: post pushes values into a PublishSubject, and observe hands them out on the Android
 * main thread.
 */
package app.data;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class SubjectHolder<T> {
    /**
     * Subscribers get only the events posted after they subscribe.
     */
    public Subject<T, T> subject = PublishSubject.create();

    public Observable<T> observe() {
        return subject.observeOn(AndroidSchedulers.mainThread());
    }

    public void post(T event) {
        subject.onNext(event);
    }

}
