/*
 * Declares the archive REST endpoints as a Retrofit interface whose implementation is generated
 * from a configured Retrofit instance by create. Each call returns an RxJava Observable of a
 * response DTO converted by that instance's converters, and paths starting with a slash resolve
 * against the host of the base URL.
 */
package uk.co.valroro.disciple.backend.service.archive

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFilesResponseDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFolderResponseDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFoldersResponseDto

interface ArchiveServiceRetrofit {
    companion object {
        fun create(retrofit: Retrofit): ArchiveServiceRetrofit =
                retrofit.create(ArchiveServiceRetrofit::class.java)
    }

    @GET("/api/v1/files")
    fun getAllArchiveFiles(@Query("asset_type") assetType: String): Observable<ArchiveFoldersResponseDto>

    @GET("/api/v1/archive_folders/tagged/{tag}")
    fun getTaggedArchiveFolder(@Path("tag") tag: String): Observable<ArchiveFolderResponseDto>

    @GET("/api/v1/archive_folders/{folder_id}")
    fun getArchiveFolder(@Path("folder_id") folderId: String): Observable<ArchiveFolderResponseDto>

    @GET("/api/v1/archive_folders/{archive_folder_id}/folders")
    fun getArchiveFolders(@Path("archive_folder_id") archiveFolderId: String): Observable<ArchiveFoldersResponseDto>

    /**
     * A null assetType leaves the asset_type parameter out of the request entirely.
     */
    @GET("/api/v1/archive_folders/{archive_folder_id}/files")
    fun getArchiveFiles(@Path("archive_folder_id") archiveFolderId: String, @Query("asset_type") assetType: String?): Observable<ArchiveFilesResponseDto>

    /**
     * Requests the given URL as is, in place of the base URL, and parses the reply as a file
     * listing.
     */
    @GET
    fun getNextPage(@Url url: String): Observable<ArchiveFilesResponseDto>

    @GET("/api/v2/files")
    fun archiveSearch(@Query("query") query: String?): Observable<ArchiveFilesResponseDto>
}
