package uk.co.valroro.disciple.core.service.comments.dto

class CommentImageVersionDto(
        val baseUrl: String?,
        val thumbnailUrl: String?,
        val extension: String?,
        val mimeType: String?,
        val width: Int?,
        val height: Int?
)
