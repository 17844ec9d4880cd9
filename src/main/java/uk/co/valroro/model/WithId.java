/*
 * Lets helpers such as WithIds.safeId read an id from any implementing class.
 */
package uk.co.valroro.model;

/**
 * Implemented by items that lists and requests tell apart by a numeric id.
 */
public interface WithId {
    long getId();
}
