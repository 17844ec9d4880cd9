/*
 * Lets a type expose the time it was last updated.
 */
package uk.co.valroro.model;

import org.joda.time.DateTime;

public interface WithLastUpdated {
    DateTime getLastUpdated();
}
