/*
 * Follows a hashtag and returns the raw Retrofit 1 response.
 */
package uk.co.valroro.api.service;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

/**
 * Follows the hashtag with the given text.
 */
public class HashtagFollowService extends UncachedService<Response, String> {

    public DiscipleApi discipleApi;

    @Override
    public Response doWork(String text) {
        // The second argument is always an empty string.
        return discipleApi.followHashTag(text, "");
    }
}
