/*
 * Immutable event value wrapping a single Post.
 */
package app.events2

import uk.co.valroro.disciple.core.repository.posts.model.entity.Post

data class PostUpdated(val post: Post)
