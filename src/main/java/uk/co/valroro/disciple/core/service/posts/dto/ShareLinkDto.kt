/*
 * A post's share link, with its url, the post id and the code.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class ShareLinkDto(
        val url: String,
        val postId: Long,
        val code: String
)
