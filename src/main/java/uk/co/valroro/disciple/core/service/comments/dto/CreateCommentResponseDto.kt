/*
 * The comment as created, returned after posting a new one.
 */
package uk.co.valroro.disciple.core.service.comments.dto

class CreateCommentResponseDto(val comment: CommentDto)
