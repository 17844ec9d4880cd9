/*
 * Fetches one album by id and returns the wrapper, whose musicAlbum may be null.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.MusicAlbumResponse;

/**
 * Loads one music album by id.
 */
public class MusicAlbumService extends UncachedService<MusicAlbumResponse, Long> {

    public DiscipleApi discipleApi;

    @Override
    public MusicAlbumResponse doWork(Long albumId) {
        return discipleApi.getMusicAlbum(albumId);
    }
}
