/*
 * Keeps the stored text of a user's answer to one custom field and formats it for display. Its key
 * equals the key of the CustomUserField with the same id, so callers match the two by key.
 * dateValue parses the text again on every read, and displayValue uses it only for DATE fields.
 * The text can change after construction; the field id and url type cannot.
 */
package uk.co.valroro.disciple.core.kernel.model.entity

import android.os.Parcel
import android.os.Parcelable
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import uk.co.valroro.disciple.core.kernel.model.value.UrlType
import uk.co.valroro.disciple.core.kernel.model.value.ValueType

/**
 * A user's value for one custom user field, as the server stores it (dates as "yyyy-MM-dd"),
 * with the social network its URL points to, if any.
 */
class CustomValue(val fieldId: Int, var value: String, val urlType: UrlType) : Parcelable {

    /**
     * The key of the field the value belongs to: the field's id as text.
     */
    val key: String
        get() = fieldId.toString()

    /**
     * The value read as a "yyyy-MM-dd" date; null when it is not one.
     */
    val dateValue: Date?
        get() = try {
            // A new formatter is made on each call, so no parser state is shared between calls.
            // DateFormat.parse reads from the start and ignores trailing text, so a date followed
            // by a time still parses. Text that does not begin with a date, including empty text,
            // throws ParseException.
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(value)
        } catch (e: ParseException) {
            // An unparsable value gives null, and displayValue then shows the stored text as it
            // is.
            null
        }

    /**
     * Dates in the device's short date style, any other type as stored.
     */
    fun displayValue(valueType: ValueType): String =
            if (valueType == ValueType.DATE) dateValue?.let { DateFormat.getDateInstance(DateFormat.SHORT).format(it) } ?: value
            else value

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fieldId)
        parcel.writeString(value)
        parcel.writeString(urlType.name)
    }

    override fun toString(): String = "CustomValue(fieldId=$fieldId, value=$value, urlType=$urlType)"

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CustomValue> = object : Parcelable.Creator<CustomValue> {
            // Reads in the order written: the field id, the value (null becomes empty), then the
            // url type by constant name.
            override fun createFromParcel(source: Parcel): CustomValue =
                    CustomValue(source.readInt(), source.readString() ?: "", UrlType.valueOf(source.readString()!!))

            override fun newArray(size: Int): Array<CustomValue?> = arrayOfNulls(size)
        }
    }
}
