/*
 * Carries the generic List<ArchiveItem> type so Gson can rebuild the saved list.
 */
package uk.co.valroro.domain.archive

import com.google.gson.reflect.TypeToken

import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem

class ArchiveItemListType() : TypeToken<List<ArchiveItem>>(){

}
