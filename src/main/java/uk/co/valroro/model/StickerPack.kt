/*
 * Holds a sticker pack and makes it Parcelable: writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order. CREATOR uses that constructor to
 * rebuild packs from a Parcel.
 */
package uk.co.valroro.model

import android.os.Parcel
import android.os.Parcelable

data class StickerPack(
    val id: Long,
    val title: String,
    val description: String,
    val status: String,
    val thumbnail: Sticker,
    private val productName: String?,
    val stickers: Array<Sticker>
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order exactly; the sticker count is read first and sizes
     * the array.
     */
    constructor(source: Parcel) :
        this(
            source.readLong(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readParcelable<Sticker>(Sticker::class.java.classLoader),
            source.readString(),
            Array(source.readInt()) { source.readParcelable<Sticker>(Sticker::class.java.classLoader) })

    fun getProductName(): String = productName ?: ""

    /**
     * Any status other than exactly "free", including "Free", counts as premium.
     */
    val isPremium: Boolean
        get() = status != "free"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeLong(id)
        dest?.writeString(title)
        dest?.writeString(description)
        dest?.writeString(status)
        dest?.writeParcelable(thumbnail, 0)
        dest?.writeString(productName)
        // The count goes before the stickers so the reader knows how many to read.
        dest?.writeInt(stickers.size)
        stickers.forEach { dest?.writeParcelable(it, 0) }
    }

    companion object {
        /**
         * Makes CREATOR a static Java field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StickerPack> =
            object : Parcelable.Creator<StickerPack> {
                override fun createFromParcel(source: Parcel): StickerPack = StickerPack(source)
                override fun newArray(size: Int): Array<StickerPack?> = arrayOfNulls(size)
            }
    }
}
