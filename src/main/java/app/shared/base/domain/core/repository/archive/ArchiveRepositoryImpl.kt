/*
 * Turns three first-page requests (search, folder files, folders) and the next-page request into
 * one shared list. Each request sets the list to loading, then load() subscribes on io, maps the
 * DTOs to ArchiveItem, and either replaces or appends. Only one load runs at a time: starting
 * another disposes the one before, so a late answer for an earlier folder never overwrites a newer
 * one. Single-folder lookups bypass the list and return their own observable.
 */
package app.shared.base.domain.core.repository.archive

import android.annotation.SuppressLint
import android.app.Application
import app.archive.api.ArchiveService
import app.archive.mapper.ArchiveMapper
import app.archive.repository.ArchiveRepository
import app.list.EndlessList
import app.list.EndlessListStoreImpl
import app.list.ListStateManager
import either.Either
import either.map
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveItemDto
import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

/**
 * Keeps the archive items of the folder or search being shown in one endless list. A failed load
 * puts the list in its error state and is also published on the error stream.
 */
@SuppressLint("CheckResult")
class ArchiveRepositoryImpl(
    private val archiveService: ArchiveService,
    private val application: Application
) : ArchiveRepository {

    /**
     * Holds the list state and the next-page link that getNextPage follows.
     */
    private val itemsListManager: ListStateManager<ArchiveItem> = EndlessListStoreImpl()

    private val errors = PublishSubject.create<BasicError>()

    /**
     * The subscription of the running load, disposed when the next load starts.
     */
    private var currentLoad: Disposable? = null

    // The repository serves every archive screen: each gets the lists loaded after it subscribes,
    // not the last one another folder loaded.
    override fun getArchiveItems(): Observable<EndlessList<ArchiveItem>> = itemsListManager.publishList

    override fun getErrors(): Observable<BasicError> = errors

    override fun archiveSearch(query: String) {
        itemsListManager.loading()
        load(archiveService.archiveSearch(query).map { it.map { Page(it.files, it.meta) } }, false)
    }

    override fun getArchiveFiles(folderId: String, fileName: String?) {
        itemsListManager.loading()
        load(archiveService.getArchiveFiles(folderId, fileName).map { it.map { Page(it.files, it.meta) } }, false)
    }

    override fun getArchiveFolders(folderId: String) {
        itemsListManager.loading()
        // Folder listings use the response's folders field, where the other requests use files.
        // All of them become a Page so that load() treats them alike.
        load(archiveService.getArchiveFolders(folderId).map { it.map { Page(it.folders, it.meta) } }, false)
    }

    /**
     * Follows the next-page link of the last page loaded and appends its files; after the last
     * page, or while a page is loading, nothing is requested.
     */
    override fun getNextPage(path: String) {
        // This also returns while a first-page load is running, so no next page is fetched for a
        // list about to be replaced.
        if (itemsListManager.list.value is EndlessList.Loading) {
            return
        }
        // A null link means the last page was reached.
        val nextPage = itemsListManager.nextPage ?: return
        itemsListManager.loading()
        load(archiveService.getNextPage(nextPage).map { it.map { Page(it.files, it.meta) } }, true)
    }

    /**
     * Not kept in the list: the caller gets the mapped folder or the error directly.
     */
    override fun getArchiveFolder(identifier: String): Observable<Either<BasicError, ArchiveItem>> =
        archiveService.getArchiveFolder(identifier)
            .subscribeOn(Schedulers.io())
            .map { it.map { ArchiveMapper.toArchiveItem(it.folder) } }

    override fun getTaggedArchiveFolder(identifier: String): Observable<Either<BasicError, ArchiveItem>> =
        archiveService.getTaggedArchiveFolder(identifier)
            .subscribeOn(Schedulers.io())
            .map { it.map { ArchiveMapper.toArchiveItem(it.folder) } }

    /**
     * A first page replaces the items shown; a next page is appended to them.
     */
    private fun load(request: Observable<Either<BasicError, Page>>, append: Boolean) {
        // Disposing first means only the latest request's answer reaches the list; for example,
        // opening folder B while A loads drops A's answer.
        currentLoad?.dispose()
        currentLoad = request
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { response ->
                    response.fold({ error ->
                        itemsListManager.error(error.errorCode, error.errorMessage, error.exception)
                        // The error goes to both the list state and the errors stream, so a screen
                        // watching either one sees it.
                        errors.onNext(error)
                    }, { page ->
                        val items = page.items.map { ArchiveMapper.toArchiveItem(it) }
                        if (append) {
                            // The meta's next link, or null when meta is missing, becomes the link
                            // getNextPage follows.
                            itemsListManager.appendPages(items, page.meta?.next)
                        } else {
                            itemsListManager.replaceList(items, page.meta?.next)
                        }
                    })
                },
                { t ->
                    val error = BasicError(t)
                    // A thrown failure is wrapped in BasicError, so the errors stream sees the
                    // same type it sees for a Left.
                    itemsListManager.error(error.errorCode, error.errorMessage, t)
                    errors.onNext(error)
                }
            )
    }

    /**
     * The common shape of the three response kinds: the item DTOs and their pagination meta.
     */
    private class Page(val items: List<ArchiveItemDto>, val meta: MetaPaginationDto?)
}
