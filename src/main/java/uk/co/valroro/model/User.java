/*
 * Holds one user's account, profile and permission data, filled by Gson from JSON (the
 * SerializedName keys map snake_case names) or built from a core UserProfile by fromCore, and
 * turned back into core or participant objects by toCore and convertToParticipant. Permission
 * checks combine the role with the accessibleGroups and accessibleWalls lists: canPostOnGroup
 * finds a group by key and hands it to canPostOnWall, which in turn may consult
 * getGroupsUserCanPostTo. Equality and hashing use the numeric id alone. The group and wall
 * helpers walk accessibleGroups and accessibleWalls directly, so those lists should be set before
 * calling them.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;

import uk.co.valroro.api.response.AgreedLegal;

import app.kernel.value.UserProfile;

public class User implements WithId {

    /**
     * Constant names are lowercase with no SerializedName, so Gson matches them against JSON
     * values by their exact names.
     */
    public enum SubscriptionStatus {
        active, expired, none
    }

    /**
     * Each constant's SerializedName value and its name field hold the same lowercase string, so
     * the JSON form and getName() agree.
     */
    public enum RoleType {
        @SerializedName("anonymous")
        ANONYMOUS("anonymous"),

        @SerializedName("user")
        USER("user"),

        @SerializedName("contributor")
        CONTRIBUTOR("contributor"),

        @SerializedName("artist")
        ARTIST("artist"),

        @SerializedName("manager")
        MANAGER("manager"),

        @SerializedName("moderator")
        MODERATOR("moderator"),

        @SerializedName("administrator")
        ADMINISTRATOR("administrator");

        public String name;

        RoleType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static final String KEY = "UserData";

    public long id;
    public String email;

    @SerializedName("onboarding_completed")
    public boolean onboardingCompleted;

    public String displayName;
    @SerializedName("trial_taken")
    public boolean trialTaken;
    public String facebookUid;

    public Relationship relationship;

    public RoleType role;

    @SerializedName("agreed_legal")
    public AgreedLegal agreedLegal;

    public String sex;
    public PostImage avatar;
    public boolean emailConfirmed;
    public boolean emailConfirmationRequired;
    public boolean accepts_friend_requests;

    public boolean verified;
    public boolean followed;
    public boolean followable;

    public DateTime bornAt;
    public int friendsCount;
    public int postsCount;

    public boolean canPush;

    public List<Group> accessibleGroups;

    /**
     * Starts as an empty list so toCore has something to iterate when the JSON omits custom
     * values.
     */
    public ArrayList<CustomValue> customUserValues = new ArrayList<>();
    /**
     * Defaults to none, which stays in place when the response has no subscription status, because
     * Gson uses the public no-arg constructor and field initialisers run.
     */
    public SubscriptionStatus subscriptionStatus = SubscriptionStatus.none;

    /**
     * Collections.emptyList() is immutable, so code must assign a new list here rather than add to
     * the default.
     */
    public List<String> accessibleWalls = Collections.emptyList();

    /**
     * Transient, so Gson and Java serialization both skip it; it lives only in memory.
     */
    public transient String localMediaUrl;

    public User() {
    }

    /**
     * Long.parseLong throws NumberFormatException for a non-numeric core id. Only id, display
     * name, two boolean flags and avatar are copied; role stays null and subscriptionStatus stays
     * none.
     */
    public static User fromCore(UserProfile userProfile) {
        User user = new User();
        user.id = Long.parseLong(userProfile.getId());
        user.displayName = userProfile.getDisplayName();
        user.accepts_friend_requests = userProfile.isVerified();
        user.verified = userProfile.isFollowed();
        user.avatar = userProfile.getAvatar() != null ? PostImage.Companion.fromCore(userProfile.getAvatar()) : null;
        return user;
    }

    /**
     * True for CONTRIBUTOR and ARTIST via isArtist, and for ADMINISTRATOR via canStream.
     */
    public boolean canEnterArtistMainScreen() {
        return isArtist() || canStream();
    }

    /**
     * Returns false when accessibleGroups is null or no group key equals groupTitle.
     */
    public boolean canPostOnGroup(String groupTitle) {
        if (accessibleGroups != null) {
            for (Group g : accessibleGroups) {
                // only the first group with a matching key is considered
                if (g.getKey().equals(groupTitle)) {
                    return canPostOnWall(g);
                }
            }
        }
        return false;
    }

    public boolean canPostOnWall(Group group) {
        if (group == null) {
            return false;
        }

        // Because of the short-circuit, getGroupsUserCanPostTo runs only for a onefeed group.
        // Example: a onefeed group with restricted posting still passes if the user is admin of
        // any other accessible group.
        final boolean isMyFeed = group.getOnefeed() && getGroupsUserCanPostTo().size() > 0;

        // Same open-or-admin test that getGroupsUserCanPostTo applies to every group.
        final boolean isAdminOrOpen =
                group.getPostingPermission() == PostingPermission.EVERYONE || group.getUserRole() == UserRole.ADMIN;

        return isMyFeed || isAdminOrOpen;

    }

    public boolean canPush() {
        return canPush;
    }

    public boolean canStream() {
        // Checked first because a switch on a null enum throws NullPointerException.
        if (role == null) {
            return false;
        }
        switch (role) {
            case ADMINISTRATOR:
            case ARTIST:
                return true;
            default:
                return false;
        }
    }

    /**
     * A null configuration does not skip the check; it falls through to the user's own flags.
     * Outcomes: not required gives true, required and confirmed gives true, required and
     * unconfirmed gives false.
     */
    public boolean checkEmailConfirmed(Configuration configuration) {
        if (configuration != null && !configuration.isEmailConfirmationEnabled()) {
            return true;
        }

        return !emailConfirmationRequired || emailConfirmed;
    }

    public Participant convertToParticipant() {

        // Reuses this user's identity, avatar and social counters; the ninth argument is passed as
        // null.
        return new Participant(id, displayName, avatar, relationship, accepts_friend_requests, followed,followable,verified,null, friendsCount, postsCount);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact User class, so a subclass instance never equals a User.
        if (o == null || User.class != o.getClass()) {
            return false;
        }

        final User user = (User) o;

        return id == user.id;

    }

    /**
     * Linear scan returning the first group whose key equals groupKey, or null. groupKey must be
     * non-null since equals is called on it.
     */
    public Group getAccessibleGroup(String groupKey) {
        for (Group accessibleGroup : accessibleGroups) {
            if (groupKey.equals(accessibleGroup.getKey())) {
                return accessibleGroup;
            }
        }


        return null;
    }

    public List<Group> getAccessibleGroups() {
        return accessibleGroups;
    }

    public List<String> getAccessibleWalls() {
        return accessibleWalls;
    }

    /**
     * Indexes groups by key (a later duplicate key overwrites an earlier one), then returns them
     * in accessibleWalls order. Example: groups with keys a and b and walls [b, x] give [group b,
     * null], since a wall with no group yields a null entry.
     */
    public List<Group> getAccessibleWallsGroups() {
        HashMap<String, Group> hashMap = new HashMap<>();
        for (int i = 0; i < accessibleGroups.size(); i++) {
            Group g = accessibleGroups.get(i);
            hashMap.put(g.getKey(), g);

        }
        List<Group> r = new ArrayList<>();
        for (int i = 0; i < accessibleWalls.size(); i++) {
            r.add(hashMap.get(accessibleWalls.get(i)));
        }
        return r;

    }

    public Integer getAge() {
        // Counts whole years only: one day before the birthday gives one year less. The birth date
        // uses its own zone and today uses the default zone.
        return bornAt == null ? null : Years.yearsBetween(bornAt.toLocalDate(), new LocalDate()).getYears();
    }

    public AgreedLegal getAgreedLegal() {
        return agreedLegal;
    }

    public PostImage getAvatar() {
        return avatar;
    }

    public DateTime getBornAt() {
        return bornAt;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookUid() {
        return facebookUid;
    }

    /**
     * Keeps accessibleGroups order and drops groups not listed as walls, so unlike
     * getAccessibleWallsGroups it never contains nulls.
     */
    public List<Group> getFilteredAccessibleGroups() {
        List<Group> result = new ArrayList<>();
        for (Group gr : accessibleGroups) {
            if (accessibleWalls.contains(gr.getKey())) result.add(gr);
        }
        return result;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    /**
     * A group qualifies if posting is open to everyone or the user is its admin.
     */
    public List<Group> getGroupsUserCanPostTo() {
        List<Group> result = new ArrayList<>();
        for (Group gr : accessibleGroups) {

            if (gr.getPostingPermission() == PostingPermission.EVERYONE) {
                result.add(gr);
            } else if (gr.getUserRole() == UserRole.ADMIN) {
                result.add(gr);
            }
        }
        return result;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getIdString() {
        return String.valueOf(id);
    }

    public PostImage getImage() {
        return avatar;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public Relationship getRelationship() {
        return relationship;
    }

    public RoleType getRole() {
        return role;
    }

    public String getSex() {
        return sex;
    }

    public SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    /**
     * Returns an empty string rather than null when there is no avatar, and asks the avatar for
     * the version suited to a 400 width.
     */
    public String getThumbnailUrl() {
        if (avatar != null) {
            return avatar.getPreferredVersionUrl(400f);
        }
        return "";
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same as
        // Long.hashCode. Example: id 1 and id 4294967296 both hash to 1.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * CONTRIBUTOR counts here, but canStream accepts only ARTIST and ADMINISTRATOR.
     */
    public boolean isArtist() {
        return (role == RoleType.CONTRIBUTOR || role == RoleType.ARTIST);
    }

    public boolean isEmailConfirmationRequired() {
        return emailConfirmationRequired;
    }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public boolean isOnboardingCompleted() {
        return onboardingCompleted;
    }

    public boolean isTrialTaken() {
        return trialTaken;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setAccessibleGroups(List<Group> accessibleGroups) {
        this.accessibleGroups = accessibleGroups;
    }

    public void setBornAt(DateTime bornAt) {
        this.bornAt = bornAt;
    }

    public void setCanPush(boolean canPush) {
        this.canPush = canPush;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailConfirmationRequired(boolean emailConfirmationRequired) {
        this.emailConfirmationRequired = emailConfirmationRequired;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }

    public void setLocalMediaUrl(String localMediaUrl) {
        this.localMediaUrl = localMediaUrl;
    }

    public void setOnboardingCompleted(boolean onboardingCompleted) {
        this.onboardingCompleted = onboardingCompleted;
    }

    public void setRelationship(Relationship relationship) {
        this.relationship = relationship;
    }

    public void setRole(RoleType role) {
        this.role = role;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTrialTaken(boolean trialTaken) {
        this.trialTaken = trialTaken;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public UserProfile toCore() {
        // Each custom value is converted one by one into the core type.
        ArrayList<uk.co.valroro.disciple.core.kernel.model.entity.CustomValue> coreCustomValues = new ArrayList<>();
        for (CustomValue userValue : this.customUserValues) {
            coreCustomValues.add(userValue.toCore());
        }
        // Inverse of fromCore for the id, which becomes its decimal string. Relationship maps by
        // constant name, so valueOf throws IllegalArgumentException if the core enum has no
        // constant of that name; null becomes SELF. Expects avatar to be set.
        return new UserProfile(
                Long.toString(this.id),
                this.displayName,
                relationship != null ? uk.co.valroro.disciple.core.kernel.model.value.Relationship.valueOf(relationship.name()) : uk.co.valroro.disciple.core.kernel.model.value.Relationship.SELF,
                this.accepts_friend_requests,
                this.verified,
                this.avatar.toCore(),
                this.friendsCount,
                this.postsCount,
                this.followed,
                this.followable,
                coreCustomValues
        );
    }

    @Override
    public String toString() {
        // Prints only email and display name.
        return "User{" +
                "email='" + email + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }

    /**
     * The username argument is stored in the email field; every field not passed keeps its
     * default.
     */
    public User(long id, String username, String displayName, boolean trialTaken, PostImage avatar, String facebookUid) {
        this.id = id;
        this.email = username;
        this.displayName = displayName;
        this.avatar = avatar;
        this.trialTaken = trialTaken;
        this.facebookUid = facebookUid;
    }
}
