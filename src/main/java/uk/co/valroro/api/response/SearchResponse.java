/*
 * Holds a list of Participant users; the empty constructor leaves the list null, while the other
 * constructor sets it.
 */
package uk.co.valroro.api.response;

import java.util.List;

import uk.co.valroro.model.Participant;

public class SearchResponse {
    public List<Participant> users;

    public SearchResponse() {
    }

    public List<Participant> getUsers() {
        return users;
    }

    public SearchResponse(List<Participant> users) {
        this.users = users;
    }
}
