/*
 * Carries one page of group member participants together with its pagination meta.
 */
package uk.co.valroro.model;

import java.util.List;

public class GroupMembersResponse implements WithMeta {
    public MetaPagination meta;
    public List<Participant> users;

    public GroupMembersResponse() {
    }

    @Override public MetaPagination getMeta() {
        return meta;
    }
}
