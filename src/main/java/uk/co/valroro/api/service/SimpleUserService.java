/*
 * Uncached service that fetches one user by numeric id, passing the id to DiscipleApi as a string.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

public class SimpleUserService extends UncachedService<Participant,Long> {

    public DiscipleApi discipleApi;

    @Override
    public Participant doWork(Long param) {
        return discipleApi.getSimpleUser(String.valueOf(param)).getUser();
    }
}
