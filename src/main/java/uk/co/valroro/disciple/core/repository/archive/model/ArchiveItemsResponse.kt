/*
 * Pairs archive items, empty by default, with pagination metadata, null by default.
 */
package uk.co.valroro.disciple.core.repository.archive.model

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

class ArchiveItemsResponse(
        var archiveItems: List<ArchiveItem> = listOf(),
        var meta: MetaPaginationDto? = null
)
