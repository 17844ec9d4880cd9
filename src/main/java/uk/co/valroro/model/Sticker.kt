/*
 * Carries a sticker between screens as a Parcelable: writeToParcel writes id, PNG image and WebP
 * image, and the secondary constructor reads them back in that order, either image possibly null.
 */
package uk.co.valroro.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One sticker of a pack, filled by Gson from JSON: its id and its image in PNG and WebP versions.
 */
class Sticker(
    val id: Long,
    val png: Image?,
    val webp: Image?
) : Parcelable {

    /**
     * Read order must stay id, png, webp to match writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readParcelable<Image>(Image::class.java.classLoader),
        source.readParcelable<Image>(Image::class.java.classLoader))

    /**
     * The PNG versions when there are any, else the WebP ones; null when neither is given.
     */
    fun imageVersions(): ImageVersions? = png?.versions ?: webp?.versions

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeParcelable(png, flags)
        dest.writeParcelable(webp, flags)
    }

    override fun toString(): String = "Sticker{id=$id}"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sticker> =
            object : Parcelable.Creator<Sticker> {
                // Delegates to the parcel constructor so the read order is kept in one place.
                override fun createFromParcel(source: Parcel): Sticker = Sticker(source)
                override fun newArray(size: Int): Array<Sticker?> = arrayOfNulls(size)
            }
    }
}
