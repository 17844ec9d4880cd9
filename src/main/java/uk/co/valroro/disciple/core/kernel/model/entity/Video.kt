package uk.co.valroro.disciple.core.kernel.model.entity

import app.kernel.value.VideoVersions

/**
 * A video of a post: its renditions, its streaming playlist, its thumbnail, and whether an ad
 * may play before it.
 */
data class Video(
        val id: Long,
        val versions: VideoVersions,
        val playlistUrl: String?,
        val checkForAd: Boolean,
        val thumbnailUrl: String?
)
