/*
 * Keeps an image's renditions by version name and writes them to a parcel as a counted run of key
 * and rendition pairs. images sorts by height with a stable sort, so equal heights keep map order.
 * Account.getThumbnailUrl picks its avatar from that list. versions can be replaced as a whole,
 * and the reader always builds a LinkedHashMap so the written order survives.
 */
package uk.co.valroro.disciple.core.kernel.model.value

import android.os.Parcel
import android.os.Parcelable

/**
 * The renditions of one image, keyed by version name (a size name, for example).
 */
class ImageVersions2(var versions: Map<String, ImageVersion2> = LinkedHashMap()) : Parcelable {

    /**
     * The versions in ascending height, the order the version pickers rely on.
     */
    val images: List<ImageVersion2>
        get() = versions.values.sortedBy { it.height }

    override fun describeContents(): Int = 0

    /**
     * The number of entries, then each key followed by its version, in map order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so the reader knows how many pairs follow. An empty map writes
        // just 0.
        parcel.writeInt(versions.size)
        versions.forEach { (key, version) ->
            parcel.writeString(key)
            version.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ImageVersions2> = object : Parcelable.Creator<ImageVersions2> {
            override fun createFromParcel(source: Parcel): ImageVersions2 {
                val size = source.readInt()
                val versions = LinkedHashMap<String, ImageVersion2>()
                repeat(size) {
                    val key = source.readString() ?: ""
                    // Each key is followed directly by its rendition's fields, read back with
                    // ImageVersion2.CREATOR; a null key becomes "".
                    versions[key] = ImageVersion2.CREATOR.createFromParcel(source)
                }
                return ImageVersions2(versions)
            }

            override fun newArray(size: Int): Array<ImageVersions2?> = arrayOfNulls(size)
        }
    }
}
