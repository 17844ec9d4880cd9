package uk.co.valroro.disciple.core.service.common

/**
 * One stored size of an image; any field may be missing in the reply.
 */
class CommonImageVersionDto(
        val baseUrl: String?,
        val thumbnailUrl: String?,
        val extension: String?,
        val mimeType: String?,
        val width: Int?,
        val height: Int?
)
