/*
 * Holds the id of the post comment to delete.
 */
package uk.co.valroro.api.request;

public class DeletePostCommentParams {

    public long id;

    public DeletePostCommentParams(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
