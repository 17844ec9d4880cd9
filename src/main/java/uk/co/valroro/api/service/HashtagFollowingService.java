/*
 * Fetches the hashtags the user follows.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.HashTagFollowingResponse;

/**
 * Loads the hashtags the user follows.
 */
public class HashtagFollowingService extends UncachedService<HashTagFollowingResponse, Object> {

    public DiscipleApi discipleApi;

    @Override
    public HashTagFollowingResponse doWork(Object param) {
        // The parameter is ignored, so any value, including null, produces the same request.
        return discipleApi.getFollowedHashtags();
    }
}
