package app.data;

import u.a;

/**
 * Holds one subject so that events posted here reach every observer.
 */
public class SubjectHolder<T> {
    public u.o.c<T, T> subject = u.o.b.f();

    public a<T> observe() {
        // Observers are delivered through the scheduler given by u.g.c.a.a().
        return subject.a(u.g.c.a.a());
    }

    public void post(T event) {
        subject.onNext(event);
    }

}
