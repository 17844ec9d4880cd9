package app.archive.api

import m.b.Tracker

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFilesResponseDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFolderResponseDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFoldersResponseDto

/**
 * Each method yields Either, with BasicError on the left for a failed call.
 */
interface ArchiveService {
    fun getArchiveFolders(folderId: String): Tracker<Either<BasicError, ArchiveFoldersResponseDto>>

    fun getArchiveFolder(folderId: String): Tracker<Either<BasicError, ArchiveFolderResponseDto>>

    /**
     * Both folderId and tag are required; there is no overload that omits the tag.
     */
    fun getArchiveFiles(folderId: String, tag: String): Tracker<Either<BasicError, ArchiveFilesResponseDto>>

    /**
     * Takes the full next-page url rather than a folder id, so paging follows whatever link the
     * prior response held.
     */
    fun getNextPage(url: String): Tracker<Either<BasicError, ArchiveFilesResponseDto>>

    fun getTaggedArchiveFolder(tag: String): Tracker<Either<BasicError, ArchiveFolderResponseDto>>

    fun archiveSearch(query: String): Tracker<Either<BasicError, ArchiveFilesResponseDto>>
}
