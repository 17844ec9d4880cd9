/*
 * Holds another user's profile data and carries it between screens as a Parcelable. writeToParcel
 * and the private parcel constructor write and read the same fields in one fixed order; the
 * relationship travels as its enum ordinal, with -1 for null, and each boolean travels as an int 1
 * or 0. Custom values are not written, so a participant rebuilt from a parcel has customUserValues
 * null. isSelf and getDisplayNameUsingSelf both depend on the SELF relationship.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.omd.R;

/**
 * Another user as lists, conversations and friend requests show them, filled by Gson from JSON;
 * equality and hash depend on id alone.
 */
public class Participant implements WithId, Parcelable {

    /**
     * Parcelable creator that hands the parcel to the private constructor.
     */
    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel source) {
            return new Participant(source);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };

    public long id;
    public String displayName;
    public PostImage avatar;
    public Relationship relationship;
    public boolean acceptsFriendRequests;
    public boolean followed;
    public boolean followable;
    public boolean verified;
    public ArrayList<CustomValue> customUserValues;
    public int friendsCount;
    public int postsCount;

    public Participant() {
    }

    public Participant(long id, String displayName, PostImage avatar, Relationship relationship,
                       boolean acceptsFriendRequests, boolean followed, boolean followable, boolean verified,
                       ArrayList<CustomValue> customUserValues, int friendsCount, int postsCount) {
        this.id = id;
        this.displayName = displayName;
        this.avatar = avatar;
        this.relationship = relationship;
        this.acceptsFriendRequests = acceptsFriendRequests;
        this.followed = followed;
        this.followable = followable;
        this.verified = verified;
        this.customUserValues = customUserValues;
        this.friendsCount = friendsCount;
        this.postsCount = postsCount;
    }

    /**
     * Order must match writeToParcel. The custom values are not parcelled.
     */
    private Participant(Parcel source) {
        id = source.readLong();
        displayName = source.readString();
        avatar = source.readParcelable(PostImage.class.getClassLoader());
        // A negative int marks a null relationship; any other value indexes Relationship.values(),
        // so it must be an ordinal that writeToParcel wrote against the same constant order.
        int relationshipOrdinal = source.readInt();
        relationship = relationshipOrdinal < 0 ? null : Relationship.values()[relationshipOrdinal];
        // Each boolean was written as 1 or 0; any non-zero int reads as true.
        acceptsFriendRequests = source.readInt() != 0;
        followed = source.readInt() != 0;
        followable = source.readInt() != 0;
        verified = source.readInt() != 0;
        friendsCount = source.readInt();
        postsCount = source.readInt();
    }

    @Override
    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The current user reads as "You"; anyone else by display name.
     */
    public String getDisplayNameUsingSelf() {
        if (isSelf()) {
            // Reads the localized word through the application singleton, so the application must
            // already exist when this is called.
            return DiscipleApplication.getInstance().getString(R.string.you);
        }
        return displayName;
    }

    public PostImage getAvatar() {
        return avatar;
    }

    public Relationship getRelationship() {
        return relationship;
    }

    public boolean isSelf() {
        return relationship == Relationship.SELF;
    }

    public boolean isVerified() {
        return verified;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public int getPostsCount() {
        return postsCount;
    }

    /**
     * A request can be sent only to someone who accepts them.
     */
    public boolean canRequestFriendship() {
        return acceptsFriendRequests;
    }

    /**
     * Marks the participant as a friend once the server accepted the request.
     */
    public void befriend() {
        // Changes only this object; other copies of the same participant keep their old
        // relationship until they are replaced.
        relationship = Relationship.FRIEND;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // Participant, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((Participant) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does: id 4294967301 (high half 1,
        // low half 5) gives 5 XOR 1 = 4.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(displayName);
        // The avatar may be null; writeParcelable and readParcelable pass null through.
        dest.writeParcelable(avatar, flags);
        // -1 stands for null because no ordinal is negative.
        dest.writeInt(relationship == null ? -1 : relationship.ordinal());
        dest.writeInt(acceptsFriendRequests ? 1 : 0);
        dest.writeInt(followed ? 1 : 0);
        dest.writeInt(followable ? 1 : 0);
        dest.writeInt(verified ? 1 : 0);
        dest.writeInt(friendsCount);
        dest.writeInt(postsCount);
    }

    @Override
    public String toString() {
        return "Participant{" +
                "id=" + id +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
