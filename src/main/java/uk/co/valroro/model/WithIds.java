/*
 * Static helper class; its private constructor keeps other classes from creating instances.
 */
package uk.co.valroro.model;

/**
 * Helpers for items with an id.
 */
public final class WithIds {

    private WithIds() {
    }

    /**
     * The item's id, or 0 when there is no item.
     */
    public static long safeId(WithId item) {
        return item != null ? item.getId() : 0L;
    }
}
