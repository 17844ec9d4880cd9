package uk.co.valroro.disciple.core.service.solmeria.dto

/**
 * Paging data of a friends list: next is the link to the next page, null on the last one.
 */
class FriendsMetaDto(
        val next: String?,
        val totalCount: Int = 0
)
