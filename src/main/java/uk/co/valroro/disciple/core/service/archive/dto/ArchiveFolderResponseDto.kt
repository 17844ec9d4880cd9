package uk.co.valroro.disciple.core.service.archive.dto

/**
 * A single folder, found by id or by tag.
 */
class ArchiveFolderResponseDto(val folder: ArchiveItemDto)
