/*
 * Models what can be attached to a post. Every kind answers previewUrl for the media strip, and a
 * null answer makes the strip show its placeholder. Image and Video can also be turned into a
 * device file path through filePathOf, which reads file uris directly and asks the media store
 * about content uris.
 */
package core.mobile.app.compose.media

import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * One piece of media attached to a post being written: a picked image or video, a GIF, or a live
 * stream.
 */
sealed class MediaItem {

    /**
     * What the media strip shows for the item: an address Glide can load, or null for none.
     */
    abstract val previewUrl: String?

    class Gif(val id: String, val url: String) : MediaItem() {
        override val previewUrl: String?
            get() = url
    }

    /**
     * path is the picked image's address (a content or file uri).
     */
    class Image(private val application: Application, val path: String) : MediaItem() {
        override val previewUrl: String?
            get() = path

        /**
         * Where the image's file lies on the device.
         */
        fun getFilePath(context: Context): String = filePathOf(context, path)
    }

    /**
     * filePath is the recorded video's file when known; uri is its address.
     */
    class Video(private val application: Application, private val filePath: String?, val uri: String) : MediaItem() {
        override val previewUrl: String?
            get() = uri

        /**
         * The video's file: the one given, else the one its address leads to.
         */
        fun getPath(): String = filePath ?: filePathOf(application, uri)
    }

    class LiveStream(val streamId: String) : MediaItem() {
        /**
         * A live stream has nothing to preview, so the strip shows the default placeholder.
         */
        override val previewUrl: String?
            get() = null
    }

    companion object {
        /**
         * A file uri gives its path; a content uri the file the media store keeps for it; anything
         * else, or a uri the store doesn't know, stays as it is.
         */
        fun filePathOf(context: Context, address: String): String {
            val uri = Uri.parse(address)
            // A file uri's path is the file itself; a file uri with no path returns the address
            // unchanged.
            if (uri.scheme == "file") {
                return uri.path ?: address
            }
            if (uri.scheme == "content") {
                // Asks the media store for the DATA column of this one row. A null cursor falls
                // through to the address, and use closes the cursor on every path, including the
                // early return.
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // getColumnIndex gives -1 when the column is missing, which the check
                        // below skips.
                        val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                        if (column >= 0) {
                            // A null value in the column also falls back to the address.
                            cursor.getString(column)?.let { return it }
                        }
                    }
                }
            }
            // Example: an http address matches neither scheme and comes back as given.
            return address
        }
    }
}
