/*
 * A comment's video: three quality versions, optional playlist and thumbnail urls, and an ad flag.
 */
package uk.co.valroro.disciple.core.service.comments.dto

class CommentVideoDto(
        val id: Long,
        val versions: CommentVideoVersionsDto,
        val playlistUrl: String?,
        val checkForAd: Boolean,
        val thumbnailUrl: String?
)
