/*
 * Wraps the owned product names, which callers query through contains and pass between components
 * as a Parcelable.
 */
package uk.co.valroro.api.response

import android.os.Parcel
import android.os.Parcelable

/**
 * Names of the purser products the user owns.
 */
class OwnedProducts(val ownedProducts: List<String>?) : Parcelable {

    /**
     * A missing list means the user owns nothing, so the answer is false.
     */
    fun contains(productName: String?): Boolean = ownedProducts?.contains(productName) ?: false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as null, and createStringArrayList reads it back as null, so a
        // missing list survives the round trip.
        parcel.writeStringList(ownedProducts)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OwnedProducts> = object : Parcelable.Creator<OwnedProducts> {
            override fun createFromParcel(source: Parcel): OwnedProducts = OwnedProducts(source.createStringArrayList())

            override fun newArray(size: Int): Array<OwnedProducts?> = arrayOfNulls(size)
        }
    }
}
