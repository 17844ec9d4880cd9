/*
 * Pairs a server image id with its renditions and carries both in a parcel. writeToParcel writes
 * the id and then hands the same parcel to ImageVersions2. CREATOR reads them back in that order
 * through ImageVersions2.CREATOR, so the two formats must stay in step.
 */
package uk.co.valroro.disciple.core.kernel.model.value

import android.os.Parcel
import android.os.Parcelable

/**
 * An image as the server describes it: its id and its renditions.
 */
class ImageFromApi(val id: String, val versions: ImageVersions2) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        versions.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ImageFromApi> = object : Parcelable.Creator<ImageFromApi> {
            override fun createFromParcel(source: Parcel): ImageFromApi =
                    ImageFromApi(source.readString() ?: "", ImageVersions2.CREATOR.createFromParcel(source))

            override fun newArray(size: Int): Array<ImageFromApi?> = arrayOfNulls(size)
        }
    }
}
