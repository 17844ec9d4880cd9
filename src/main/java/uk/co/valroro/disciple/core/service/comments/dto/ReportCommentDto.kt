/*
 * A stored report: its id, who filed it, what it targets, and the reason.
 */
package uk.co.valroro.disciple.core.service.comments.dto

class ReportCommentDto(
        val id: Int,
        val authorId: Int,
        val reportableType: String,
        val reportableId: Int,
        val reason: String?
)
