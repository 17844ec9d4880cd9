/*
 * A post's video: its quality versions, playlist url, ad flag and thumbnail.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class VideoDto(
        val id: Long,
        val versions: VideoVersionsDto,
        val playlistUrl: String?,
        val checkForAd: Boolean,
        val thumbnailUrl: String?
)
