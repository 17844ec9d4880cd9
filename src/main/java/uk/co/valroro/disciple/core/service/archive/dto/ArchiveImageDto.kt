package uk.co.valroro.disciple.core.service.archive.dto

import org.joda.time.DateTime

/**
 * The file of an archive item; it may hold its own versions or wrap a nested image.
 */
class ArchiveImageDto(
        val id: Long,
        val hidePublishedDate: Boolean,
        val versions: Map<String, ArchiveImageVersionDto> = emptyMap(),
        val fileUrl: String?,
        val duration: Int?,
        val image: ArchiveImageDto?,
        val title: String?,
        val summary: String?,
        val publishedAt: DateTime?,
        val displayUrl: String?,
        val checkForAd: Boolean
)
