/*
 * Reads the conversation id from the params, asks DiscipleApi to leave that conversation, and
 * returns the raw Retrofit Response. It extends BaseService, not UncachedService.
 */
package uk.co.valroro.api.service;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LeaveConversationParams;

public class LeaveConversationService extends BaseService<Response, LeaveConversationParams> {
    public DiscipleApi discipleApi;

    @Override
    public Response doWork(LeaveConversationParams params) {
        String conversationId = params.getConversationId();
        return discipleApi.leaveConversation(conversationId);
    }
}
