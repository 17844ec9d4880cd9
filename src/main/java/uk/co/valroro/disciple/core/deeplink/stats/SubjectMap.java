/*
 * Holds one main-thread behavior subject per id, created on demand, plus one publish subject that
 * receives events for every id. onNext feeds both; subscribe attaches to the per-id subject and
 * returns a wrapper whose unsubscribe drops that id's entry once it has no observers.
 */
package uk.co.valroro.disciple.core.deeplink.stats;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SubjectMap<T> {

    public Map<Long, DmSubject<T>> subjectsById = new HashMap<>();
    public MainThreadPublishSubject<T> anySubject = new MainThreadPublishSubject<>();

    public Observable<T> asObservable() {
        return anySubject.asObservable();
    }

    /**
     * The long id is boxed to a Long key; a miss creates and stores a new subject, so hasObservers
     * and onNext also add entries.
     */
    public DmSubject<T> getSubject(long id) {
        DmSubject<T> subject = subjectsById.get(id);
        if (subject == null) {
            subject = new MainThreadBehaviorSubject<>();
            subjectsById.put(id, subject);
        }
        return subject;
    }

    public boolean hasObservers(long id) {
        // True when either the id's own subject or the all-ids subject has observers.
        return getSubject(id).hasObservers() || anySubject.hasObservers();
    }

    public void onNext(long id, T event) {
        DmSubject<T> subject = getSubject(id);
        // The per-id subject is fed before the all-ids subject.
        subject.onNext(event);
        anySubject.onNext(event);
    }

    public Subscription subscribe(final long id, Action1<T> onNext) {
        final DmSubject<T> subject = getSubject(id);
        // Because the per-id subject is a behavior subject, the callback immediately receives the
        // last event sent for this id, if any.
        final Subscription subscription = subject.asObservable().subscribe(onNext);

        return new Subscription() {

            @Override
            public boolean isUnsubscribed() {
                return subscription.isUnsubscribed();
            }

            @Override
            public void unsubscribe() {
                subscription.unsubscribe();

                // drop the per-id subject once nobody listens to it anymore
                if (!subject.hasObservers()) {
                    // A later getSubject for this id creates a fresh subject without the previous
                    // value.
                    subjectsById.remove(id);
                }
            }
        };
    }
}
