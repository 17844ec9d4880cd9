/*
 * Response wrapping a post share link in a single mutable property.
 */
package uk.co.valroro.disciple.core.service.video.dto

class ShareLinkResponseDto(
    var postShareLink: PostShareLinkDto
)
