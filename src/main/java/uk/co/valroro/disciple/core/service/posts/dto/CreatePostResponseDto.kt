package uk.co.valroro.disciple.core.service.posts.dto

/**
 * The reply to an edit; the post may be missing.
 */
class CreatePostResponseDto(val post: PostDto?)
