/*
 * Runs an archive search for the given query string through the injected DiscipleApi and returns
 * the resulting ArchiveItems, flushing the debug log before each request.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import app.log2.DebugLog
import uk.co.valroro.model.ArchiveItems

class ArchiveSearchService : UncachedService<ArchiveItems, String>() {

    @Inject
    lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.injectArchiveSearchService(this)
    }

    override fun doWork(param: String?): ArchiveItems {
        DebugLog.flush()

        return discipleApi.archiveSearch(param)
    }
}
