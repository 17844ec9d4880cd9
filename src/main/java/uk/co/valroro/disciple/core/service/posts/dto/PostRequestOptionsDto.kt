/*
 * Holds where a post goes and its media kind; CreatePostRequestDto sends the MediaType name
 * lowercased.
 */
package uk.co.valroro.disciple.core.service.posts.dto

/**
 * Where and how a post is published.
 */
class PostRequestOptionsDto(
        val wall: String?,
        val subscriberOnly: Boolean,
        val notify: Boolean,
        val mediaType: MediaType?
) {
    enum class MediaType {
        None,
        GIF,
        Meme,
        Photo,
        Video,
        Sticker
    }
}
