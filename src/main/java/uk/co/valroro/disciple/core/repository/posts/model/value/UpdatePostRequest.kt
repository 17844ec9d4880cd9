/*
 * The fields sent to edit a post: its text, a subscriber-only flag, an optional wall and the ids
 * of mentions.
 */
package uk.co.valroro.disciple.core.repository.posts.model.value

data class UpdatePostRequest(
    val content: String,
    val subscriberOnly: Boolean,
    val wall: String?,
    val mentions: List<Long>
)
