package uk.co.valroro.disciple.core.service.comments.dto

/**
 * A gif of a comment; only its webp versions are read.
 */
class CommentWallGifDto(val webp: CommentImageVersionsDto)
