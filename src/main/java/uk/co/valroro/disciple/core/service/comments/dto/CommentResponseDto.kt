/*
 * Wraps a single comment under the JSON key "comment".
 */
package uk.co.valroro.disciple.core.service.comments.dto

class CommentResponseDto(val comment: CommentDto)
