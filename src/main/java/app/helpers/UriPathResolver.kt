/*
 * Turns a URI into a file path by its scheme and leaves content lookups to
 * AlertHelper.getPathFromUri. getContentUriPath wraps the result back into a file URI string.
 */
package app.helpers

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import uk.co.valroro.helpers.AlertHelper

/**
 * Finds the file behind a content URI, for the code that reads files by path (EXIF orientation,
 * decoding an avatar).
 */
class UriPathResolver {

    /**
     * The file path of [uri]: its own path for a file URI, the path the content provider gives
     * for a content URI, or null when it gives none.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        // Other schemes, such as http, have no local file and give null.
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) {
            return null
        }
        return AlertHelper.getPathFromUri(context, uri)
    }

    companion object {
        @JvmField
        val instance = UriPathResolver()

        /**
         * A file URI of the file behind [uri], or [uri] itself when no file is found.
         */
        fun getContentUriPath(context: Context, uri: Uri): String {
            // When no path is found the original URI string comes back, so callers always get a
            // non-null string.
            val path = instance.getPath(context, uri) ?: return uri.toString()
            return Uri.fromFile(java.io.File(path)).toString()
        }
    }
}
