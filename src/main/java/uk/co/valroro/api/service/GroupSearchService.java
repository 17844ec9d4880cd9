/*
 * Fetches the groups the user can join. discipleApi is not assigned in this class, so it must be
 * set before doWork runs.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Groups;

/**
 * Loads the groups the user can join; the text parameter only tells requests apart.
 */
public class GroupSearchService extends UncachedService<Groups, String> {

    public DiscipleApi discipleApi;

    @Override
    public Groups doWork(String query) {
        return discipleApi.searchGroups();
    }
}
