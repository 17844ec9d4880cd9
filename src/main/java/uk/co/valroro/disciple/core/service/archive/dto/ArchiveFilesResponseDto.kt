/*
 * One page of archive files with nullable paging data, whose next link leads to the following
 * page.
 */
package uk.co.valroro.disciple.core.service.archive.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

class ArchiveFilesResponseDto(
        val files: List<ArchiveItemDto> = emptyList(),
        val meta: MetaPaginationDto?
)
