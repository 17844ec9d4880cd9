/*
 * The author of a comment; avatar reuses the comment image type, with its versions keyed by size
 * name.
 */
package uk.co.valroro.disciple.core.service.comments.dto

class CommentAuthorDto(
        val id: Long,
        val displayName: String?,
        val relationship: String?,
        val acceptsFriendsRequests: Boolean,
        val verified: Boolean,
        val avatar: CommentImageVersionsDto?
)
