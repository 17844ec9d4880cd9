package uk.co.valroro.disciple.core.service.conversation.dto

class FriendsImageVersionDto(
        val baseUrl: String?,
        val thumbnailUrl: String?,
        val extension: String?,
        val mimeType: String?,
        val width: Int?,
        val height: Int?
)
