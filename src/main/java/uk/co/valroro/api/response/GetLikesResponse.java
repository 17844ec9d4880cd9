/*
 * Holds a list of Likeable entries that starts as an empty ArrayList, so getLikes returns an empty
 * list rather than null unless null is set.
 */
package uk.co.valroro.api.response;

import java.util.ArrayList;
import java.util.List;

public class GetLikesResponse {
    public List<Likeable> likes = new ArrayList<>();

    public List<Likeable> getLikes() {
        return likes;
    }

    public void setLikes(List<Likeable> likes) {
        this.likes = likes;
    }
}
