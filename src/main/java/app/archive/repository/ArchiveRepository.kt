/*
 * Declares access to archive items and folders. Search, file, folder and next-page requests return
 * Unit and give no result of their own; the item list and errors are exposed as separate
 * Observable streams, while single folder lookups return an Either of error or item.
 */
package app.archive.repository

import io.reactivex.Observable
import either.Either
import app.list.EndlessList
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem

interface ArchiveRepository {

    fun archiveSearch(query: String)

    fun getArchiveItems(): Observable<EndlessList<ArchiveItem>>

    fun getErrors(): Observable<BasicError>

    fun getArchiveFiles(folderId: String, fileName: String?)

    fun getArchiveFolder(identifier: String): Observable<Either<BasicError, ArchiveItem>>

    fun getArchiveFolders(folderId: String)

    fun getNextPage(path: String)

    fun getTaggedArchiveFolder(identifier: String): Observable<Either<BasicError, ArchiveItem>>
}
