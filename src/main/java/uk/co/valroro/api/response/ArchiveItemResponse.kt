package uk.co.valroro.api.response

import uk.co.valroro.model.ArchiveItem

/**
 * One archive folder, under "folder" as in the tagged folder response.
 */
class ArchiveItemResponse(val folder: ArchiveItem?)
