/*
 * Uncached service that sends a notification-blocks request through DiscipleApi and returns the
 * raw Retrofit Response, not a parsed body.
 */
package uk.co.valroro.api.service;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.NotificationBlocksRequest;

public class UpdateNotificationBlocksService extends UncachedService<Response, NotificationBlocksRequest> {

    public DiscipleApi discipleApi;

    @Override
    public Response doWork(NotificationBlocksRequest param) {
        return discipleApi.updateNotificationBlocks(param);
    }
}
