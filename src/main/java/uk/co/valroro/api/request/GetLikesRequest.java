/*
 * Request for likes on a list of ids of one likeable type, which is sent as the enum constant's
 * name.
 */
package uk.co.valroro.api.request;

import java.util.List;

import uk.co.valroro.api.LikeableType;

public class GetLikesRequest {

    public List<Long> likeableIds;
    /**
     * The constructor always replaces this Post default; a null type passed in makes
     * getLikeableType throw NullPointerException.
     */
    public LikeableType likeableType = LikeableType.Post;

    public GetLikesRequest(LikeableType likeableType, List<Long> likeableIds) {
        this.likeableType = likeableType;
        this.likeableIds = likeableIds;
    }

    public List<Long> getLikeableIds() {
        return likeableIds;
    }

    public String getLikeableType() {
        return likeableType.name();
    }
}
