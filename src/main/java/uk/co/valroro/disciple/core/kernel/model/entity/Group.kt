/*
 * Holds a group as the app uses it and passes it between Android components as a Parcelable. Most
 * fields are optional with defaults, so a partial group can be built. Only userMembership can
 * change after construction. id turns the nullable key into a non-null string for Identifiable.
 * writeToParcel and CREATOR share one field order. Enums travel by constant name, booleans as 1 or
 * 0, and the image as a nested parcelable.
 */
package uk.co.valroro.disciple.core.kernel.model.entity

import android.os.Parcel
import android.os.Parcelable
import app.kernel.value.Identifiable
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.LayoutType
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.disciple.core.kernel.model.value.UserRole
import uk.co.valroro.disciple.core.repository.posts.model.value.PostingPermission

/**
 * A group (a wall) and where the current user stands in it.
 */
class Group(
        val name: String? = null,
        val key: String? = null,
        val membershipType: MembershipType? = null,
        val postingPermission: PostingPermission = PostingPermission.fromName(""),
        val hottestFilterEnabled: Boolean = false,
        val membersCount: Int = 0,
        val userRole: UserRole? = null,
        val description: String? = null,
        val layout: LayoutType? = null,
        val image: ImageFromApi? = null,
        val accountId: String = "-1",
        var userMembership: UserMembership? = null,
        val membersViewable: Boolean = true,
        val onefeed: Boolean = false,
        val imageDefault: Boolean = false
) : Parcelable, Identifiable {

    /**
     * The key, by which walls, lists and unread counts refer to the group; "" without one.
     */
    override val id: String
        get() = key.orEmpty()

    /**
     * True only for the ADMIN role, so a null role counts as not admin. Account.isAdminInSomeGroup
     * relies on this check.
     */
    val isAdmin: Boolean
        get() = userRole == UserRole.ADMIN

    override fun describeContents(): Int = 0

    /**
     * Field order must match the reads in createFromParcel; enums go by name, null as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(key)
        // A missing enum is written as a null string and read back through ?.let, so it stays null
        // instead of reaching valueOf.
        parcel.writeString(membershipType?.name)
        // postingPermission is never null, so its name is always written, and the reader passes it
        // straight to valueOf.
        parcel.writeString(postingPermission.name)
        parcel.writeInt(if (hottestFilterEnabled) 1 else 0)
        parcel.writeInt(membersCount)
        parcel.writeString(userRole?.name)
        parcel.writeString(description)
        parcel.writeString(layout?.name)
        // writeParcelable also writes the class name, so readParcelable can find the ImageFromApi
        // creator through the given class loader. A null image reads back as null.
        parcel.writeParcelable(image, flags)
        // If no account id is read back, the reader falls back to "-1", the same as the
        // constructor default.
        parcel.writeString(accountId)
        parcel.writeString(userMembership?.name)
        parcel.writeInt(if (membersViewable) 1 else 0)
        parcel.writeInt(if (onefeed) 1 else 0)
        parcel.writeInt(if (imageDefault) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Group> = object : Parcelable.Creator<Group> {
            // Reads in write order: name, key, membership type, posting permission, hottest flag,
            // member count, role, description, layout, image, account id, user membership, then
            // the members-viewable, onefeed and image-default flags.
            override fun createFromParcel(source: Parcel): Group = Group(
                    source.readString(),
                    source.readString(),
                    source.readString()?.let { MembershipType.valueOf(it) },
                    PostingPermission.valueOf(source.readString()!!),
                    source.readInt() != 0,
                    source.readInt(),
                    source.readString()?.let { UserRole.valueOf(it) },
                    source.readString(),
                    source.readString()?.let { LayoutType.valueOf(it) },
                    source.readParcelable(ImageFromApi::class.java.classLoader),
                    source.readString() ?: "-1",
                    source.readString()?.let { UserMembership.valueOf(it) },
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0)

            override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
        }
    }
}
