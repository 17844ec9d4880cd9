/*
 * Describes one profile field that the community defines and carries it between Android components
 * as a Parcelable. Booleans travel as 1 or 0. The value type travels by its constant name. The
 * choices list is written as a typed list, so the parcel format of Choice is nested inside this
 * one.
 */
package uk.co.valroro.disciple.core.kernel.model.entity

import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.disciple.core.kernel.model.value.ValueType

/**
 * A profile field that the community defines: its title, the kind of value it takes, whether it
 * must be filled in, whether it is asked at onboarding, whether it shows on the public profile,
 * and the answers a multiple-choice field offers.
 */
data class CustomUserField(
        val id: Int,
        val title: String,
        val valueType: ValueType,
        val mandatory: Boolean,
        val showOnOnboarding: Boolean,
        val public: Boolean,
        val choices: List<Choice>
) : Parcelable {

    /**
     * The key that the user's values name this field by: its id as text.
     */
    val key: String
        get() = id.toString()

    /**
     * Whether the registration screen asks for the field: the fields shown during onboarding.
     */
    val isShownOnRegistration: Boolean
        get() = showOnOnboarding

    override fun describeContents(): Int = 0

    /**
     * Field order must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        // This writes the constant name, e.g. DATE, not the server value "date", because the
        // reading side rebuilds it with valueOf.
        parcel.writeString(valueType.name)
        parcel.writeInt(if (mandatory) 1 else 0)
        parcel.writeInt(if (showOnOnboarding) 1 else 0)
        parcel.writeInt(if (public) 1 else 0)
        // writeTypedList writes the count and then each Choice, and createTypedArrayList reads
        // them back with Choice.CREATOR.
        parcel.writeTypedList(choices)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CustomUserField> = object : Parcelable.Creator<CustomUserField> {
            // Any non-zero int reads back as true. A null title becomes empty, and a null choices
            // list becomes an empty list.
            override fun createFromParcel(source: Parcel): CustomUserField =
                    CustomUserField(source.readInt(),
                            source.readString() ?: "",
                            ValueType.valueOf(source.readString()!!),
                            source.readInt() != 0,
                            source.readInt() != 0,
                            source.readInt() != 0,
                            source.createTypedArrayList(Choice.CREATOR) ?: arrayListOf())

            override fun newArray(size: Int): Array<CustomUserField?> = arrayOfNulls(size)
        }
    }
}
