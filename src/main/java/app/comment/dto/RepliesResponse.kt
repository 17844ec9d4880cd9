/*
 * Holds a page of replies; a null or empty cursor means no next page.
 */
package app.comment.dto

class RepliesResponse(val replies: List<Comment>, val next: String?) {
    fun hasNext() = !next.isNullOrEmpty()
}
