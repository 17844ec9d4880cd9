/*
 * The list field starts empty, so getActivities returns an empty list, not null, until the field
 * is replaced.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification centre's entries under the server's "activities" key.
 */
public class NotificationActivityResponse {
    public List<NotificationActivity> activities = new ArrayList<>();

    public List<NotificationActivity> getActivities() {
        return activities;
    }
}
