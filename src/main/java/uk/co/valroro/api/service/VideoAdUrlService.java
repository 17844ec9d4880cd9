/*
 * A BaseService whose work, for a Long argument, is a single DiscipleApi call that returns the
 * matching VideoAdResponse.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.VideoAdResponse;

public class VideoAdUrlService extends BaseService<VideoAdResponse, Long> {

    public DiscipleApi discipleApi;


    @Override
    public VideoAdResponse doWork(Long argument) {
        return discipleApi.getVideoAdUrl(argument);
    }
}
