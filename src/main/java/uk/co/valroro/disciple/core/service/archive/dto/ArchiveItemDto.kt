package uk.co.valroro.disciple.core.service.archive.dto

import org.joda.time.DateTime

/**
 * A folder or file of the archive as the server sends it.
 */
class ArchiveItemDto(
        val id: Long,
        val name: String?,
        val fileType: String?,
        val file: ArchiveImageDto?,
        val meta: ArchiveMetadataDto?,
        val premiumOnly: Boolean,
        val hasNestedFolders: Boolean,
        val viewType: String,
        val productName: String?,
        val contentTags: List<String>?,
        val publishedAt: DateTime?,
        val downloadable: Boolean,
        val displayUrl: String?
)
