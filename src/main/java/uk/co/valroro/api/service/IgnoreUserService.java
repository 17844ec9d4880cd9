/*
 * Calls DiscipleApi.ignoreUser with the given slug and returns its response unchanged.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.IgnoreUserResponse;

public class IgnoreUserService extends UncachedService<IgnoreUserResponse, String> {

    /**
     * Filled by IgnoreUserService_MembersInjector through apiProvider.
     */
    public DiscipleApi api;

    @Override
    public IgnoreUserResponse doWork(String slug) {
        return api.ignoreUser(slug, "");
    }
}
