/*
 * A report as the server records it, with the reported item's type and id.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class ReportDto(
        val id: Int,
        val authorId: Int,
        val reportableType: String,
        val reportableId: Int,
        val reason: String?
)
