package uk.co.valroro.disciple.core.service.music.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

/**
 * Built by ApiModule.ArchiveItemsDtoInOut from the first of "folders", "files" or "albums".
 */
class MusicArchiveItemsDto(
        val archiveItems: List<MusicArchiveItemDto>,
        val meta: MetaPaginationDto?
)
