package uk.co.valroro.disciple.core.service.common

/**
 * Paging data of a list reply: next is the link to the next page, null on the last one.
 */
class MetaPaginationDto(
        val next: String?,
        val totalCount: Int = 0
)
