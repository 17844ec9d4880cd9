package uk.co.valroro.disciple.core.service.friendaccount.dto

class AccountImageVersionDto(
        val baseUrl: String?,
        val thumbnailUrl: String?,
        val extension: String?,
        val mimeType: String?,
        val width: Int?,
        val height: Int?
)
