package uk.co.valroro.disciple.core.service.posts.dto

/**
 * The Open Graph data of an external link.
 */
class OgMetadataDto(
        val url: String,
        val type: String,
        val imageUrl: String,
        val title: String,
        val siteName: String,
        val description: String
)
