/*
 * A hashtag in a post's content, with an optional indices array.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class HashtagDto(
        val text: String,
        val indices: IntArray?
)
