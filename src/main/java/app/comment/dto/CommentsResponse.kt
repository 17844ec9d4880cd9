/*
 * Carries one page of comments and the cursor for the next page; equality, hash and text are all
 * built from both fields.
 */
package app.comment.dto

class CommentsResponse(val comments: List<Comment>, val next: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CommentsResponse
        if (comments != other.comments) return false
        if (next != other.next) return false
        return true
    }

    override fun toString(): String {
        return "CommentsResponse(comments=$comments, next=$next)"
    }

    override fun hashCode(): Int {
        var result = comments.hashCode()
        // A null cursor adds 0 rather than throwing.
        result = 31 * result + (next?.hashCode() ?: 0)
        return result
    }

}
