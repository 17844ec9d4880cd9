/*
 * Posts a comment through discipleApi, using the name of the params' type enum constant and the
 * post id. After the call returns, it logs the comment event with PurchaseEventTracker and returns
 * the API response.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateCommentParams;
import uk.co.valroro.api.response.CreateCommentResponse;

import app.data.PurchaseEventTracker;

public class CreateCommentService extends UncachedService<CreateCommentResponse, CreateCommentParams> {

    public DiscipleApi discipleApi;

    @Override
    public CreateCommentResponse doWork(CreateCommentParams commentParams) {

        long id = commentParams.getPostId();

        CreateCommentResponse response = discipleApi.createComment(commentParams.getType().name(), id, commentParams.getRequest());
        // The event is logged only after createComment returns, so a call that throws sends no
        // event.
        new PurchaseEventTracker().logEventWithEmail(PurchaseEventTracker.MAKE_COMMENT_EVENT);
        return response;
    }
}
