/*
 * Request carrying the post id for a share link, defaulting to 0.
 */
package uk.co.valroro.disciple.core.service.video.dto

class ShareLinkRequestDto(private var postId: Long = 0L)
