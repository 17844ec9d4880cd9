/*
 * Returns the raw Retrofit response of discipleApi.getLinkPreview for the given string, with 0 as
 * the first argument.
 */
package uk.co.valroro.api.service;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

public class LinkPreviewService extends UncachedService<Response, String> {

    public DiscipleApi discipleApi;

    @Override
    public Response doWork(String params) {
        return discipleApi.getLinkPreview(0, params);
    }
}
