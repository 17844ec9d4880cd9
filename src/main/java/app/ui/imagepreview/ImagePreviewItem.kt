/*
 * Models the four kinds of attachment a preview tile can show, each carrying only what its tile
 * needs. Videos resolve their file path once at construction and warn with a toast if it is over
 * the size limit. Their thumbnail is built only for files under that limit.
 */
package app.ui.imagepreview

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import app.helpers.BitmapUtils
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.omd.R
import java.util.UUID

sealed class ImagePreviewItem {
    class ImageItem(context: Context, val url: String?) : ImagePreviewItem() {
        /**
         * A fresh random identifier for each instance, so two items with the same url still
         * differ.
         */
        val id = UUID.randomUUID().toString()
        fun loadBitmap(context: Context) : Bitmap {
            return BitmapUtils.loadSizedBitmap(context, Uri.parse(url), 256, 256)
        }
    }

    class VideoItem(context: Context, path: String?, uri: String?) : ImagePreviewItem() {

        val internalPath: String

        init {
            // A uri takes priority. Without one the raw path is used, falling back to an empty
            // string.
            internalPath = if (uri != null) PostOnWallActivity.resolveMediaPath(path, uri, context) else path ?: ""
            if (!PostOnWallActivity.isPathUnderLimit(internalPath)) {
                Toast.makeText(context, R.string.post_file_size_too_large, Toast.LENGTH_SHORT).show()
            }
        }

        fun createThumbnail(): Bitmap? = when (PostOnWallActivity.isPathUnderLimit(internalPath)) {
                true -> ThumbnailUtils.createVideoThumbnail(internalPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
                false -> null
            }
    }

    class LiveStreamItem(val streamId: String) : ImagePreviewItem()

    class GifItem(val giphyId: String, val url: String) : ImagePreviewItem()
}
