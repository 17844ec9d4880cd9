/*
 * Holds one archive entry, a file or a folder. Server data is fixed at construction, and three
 * mutable fields are set on the device while the entry is shown. The constructor renames some
 * parameters: uid becomes id, archiveItemType becomes fileType, and postImage becomes file.
 * getDownloadArchiveItem builds a folder that the server did not send, and its id marks it as the
 * downloads entry.
 */
package uk.co.valroro.disciple.core.repository.archive.model

import app.kernel.value.Identifiable
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.kernel.model.value.Metadata2
import uk.co.valroro.disciple.core.kernel.model.value.PostImage

/**
 * A file or folder of the archive. downloaded, beingDownloaded and redirectedUrl are kept on the
 * device while the item is shown; they don't come from the server.
 */
class ArchiveItem(
    uid: String,
    val name: String,
    archiveItemType: ArchiveItemType,
    postImage: PostImage?,
    val meta: Metadata2?,
    val premiumOnly: Boolean,
    val hasNestedFolders: Boolean,
    val viewType: ArchiveViewType,
    val productName: String?,
    val contentTags: List<String>?,
    val publishedAt: DateTime?,
    val downloadable: Boolean,
    val displayUrl: String?
) : Identifiable {
    override val id: String = uid

    val fileType: ArchiveItemType = archiveItemType

    val file: PostImage? = postImage

    var downloaded: Boolean = false

    var beingDownloaded: Boolean = false

    var redirectedUrl: String? = null

    /**
     * Null when the item has no file, as with the folder that getDownloadArchiveItem builds.
     */
    fun getFileUrl(): String? = file?.fileUrl

    /**
     * The name an audio file is saved under when downloaded: the item's id, as the player looks
     * for it.
     */
    fun getAudioDownloadFileName(): String = id

    /**
     * Whether this is the entry of the items downloaded for offline use, which the archive root
     * lists among its folders.
     */
    val isDownloadArchiveFolder: Boolean
        get() = id == DOWNLOAD_ARCHIVE_ID

    companion object {
        // Numeric, as the folder screen reads a folder's id (-1: the folder id it is opened with).
        const val DOWNLOAD_ARCHIVE_ID = "-1"
        /**
         * The label the downloads folder is built with. isDownloadArchiveFolder checks only the
         * id, never this name.
         */
        const val DOWNLOAD_ARCHIVE_NAME = "Downloads"

        /**
         * A new entry for the offline downloads: a folder shown as a list.
         */
        @JvmStatic
        fun getDownloadArchiveItem(): ArchiveItem = ArchiveItem(
                DOWNLOAD_ARCHIVE_ID,
                DOWNLOAD_ARCHIVE_NAME,
                ArchiveItemType.FOLDER,
                null,
                null,
                false,
                false,
                ArchiveViewType.LIST,
                null,
                null,
                null,
                false,
                null)
    }
}
