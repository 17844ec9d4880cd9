/*
 * A post's author as the posts endpoints send it, with relationship and verification flags and an
 * optional avatar.
 */
package uk.co.valroro.disciple.core.service.posts.dto

import uk.co.valroro.disciple.core.service.common.CommonImageVersionsDto

class AuthorDto(
        val id: Long,
        val displayName: String?,
        val relationship: String?,
        val acceptsFriendsRequests: Boolean,
        val verified: Boolean,
        val avatar: CommonImageVersionsDto?
)
