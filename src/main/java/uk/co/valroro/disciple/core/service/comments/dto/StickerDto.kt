package uk.co.valroro.disciple.core.service.comments.dto

/**
 * A sticker with its png and webp images, either of which may be missing.
 */
class StickerDto(
        val id: String,
        val png: CommentImageVersionsDto?,
        val webp: CommentImageVersionsDto?
)
