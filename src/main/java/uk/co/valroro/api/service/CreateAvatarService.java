/*
 * Sends a CreateAvatarRequest straight to discipleApi and returns its CreateAvatarResponse as is,
 * with no local storage or extra steps.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateAvatarRequest;
import uk.co.valroro.api.response.CreateAvatarResponse;

public class CreateAvatarService extends BaseService<CreateAvatarResponse, CreateAvatarRequest> {

    public DiscipleApi discipleApi;

    @Override
    public CreateAvatarResponse doWork(CreateAvatarRequest avatarRequest) {
        return discipleApi.createAvatarRequest(avatarRequest);
    }
}
