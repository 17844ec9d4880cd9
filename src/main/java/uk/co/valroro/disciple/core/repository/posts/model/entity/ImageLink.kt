/*
 * An image link's address, which may be null, and whether it may be shared.
 */
package uk.co.valroro.disciple.core.repository.posts.model.entity

data class ImageLink(
    val url: String?,
    val shareable: Boolean
)
