/*
 * Starts as an empty list, so a response without "groups" still gives a list rather than null.
 */
package uk.co.valroro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of groups under the server's "groups" key.
 */
public class Groups {
    public List<Group> groups = new ArrayList<>();

    public List<Group> getGroups() {
        return groups;
    }
}
