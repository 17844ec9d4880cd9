/*
 * Sends a CreateLiveStreamRequest directly to discipleApi and returns its CreateLivestreamResponse
 * as is, without storing anything.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateLiveStreamRequest;
import uk.co.valroro.api.response.CreateLivestreamResponse;

public class CreateLiveStreamService extends BaseService<CreateLivestreamResponse, CreateLiveStreamRequest> {

    public DiscipleApi discipleApi;

    @Override
    public CreateLivestreamResponse doWork(CreateLiveStreamRequest updateRequest) {
        return discipleApi.createLivestream(updateRequest);
    }
}
