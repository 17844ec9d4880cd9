/*
 * Declares lookups of archive folders and files, each as an RxJava Observable whose Either holds a
 * BasicError or the DTO.
 */
package app.archive.api

import io.reactivex.Observable

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFilesResponseDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFolderResponseDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFoldersResponseDto

interface ArchiveService {
    fun getArchiveFolders(folderId: String): Observable<Either<BasicError, ArchiveFoldersResponseDto>>

    fun getArchiveFolder(folderId: String): Observable<Either<BasicError, ArchiveFolderResponseDto>>

    /**
     * A null tag asks for the folder's files of every asset type.
     */
    fun getArchiveFiles(folderId: String, tag: String?): Observable<Either<BasicError, ArchiveFilesResponseDto>>

    /**
     * getNextPage, getArchiveFiles and archiveSearch all yield ArchiveFilesResponseDto, so a page
     * fetched from a url string has the same type as either first page and can be handled alike.
     */
    fun getNextPage(url: String): Observable<Either<BasicError, ArchiveFilesResponseDto>>

    fun getTaggedArchiveFolder(tag: String): Observable<Either<BasicError, ArchiveFolderResponseDto>>

    fun archiveSearch(query: String): Observable<Either<BasicError, ArchiveFilesResponseDto>>
}
