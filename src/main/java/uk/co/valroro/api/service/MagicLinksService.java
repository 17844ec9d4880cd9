/*
 * Wraps the given email in a MagicLinksRequest, sends it through discipleApi.magicLinks and
 * returns the same email rather than any data from the server.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.MagicLinksRequest;

public class MagicLinksService extends UncachedService<String, String> {

    public Application context;
    public DiscipleApi discipleApi;

    @Override
    public String doWork(String email) {
        discipleApi.magicLinks(new MagicLinksRequest(email));
        return email;
    }
}
