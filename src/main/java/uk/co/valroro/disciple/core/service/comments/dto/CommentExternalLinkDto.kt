/*
 * A link in a comment, with its canonical url and Open Graph metadata.
 */
package uk.co.valroro.disciple.core.service.comments.dto

import uk.co.valroro.disciple.core.service.posts.dto.OgMetadataDto

class CommentExternalLinkDto(
        val canonicalUrl: String?,
        val ogMetadata: OgMetadataDto
)
