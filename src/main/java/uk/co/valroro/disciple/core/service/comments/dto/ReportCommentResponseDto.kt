/*
 * Wraps the report created by reporting a comment.
 */
package uk.co.valroro.disciple.core.service.comments.dto

class ReportCommentResponseDto(val report: ReportCommentDto)
