package uk.co.valroro.disciple.core.service.posts.dto

import android.graphics.Bitmap
import java.io.File

/**
 * A file to upload: images go up from the bitmap, videos from the file.
 */
class UploadMediaFileDto(
        val type: UploadMediaFileTypeDto,
        val file: File?,
        val fileName: String?,
        val bitmap: Bitmap?,
        val giphyId: String?
)
