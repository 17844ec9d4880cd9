/*
 * A video ad, whose presigned playlist url may be missing.
 */
package uk.co.valroro.disciple.core.service.video.dto

class VideoAdDto(
        val id: Long,
        val presignedPlaylistUrl: String?
)
