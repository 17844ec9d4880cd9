/*
 * Uncached service that searches people by name through DiscipleApi and wraps the returned users
 * in a Participants object.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participants;

import app.helpers.PubnubSettings;

public class SearchPeopleService extends UncachedService<Participants,String> {

    public DiscipleApi discipleApi;
    public PubnubSettings userHelper;

    @Override
    public Participants doWork(String param) {
        return new Participants(discipleApi.searchPeopleByName(param).getUsers());
    }
}
