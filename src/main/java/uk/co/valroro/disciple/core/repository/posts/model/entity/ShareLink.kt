package uk.co.valroro.disciple.core.repository.posts.model.entity

data class ShareLink(
    val url: String?,
    val postId: Long,
    val code: String?
)
