/*
 * The interface has a single abstract method, so a lambda can implement it.
 */
package uk.co.valroro.api;

/**
 * Turns a parsed response body of type GSON into the value T that a service publishes.
 */
public interface ResponseProcessor<T, GSON> {
    T convert(GSON response);
}
