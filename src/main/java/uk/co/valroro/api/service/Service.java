package uk.co.valroro.api.service;

import retrofit.RetrofitError;

import u.a;

/**
 * Service whose value, busy state and errors are exposed as separate streams.
 */
public interface Service<T, P> {
    void refresh(P params);

    a<T> asObservable();

    void update(P params);

    a<Boolean> busy();

    a<RetrofitError> errorObservable();
}
