/*
 * Describes one image rendition by its URLs, file extension, mime type and pixel size, and writes
 * it to a parcel field by field. ImageVersions2 writes and reads these records inline in its own
 * parcel data, so changing the field order here changes that format too. A height of 0 makes
 * aspectRatio infinite, or NaN when the width is 0 as well.
 */
package uk.co.valroro.disciple.core.kernel.model.value

import android.os.Parcel
import android.os.Parcelable

/**
 * One rendition of an image: where it is and its size in pixels.
 */
data class ImageVersion2(
        val baseUrl: String,
        val thumbnailUrl: String,
        val extension: String,
        val mimeType: String,
        val width: Int,
        val height: Int
) : Parcelable {

    /**
     * Width over height.
     */
    val aspectRatio: Float
        get() = width.toFloat() / height

    override fun describeContents(): Int = 0

    /**
     * Field order must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The four strings are written first, then width and height.
        parcel.writeString(baseUrl)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(extension)
        parcel.writeString(mimeType)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ImageVersion2> = object : Parcelable.Creator<ImageVersion2> {
            // Reads the strings, then width, then height; a null string becomes empty.
            override fun createFromParcel(source: Parcel): ImageVersion2 =
                    ImageVersion2(source.readString() ?: "",
                            source.readString() ?: "",
                            source.readString() ?: "",
                            source.readString() ?: "",
                            source.readInt(),
                            source.readInt())

            override fun newArray(size: Int): Array<ImageVersion2?> = arrayOfNulls(size)
        }
    }
}
