/*
 * Wraps the single Post that an update call returns.
 */
package uk.co.valroro.disciple.core.repository.posts.model.value

import uk.co.valroro.disciple.core.repository.posts.model.entity.Post

data class UpdatePostResponse(
    val post: Post
)
