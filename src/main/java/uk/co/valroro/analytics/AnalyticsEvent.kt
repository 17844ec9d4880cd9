/*
 * Carries one event between components as a Parcelable. The constructor that takes a Parcel must
 * read fields in exactly the order writeToParcel writes them: name, id, timestamp, attribute
 * count, then each key and value.
 */
package uk.co.valroro.analytics

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * One analytics event: its name, when it happened and its attributes. Each event gets its own id,
 * so the server can tell a resent event from a new one.
 */
class AnalyticsEvent(
        val name: String,
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long = System.currentTimeMillis(),
        val attributes: MutableMap<String, String> = HashMap()) : Parcelable {

    /**
     * The !! operators make unparceling fail at once if name or id was written as null.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readLong(),
            readAttributes(source))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(id)
        dest.writeLong(timestamp)
        // The count goes first so that readAttributes knows how many pairs follow. For example,
        // two attributes are written as 2, key1, value1, key2, value2.
        dest.writeInt(attributes.size)
        attributes.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "AnalyticsEvent(name='$name', id='$id', timestamp=$timestamp, attributes=$attributes)"
    }

    companion object {
        private fun readAttributes(source: Parcel): MutableMap<String, String> {
            val attributes = HashMap<String, String>()
            // Each repeat reads a key and then a value, which is the order forEach wrote them in.
            repeat(source.readInt()) {
                attributes[source.readString()!!] = source.readString()!!
            }
            return attributes
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsEvent> = object : Parcelable.Creator<AnalyticsEvent> {
            override fun createFromParcel(source: Parcel): AnalyticsEvent = AnalyticsEvent(source)

            override fun newArray(size: Int): Array<AnalyticsEvent?> = arrayOfNulls(size)
        }
    }
}
