/*
 * A post's image link, with a flag for whether it may be shared.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class ImageLinkDto(
        val url: String?,
        val shareable: Boolean?
)
