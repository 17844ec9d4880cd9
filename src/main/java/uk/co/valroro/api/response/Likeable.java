/*
 * Identifies one liked item by a nullable Long id and a type string, with plain getters and
 * setters for both.
 */
package uk.co.valroro.api.response;

public class Likeable {
    public Long likeableId;
    public String likeableType;

    public Long getLikeableId() {
        return likeableId;
    }

    public String getLikeableType() {
        return likeableType;
    }

    public void setLikeableId(Long likeableId) {
        this.likeableId = likeableId;
    }

    public void setLikeableType(String likeableType) {
        this.likeableType = likeableType;
    }
}
