/*
 * Holds one custom field's raw string value and formats it for display by its value type. It moves
 * between Android components as a Parcelable and converts to the core entity. Only fieldId, value
 * and valueType are parcelled, so title and public return to their defaults after unparcelling.
 */
package uk.co.valroro.model

import android.os.Parcel
import android.os.Parcelable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import uk.co.valroro.disciple.core.kernel.model.value.UrlType

class CustomValue constructor(val fieldId: Int,
                              var value: String,
                              var valueType: ValueType = ValueType.unknown) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes; changing one order without the other corrupts
     * the object.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readSerializable() as ValueType
    )

    var title: String? = ""
    var public: Boolean? = true

    /**
     * Expects a year-month-day string; parse throws ParseException otherwise.
     */
    fun getDate(): Date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(value)

    fun getPrettyString(): String = when (valueType) {
        ValueType.date -> DateFormat.getDateInstance(DateFormat.SHORT).format(getDate())
        else -> value
    }


    fun isMultiLine() = valueType == ValueType.long_text

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomValue> = object : Parcelable.Creator<CustomValue> {
            override fun createFromParcel(source: Parcel): CustomValue = CustomValue(source)
            override fun newArray(size: Int): Array<CustomValue?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(fieldId)
        writeString(value)
        writeSerializable(valueType)
    }

    override fun describeContents() = 0

    /**
     * Keeps only the id and raw value, always with UrlType.NONE.
     */
    fun toCore() = uk.co.valroro.disciple.core.kernel.model.entity.CustomValue(fieldId, value, UrlType.NONE)

    override fun toString(): String {
        return "CustomValue(fieldId=$fieldId, value=$value, valueType=$valueType, title=$title, public=$public)"
    }
}
