/*
 * Describes a server image or archive file and converts it to and from the core model types. Size
 * queries all go through the optional versions object. Parcel writing and the CREATOR handle the
 * ten constructor values in one fixed order, with the cover image nested as another PostImage.
 * fromCore keeps only id and versions and leaves every other field at its default, while
 * fromCoreArchiveImage copies all fields and converts the cover image recursively, so a cover of a
 * cover converts too.
 */
package uk.co.valroro.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2

/**
 * Server image, filled by Gson from JSON: its versions, and for archive files the file's own url,
 * duration, title, a nested cover image and whether a video file plays with an ad.
 */
class PostImage(
    val id: Long = 0L,
    val versions: ImageVersions? = null,
    val fileUrl: String? = null,
    val duration: Int? = null,
    val image: PostImage? = null,
    val title: String? = null,
    val summary: String? = null,
    val publishedAt: DateTime? = null,
    val displayUrl: String? = null,
    val checkForAd: Boolean = false
) : Parcelable {

    /**
     * The versions' aspect ratio; an image without versions counts as square.
     */
    val aspectRatio: Float
        get() = versions?.aspectRatio ?: 1f

    /**
     * True when the image has no versions to show.
     */
    fun isEmpty(): Boolean = versions?.isEmpty ?: true

    /**
     * Both preferred-version lookups return null when there are no versions.
     */
    fun getPreferredVersion(context: Context): ImageVersion? = versions?.getPreferredVersion(context)

    fun getPreferredVersionUrl(preferredHeight: Float): String? = versions?.getPreferredVersionUrl(preferredHeight)

    /**
     * The core form, keyed by the id as a string; an image without versions gives empty versions.
     */
    fun toCore(): ImageFromApi = ImageFromApi(id.toString(), versions?.toCore() ?: ImageVersions2())

    override fun describeContents(): Int = 0

    /**
     * Order must match createFromParcel; nullable values are preceded by a 1 or 0 flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // Versions go as a nested parcelable and may be null.
        parcel.writeParcelable(versions, flags)
        parcel.writeString(fileUrl)
        // A flag int comes first so the reader knows whether a duration int follows; a null
        // duration writes only the 0.
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeInt(duration)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(image, flags)
        parcel.writeString(title)
        parcel.writeString(summary)
        // Joda DateTime is Serializable, so publishedAt travels through Java serialization; a null
        // is written and read back as null.
        parcel.writeSerializable(publishedAt)
        parcel.writeString(displayUrl)
        parcel.writeInt(if (checkForAd) 1 else 0)
    }

    override fun toString(): String {
        return "PostImage{" +
            "id=" + id +
            ", versions=" + versions +
            '}'
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PostImage> = object : Parcelable.Creator<PostImage> {
            override fun createFromParcel(source: Parcel): PostImage {
                // Arguments are read in the constructor's parameter order, which is also the order
                // writeToParcel writes them; changing one side without the other misreads every
                // later value.
                return PostImage(source.readLong(),
                    source.readParcelable(ImageVersions::class.java.classLoader),
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    source.readParcelable(PostImage::class.java.classLoader),
                    source.readString(),
                    source.readString(),
                    source.readSerializable() as DateTime?,
                    source.readString(),
                    source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PostImage?> = arrayOfNulls(size)
        }

        /**
         * An id that is not a decimal number becomes 0.
         */
        fun fromCore(core: ImageFromApi): PostImage =
            PostImage(id = core.id.toLongOrNull() ?: 0L, versions = ImageVersions.fromCore(core.versions))

        /**
         * An archive file or cover image, with its nested image converted the same way.
         */
        fun fromCoreArchiveImage(core: uk.co.valroro.disciple.core.kernel.model.value.PostImage): PostImage =
            PostImage(
                id = core.id,
                versions = core.imageFromApi?.let { ImageVersions.fromCore(it.versions) },
                fileUrl = core.fileUrl,
                duration = core.duration,
                image = core.image?.let { fromCoreArchiveImage(it) },
                title = core.title,
                summary = core.summary,
                publishedAt = core.publishedAt,
                displayUrl = core.displayUrl,
                checkForAd = core.checkForAd
            )
    }
}
