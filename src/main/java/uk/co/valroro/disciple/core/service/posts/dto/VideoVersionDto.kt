/*
 * One version of a video: its base url, thumbnail, width and height.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class VideoVersionDto(
        val baseUrl: String?,
        val thumbnailUrl: String?,
        val width: Int,
        val height: Int
)
