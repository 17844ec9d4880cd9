/*
 * Holds a single Post, with a no-argument constructor and a getter only.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.Post;

public class GetPostResponse {
    public Post post;

    public GetPostResponse() {
    }

    public Post getPost() {
        return post;
    }
}
