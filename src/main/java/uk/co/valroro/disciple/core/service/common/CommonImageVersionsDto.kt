package uk.co.valroro.disciple.core.service.common

/**
 * An image with its versions keyed by size name.
 */
class CommonImageVersionsDto(
        val id: Long,
        val versions: Map<String, CommonImageVersionDto> = emptyMap()
)
