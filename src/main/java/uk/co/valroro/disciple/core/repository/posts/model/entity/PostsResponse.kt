/*
 * One page of posts together with a nullable marker for the page that follows it.
 */
package uk.co.valroro.disciple.core.repository.posts.model.entity

data class PostsResponse(
    val posts: List<Post>,
    val nextPage: String?
)
