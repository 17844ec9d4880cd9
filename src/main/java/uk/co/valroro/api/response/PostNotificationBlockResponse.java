/*
 * Holds a boxed Boolean flag, which stays null until it is assigned.
 */
package uk.co.valroro.api.response;

public class PostNotificationBlockResponse {
    public Boolean postNotificationBlock;

    public Boolean getPostNotificationBlock() {
        return postNotificationBlock;
    }
}
