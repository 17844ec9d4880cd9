/*
 * A link found in a post, together with its Open Graph metadata.
 */
package uk.co.valroro.disciple.core.service.posts.dto

import com.google.gson.annotations.SerializedName

class ExternalLinkDto(
        val canonicalUrl: String?,
        @SerializedName("og_metadata") val ogMetadata: OgMetadataDto
)
