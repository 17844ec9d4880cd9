/*
 * A post's action button: its label text, target url, flags and product name.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class ActionButtonDto(
        val id: Int,
        val text: String?,
        val url: String?,
        val secret: Boolean,
        val productName: String?
)
