/*
 * A parcelable pair of id and label for one answer of a multiple-choice field.
 */
package uk.co.valroro.disciple.core.kernel.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One of the answers a multiple-choice custom user field offers.
 */
data class Choice(val id: Int, val label: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(label)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Choice> = object : Parcelable.Creator<Choice> {
            // Reads the id first, then the label; a null label becomes an empty string.
            override fun createFromParcel(source: Parcel): Choice = Choice(source.readInt(), source.readString() ?: "")
            override fun newArray(size: Int): Array<Choice?> = arrayOfNulls(size)
        }
    }
}
