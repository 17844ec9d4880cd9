/*
 * Holds one post's image data and passes it between Android components as a Parcelable. A
 * PostImage can nest another through image, forming a chain that getImagesFromApi, writeToParcel
 * and CREATOR all recurse along. writeToParcel and createFromParcel must handle the fields in the
 * same order, with each nullable object and duration preceded by an int flag.
 */
package uk.co.valroro.disciple.core.kernel.model.value

import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime

class PostImage(val id: Long = 0L,
                val hidePublishedDate: Boolean = false,
                val imageFromApi: ImageFromApi? = null,
                val fileUrl: String? = null,
                val duration: Int? = null,
                val image: PostImage? = null,
                val title: String? = null,
                val summary: String? = null,
                val publishedAt: DateTime? = null,
                val displayUrl: String? = null,
                val checkForAd: Boolean = false
) : Parcelable {

    /**
     * Adds this node's imageFromApi first, then those of the nested chain, so the list runs
     * outermost to innermost and is empty when no node has one.
     */
    fun getImagesFromApi(): List<ImageFromApi> {
        val images = ArrayList<ImageFromApi>()

        if (imageFromApi != null) {
            images.add(imageFromApi)
        }

        image?.let {
            images.addAll(it.getImagesFromApi())
        }

        return images
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // Booleans are stored as ints; the reader treats any non-zero value as true.
        parcel.writeInt(if (hidePublishedDate) 1 else 0)

        // A presence flag precedes each nullable object or Int so the reader knows whether to read
        // it, e.g. duration null writes just 0, duration 30 writes 1 then 30.
        if (imageFromApi != null) {
            parcel.writeInt(1)
            imageFromApi.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(fileUrl)

        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeInt(duration)
        } else {
            parcel.writeInt(0)
        }

        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(title)
        parcel.writeString(summary)
        parcel.writeSerializable(publishedAt)
        parcel.writeString(displayUrl)
        parcel.writeInt(if (checkForAd) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PostImage> = object : Parcelable.Creator<PostImage> {
            override fun createFromParcel(source: Parcel): PostImage {
                // Arguments are evaluated left to right, so the reads follow the write order
                // exactly; reordering either side shifts every later field.
                return PostImage(source.readLong(),
                                source.readInt() != 0,
                                if (source.readInt() != 0) ImageFromApi.CREATOR.createFromParcel(source) else null,
                                source.readString(),
                                if (source.readInt() != 0) source.readInt() else null,
                                if (source.readInt() != 0) PostImage.CREATOR.createFromParcel(source) else null,
                                source.readString(),
                                source.readString(),
                                source.readSerializable() as DateTime?,
                                source.readString(),
                                source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PostImage?> {
                return arrayOfNulls(size)
            }

        }
    }
}
