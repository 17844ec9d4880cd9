/*
 * Base for services that never cache: getCachedValue always returns null.
 */
package uk.co.valroro.api.service;

public abstract class UncachedService<T, P> extends BaseService<T, P> {
    @Override
    public T getCachedValue(P param) {
        return null;
    }
}
