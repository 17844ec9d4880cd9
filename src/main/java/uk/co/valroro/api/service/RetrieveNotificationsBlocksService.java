/*
 * Fetches a NotificationBlocksResponse through an uncached service by calling
 * discipleApi.retrieveNotificationBlocksResponse; the Void input is ignored.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.NotificationBlocksResponse;

public class RetrieveNotificationsBlocksService extends UncachedService<NotificationBlocksResponse, Void> {

    public DiscipleApi discipleApi;

    @Override
    public NotificationBlocksResponse doWork(Void ignored) {
        return discipleApi.retrieveNotificationBlocksResponse();
    }
}
