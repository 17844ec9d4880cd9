package uk.co.valroro.disciple.core.service.posts.dto

/**
 * Each quality is optional.
 */
class VideoVersionsDto(
        val lowQuality: VideoVersionDto?,
        val mediumQuality: VideoVersionDto?,
        val highQuality: VideoVersionDto?
)
