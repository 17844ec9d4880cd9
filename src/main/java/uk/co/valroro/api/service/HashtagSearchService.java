/*
 * Passes the search text straight to the API and returns the parsed response.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.HashtagSearchResponse;

/**
 * Searches hashtags by text.
 */
public class HashtagSearchService extends UncachedService<HashtagSearchResponse, String> {

    public DiscipleApi discipleApi;

    @Override
    public HashtagSearchResponse doWork(String text) {
        return discipleApi.searchHashtags(text);
    }
}
