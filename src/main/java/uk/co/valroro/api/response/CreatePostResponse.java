/*
 * Holds a single Post in a public field and returns it from getPost.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Post;

public class CreatePostResponse {
    public Post post;

    public Post getPost() {
        return post;
    }
}
