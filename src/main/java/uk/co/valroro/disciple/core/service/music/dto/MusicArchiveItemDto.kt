package uk.co.valroro.disciple.core.service.music.dto

import org.joda.time.DateTime
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveImageDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveMetadataDto

/**
 * An album or a track of the music section; it has the shape of an archive item.
 */
class MusicArchiveItemDto(
        val id: Long,
        val name: String?,
        val fileType: String?,
        val file: ArchiveImageDto?,
        val meta: ArchiveMetadataDto?,
        val premiumOnly: Boolean,
        val productName: String?,
        val publishedAt: DateTime?,
        val displayUrl: String?
)
