/*
 * Calls discipleApi.logout with the given string and returns null, as the result type is Void.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;

public class LogoutService extends UncachedService<Void, String> {

    public DiscipleApi discipleApi;

    @Override
    public Void doWork(String params) {
        discipleApi.logout(params);
        return null;
    }
}
