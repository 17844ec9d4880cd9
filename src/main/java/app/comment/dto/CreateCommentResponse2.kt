/*
 * Wraps a created comment with an owner comment id, a replies page and an attachment flag; all
 * four fields are compared, hashed and printed.
 */
package app.comment.dto

/**
 * ownerCommentId defaults to -1 and hasAttachment to false, yet both are nullable. equals
 * therefore treats null and -1, or null and false, as different values.
 */
class CreateCommentResponse2(
        val comment: Comment,
        var ownerCommentId: Long?=-1,
        var repliesResponse: RepliesResponse? = null,
        var hasAttachment: Boolean? = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CreateCommentResponse2
        if (comment != other.comment) return false
        if (ownerCommentId != other.ownerCommentId) return false
        if (repliesResponse != other.repliesResponse) return false
        if (hasAttachment != other.hasAttachment) return false
        return true
    }

    override fun hashCode(): Int {
        var result = comment.hashCode()
        result = 31 * result + (ownerCommentId?.hashCode() ?: 0)
        result = 31 * result + (repliesResponse?.hashCode() ?: 0)
        result = 31 * result + (hasAttachment?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CreateCommentResponse(comment=$comment, ownerCommentId=$ownerCommentId, " +
                "repliesResponse=$repliesResponse, hasAttachment=$hasAttachment)"
    }

}
