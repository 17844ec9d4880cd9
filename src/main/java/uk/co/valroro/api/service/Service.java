/*
 * Reactive service contract: results, busy state and Retrofit errors are all exposed as
 * Observables.
 */
package uk.co.valroro.api.service;

import retrofit.RetrofitError;

import rx.Observable;

public interface Service<T, P> {
    void refresh(P params);

    Observable<T> asObservable();

    void update(P params);

    Observable<Boolean> busy();

    Observable<RetrofitError> errorObservable();
}
