/*
 * Fetches the user's notification activities.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.NotificationActivityResponse;

/**
 * Loads the user's notification activities.
 */
public class NotificationActivitiesService extends UncachedService<NotificationActivityResponse, Void> {

    public DiscipleApi discipleApi;

    @Override
    public NotificationActivityResponse doWork(Void param) {
        // A Void parameter can only be null, and it is not read.
        return discipleApi.getNotificationActivities();
    }
}
