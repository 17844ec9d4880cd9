/*
 * Describes one piece of media to upload, built only through the factories, each of which fills
 * the fields its type needs and leaves the others null. createImage decodes the bitmap as soon as
 * it is called, so the file must already exist and be readable; BitmapFactory.decodeFile yields
 * null when it cannot decode it.
 */
package uk.co.valroro.disciple.core.repository.posts.model.value

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

class UploadMediaFile(
    val type: UploadMediaFileType,
    val file: File?,
    val fileName: String?,
    val bitmap: Bitmap?,
    val giphyId: String?,
    val livestreamId: String?
) {
    companion object {
        /**
         * Carries only giphyId; the file, name, bitmap and livestream id stay null.
         */
        fun createGif(giphyId: String) =
            UploadMediaFile(UploadMediaFileType.GIF, null, null, null, giphyId, null)

        /**
         * path names the picked image and filePath is where its file lies on the device; images go
         * up from their bitmap (see UploadMediaFileDto), decoded from that file, under its name.
         */
        fun createImage(path: String, filePath: String) =
            UploadMediaFile(UploadMediaFileType.IMAGE, File(filePath), File(filePath).name, BitmapFactory.decodeFile(filePath), null, null)

        /**
         * Videos keep the file and its name but get no bitmap.
         */
        fun createVideo(file: File) =
            UploadMediaFile(UploadMediaFileType.VIDEO, file, file.name, null, null, null)

        /**
         * Keeps only the livestream id; every other field is null.
         */
        fun createLiveStream(livestreamId: String) =
            UploadMediaFile(UploadMediaFileType.LIVESTREAM, null, null, null, null, livestreamId)
    }
}
