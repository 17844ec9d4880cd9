/*
 * Lets a type expose a duration; the boxed Integer permits null.
 */
package uk.co.valroro.model;

public interface WithDuration {

    Integer getDuration();

}
