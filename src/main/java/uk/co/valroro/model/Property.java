package uk.co.valroro.model;

import u.o.a;
import u.o.c;

public class Property<T> {

    public T lastValue;

    public c<T, T> subject;

    public Property() {
        // The subject is created once per property and shared by every observer.
        subject = a.f();
    }

    public u.a<T> asObservable() {
        return subject
                .a(u.g.c.a.a())
                .b();
    }

    // Emits only when the value differs from the last one seen
    public void onNext(T data) {
        // Skips emitting when the value equals the last one; a null value is always emitted, and
        // the value after a null is always emitted too.
        if (lastValue == null || !lastValue.equals(data)) {
            subject.onNext(data);
        }
        lastValue = data;
    }

}
