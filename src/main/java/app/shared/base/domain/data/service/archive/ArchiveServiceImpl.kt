/*
 * Forwards each archive request to ArchiveServiceRetrofit with its arguments unchanged. Each
 * result passes through setupRetrofitEndpoint, giving an Observable of Either<BasicError, response
 * DTO>. The class holds no state of its own.
 */
package app.shared.base.domain.data.service.archive

import app.archive.api.ArchiveService
import either.Either
import io.reactivex.Observable
import uk.co.valroro.disciple.backend.service.archive.ArchiveServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFilesResponseDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFolderResponseDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFoldersResponseDto
import w.a.b.l.c.c.rxutil.setupRetrofitEndpoint

/**
 * Every call runs through setupRetrofitEndpoint, so failures arrive as a Left with code -2.
 */
class ArchiveServiceImpl(
    val retrofit: ArchiveServiceRetrofit
) : ArchiveService {

    override fun getArchiveFolders(folderId: String): Observable<Either<BasicError, ArchiveFoldersResponseDto>> =
        retrofit.getArchiveFolders(folderId)
            .setupRetrofitEndpoint()

    override fun getArchiveFolder(folderId: String): Observable<Either<BasicError, ArchiveFolderResponseDto>> =
        retrofit.getArchiveFolder(folderId)
            .setupRetrofitEndpoint()

    /**
     * The tag is sent as the asset_type filter of the folder's files.
     */
    override fun getArchiveFiles(folderId: String, tag: String?): Observable<Either<BasicError, ArchiveFilesResponseDto>> =
        retrofit.getArchiveFiles(folderId, tag)
            .setupRetrofitEndpoint()

    /**
     * Takes a complete page URL rather than a folder id, so paging follows whatever address the
     * caller passes.
     */
    override fun getNextPage(url: String): Observable<Either<BasicError, ArchiveFilesResponseDto>> =
        retrofit.getNextPage(url)
            .setupRetrofitEndpoint()

    override fun getTaggedArchiveFolder(tag: String): Observable<Either<BasicError, ArchiveFolderResponseDto>> =
        retrofit.getTaggedArchiveFolder(tag)
            .setupRetrofitEndpoint()

    /**
     * The query string goes to Retrofit exactly as given; no trimming or emptiness check happens
     * here.
     */
    override fun archiveSearch(query: String): Observable<Either<BasicError, ArchiveFilesResponseDto>> =
        retrofit.archiveSearch(query)
            .setupRetrofitEndpoint()
}
