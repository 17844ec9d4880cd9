/*
 * Describes how the top toolbar of a screen should look, as a mutable set of flags, view
 * visibilities and icon modes, and builds named presets of it. Most companion presets start from
 * createBaseBar and then override a few fields inside apply, so any field a preset leaves alone
 * keeps either the base value or the class default. Factory, the factory field and TYPE only
 * forward to those presets, and each call returns a new instance. applyProfileIcon is the one
 * method that touches a view, and equality and hashing cover a fixed subset of the fields.
 */
package app.mediaplayer.tabs

import android.view.View
import android.widget.ImageView
import app.kernel.value.UserProfile
import app.ui.common.FollowUnfollowButton
import app.ui.common.SearchType
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.omd.R
import uk.co.valroro.ui.common.LeftIconMode

class ActionBarSettings {

    /**
     * Only createInfoTitled and Factory.setShowInfoIcon can turn this on, and equals and hashCode
     * ignore it.
     */
    var showInfoIcon: Boolean = false

    /**
     * Null by default: presets that skip createBaseBar, such as createCloseOnly, createBlank,
     * createWithModes and createInvisibleBar, leave it null, while createBaseBar sets an empty
     * string.
     */
    var title: String? = null

    /**
     * Only createTitledWithFlag can make this true, and it does so from its flag argument.
     */
    var showSaveButton: Boolean = false
    /**
     * createCloseWithTitle sets this true and createSearchTitled takes it from its argument; like
     * showSaveButton, it does not affect equals.
     */
    var showCog: Boolean = false

    /**
     * Read by applyProfileIcon. createFromUser is the only preset that can choose USER_PROFILE.
     */
    var profileIconMode = ProfileIconType.NONE

    /**
     * createBaseBar(true) sets HASHTAG, but most presets that pass true reset it to NONE.
     * createTitledWithFlag and Factory.create(true) keep HASHTAG.
     */
    var searchIconMode = SearchType.NONE

    var leftIconMode = LeftIconMode.BACK

    /**
     * Holds a resource name as a string, not a resource id. Every preset ends up with the same
     * value.
     */
    var toolBarBackgroundColourId = "top_bar_background"

    /**
     * Only createTitled and createCloseTitled change this from GONE to VISIBLE.
     */
    var toolbarShadowVisibility = View.GONE

    /**
     * Only createTitled makes the post button VISIBLE.
     */
    var toolBarPostButtonVisibility: Int = View.GONE

    /**
     * No preset changes this drawable.
     */
    var toolbarImageId = R.drawable.ref_actionbar_artist_logo

    /**
     * Starts VISIBLE, but createBaseBar sets it to GONE, so presets built on the base show the
     * title text only if they set it back.
     */
    var toolBarTextVisibility = View.VISIBLE

    var toolBarImageVisibility = View.VISIBLE

    var toolBarSpacerVisibility = View.VISIBLE

    /**
     * No preset changes this, but it is the first field compared in equals and mixed into
     * hashCode.
     */
    var toolBarEnabled = true

    /**
     * Defaults to the none action with empty text. createFollowButton replaces it with a follow
     * action that carries the title text.
     */
    var followUnfollowButton: FollowUnfollowButton =
            FollowUnfollowButton(FollowUnfollowButton.FollowAction.none, "")

    /**
     * Does nothing when imageView is null. With USER_PROFILE it shows the image, and each tap
     * passes that same view to listener; a null listener turns the tap into a no-op. With NONE it
     * only hides the view. The mode is read once here, so call this after profileIconMode is
     * final.
     */
    fun applyProfileIcon(imageView: ImageView?, listener: ViewClickListener?) {
        imageView?.let { image ->
            when (profileIconMode) {
                ProfileIconType.NONE -> {
                    image.visibility = View.GONE
                }
                ProfileIconType.USER_PROFILE -> {
                    image.visibility = View.VISIBLE
                    image.setOnClickListener { listener?.onViewClicked(imageView) }
                }
            }
        }
    }

    /**
     * Compares nine fields: the enabled flag, spacer and image visibilities, background id, left
     * icon, title, profile and search modes, and the follow button. The other fields, such as
     * showCog or toolBarTextVisibility, never make two bars unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionBarSettings) return false

        if (toolBarEnabled != other.toolBarEnabled) return false
        if (toolBarSpacerVisibility != other.toolBarSpacerVisibility) return false
        if (toolBarImageVisibility != other.toolBarImageVisibility) return false
        if (toolBarBackgroundColourId != other.toolBarBackgroundColourId) return false
        if (leftIconMode != other.leftIconMode) return false
        if (title != other.title) return false
        if (profileIconMode != other.profileIconMode) return false
        if (searchIconMode != other.searchIconMode) return false
        if (followUnfollowButton != other.followUnfollowButton) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same nine fields in the same order as equals, using the multiply-by-31 scheme,
        // so equal bars hash alike. Adding a field to one of the two methods needs the same change
        // in the other.
        var result = 31 * toolBarEnabled.hashCode() + toolBarSpacerVisibility
        result = 31 * result + toolBarImageVisibility
        result = 31 * result + toolBarBackgroundColourId.hashCode()
        result = 31 * result + leftIconMode.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + profileIconMode.hashCode()
        result = 31 * result + searchIconMode.hashCode()
        result = 31 * result + followUnfollowButton.hashCode()
        return result
    }

    companion object {

        /**
         * The common starting point: no left icon, empty title, hidden title text, visible image
         * and spacer, and no profile icon. Only hashTag varies it.
         */
        fun createBaseBar(hashTag: Boolean): ActionBarSettings {
            return ActionBarSettings().apply {
                toolBarSpacerVisibility = View.VISIBLE
                toolBarImageVisibility = View.VISIBLE
                toolBarTextVisibility = View.GONE
                toolBarBackgroundColourId = "top_bar_background"
                leftIconMode = LeftIconMode.NONE
                showCog = false
                profileIconMode = ProfileIconType.NONE
                searchIconMode = if (hashTag) SearchType.HASHTAG else SearchType.NONE
                title = ""
            }
        }

        /**
         * Example: a profile with NO_RELATION that is not blocked gets its display name as the
         * title, visible text, a profile icon and a back icon. FRIEND gets the same without the
         * profile icon. A null profile gives an empty title, GONE text, an INVISIBLE image and no
         * profile icon.
         */
        fun createFromUser(userProfile: UserProfile?): ActionBarSettings {
            // Set only in the relationship branch below and read after it.
            var profileIcon = false

            return createBaseBar(false).apply {
                this.title = userProfile?.displayName ?: ""
                this.toolBarTextVisibility = View.GONE
                this.toolBarImageVisibility = View.INVISIBLE

                // A null profile or relationship, or any other relationship value, falls through
                // and leaves the text GONE.
                userProfile?.relationship?.let {
                    when (it) {
                        Relationship.FRIEND,
                        Relationship.OUTGOING_FRIEND_REQUEST -> {
                            this.toolBarTextVisibility = View.VISIBLE
                        }
                        Relationship.INCOMING_FRIEND_REQUEST,
                        Relationship.NO_RELATION,
                        Relationship.SELF -> {
                            this.toolBarTextVisibility = View.VISIBLE
                            profileIcon = true
                        }
                        else -> {
                        }
                    }
                }
                // A null blocked value counts as not blocked, so only an explicit true suppresses
                // the icon.
                if (userProfile?.blocked != true && profileIcon) {
                    this.profileIconMode = ProfileIconType.USER_PROFILE
                }

                // These are set last, so every user bar has a back icon and no search.
                this.leftIconMode = LeftIconMode.BACK
                this.searchIconMode = SearchType.NONE
            }
        }

        /**
         * The title and the follow button's text both come from imageText.
         */
        fun createFollowButton(imageText: String?): ActionBarSettings = createBaseBar(false).apply {
            showSaveButton = false
            title = imageText
            leftIconMode = LeftIconMode.BACK
            toolBarImageVisibility = View.INVISIBLE
            toolBarTextVisibility = View.VISIBLE
            followUnfollowButton = FollowUnfollowButton(FollowUnfollowButton.FollowAction.follow, imageText)
        }

        /**
         * A null flag means the save button stays hidden. This preset keeps the HASHTAG search
         * from the base.
         */
        fun createTitledWithFlag(title: String, flag: Boolean?): ActionBarSettings = createBaseBar(true).apply {
            this.title = title
            toolBarTextVisibility = View.VISIBLE
            toolBarImageVisibility = View.INVISIBLE
            showSaveButton = flag ?: false
        }

        /**
         * close true gives a close icon, and false gives a back icon. The HASHTAG search from the
         * base is cleared.
         */
        fun createTitledWithClose(title: String, close: Boolean): ActionBarSettings = createBaseBar(true).apply {
            toolBarTextVisibility = View.VISIBLE
            this.title = title
            toolBarImageVisibility = View.INVISIBLE
            showSaveButton = false
            searchIconMode = SearchType.NONE
            if (close) {
                leftIconMode = LeftIconMode.CLOSE
            } else {
                leftIconMode = LeftIconMode.BACK
            }
        }

        /**
         * Matches createTitledSearch when showCog is false.
         */
        fun createSearchTitled(imageText: String?, showCog: Boolean): ActionBarSettings = createBaseBar(true).apply {
            title = imageText
            toolBarImageVisibility = View.GONE
            toolBarTextVisibility = View.VISIBLE
            showSaveButton = false
            searchIconMode = SearchType.NONE
            leftIconMode = LeftIconMode.BACK
            this.showCog = showCog
        }

        /**
         * Besides the title and back icon, this is the only preset that shows the post button, and
         * one of two that show the shadow.
         */
        fun createTitled(imageText: String?): ActionBarSettings = createBaseBar(true).apply {
            title = imageText
            toolBarImageVisibility = View.GONE
            toolBarTextVisibility = View.VISIBLE
            toolBarPostButtonVisibility = View.VISIBLE
            showSaveButton = false
            searchIconMode = SearchType.NONE
            leftIconMode = LeftIconMode.BACK
            toolbarShadowVisibility = View.VISIBLE
        }

        /**
         * Like createTitled, but with a close icon and without the post button.
         */
        fun createCloseTitled(imageText: String?): ActionBarSettings = createBaseBar(true).apply {
            title = imageText
            toolBarImageVisibility = View.GONE
            toolBarTextVisibility = View.VISIBLE
            showSaveButton = false
            searchIconMode = SearchType.NONE
            leftIconMode = LeftIconMode.CLOSE
            toolbarShadowVisibility = View.VISIBLE
        }

        /**
         * The only preset that pairs a close icon with the cog.
         */
        fun createCloseWithTitle(title: String): ActionBarSettings = createBaseBar(false).apply {
            this.title = title
            leftIconMode = LeftIconMode.CLOSE
            toolBarImageVisibility = View.INVISIBLE
            toolBarTextVisibility = View.VISIBLE
            showCog = true
        }

        /**
         * Back icon with an empty title. The text stays GONE from the base.
         */
        fun createEmptyBack(): ActionBarSettings = createBaseBar(false).apply {
            toolBarImageVisibility = View.INVISIBLE
            title = ""
            leftIconMode = LeftIconMode.BACK
            showInfoIcon = false
        }

        fun createBackWithTitle(imageText: String?): ActionBarSettings = createBaseBar(false).apply {
            toolBarImageVisibility = View.INVISIBLE
            title = imageText
            leftIconMode = LeftIconMode.BACK
            showInfoIcon = false
            toolBarTextVisibility = View.VISIBLE
        }

        /**
         * showBack false gives no left icon.
         */
        fun createInfoTitled(imageText: String?, showBack: Boolean): ActionBarSettings = createBaseBar(false).apply {
            toolBarImageVisibility = View.INVISIBLE
            title = imageText
            leftIconMode = if (showBack) LeftIconMode.BACK else LeftIconMode.NONE
            showInfoIcon = true
            toolBarTextVisibility = View.VISIBLE
        }

        /**
         * Differs from the base only by the back icon. The follow button is set to the same none
         * value the class starts with.
         */
        fun createDefaultEmpty(): ActionBarSettings = createBaseBar(false).apply {
            title = ""
            leftIconMode = LeftIconMode.BACK
            toolBarImageVisibility = View.VISIBLE
            followUnfollowButton = FollowUnfollowButton(FollowUnfollowButton.FollowAction.none, "")
        }

        /**
         * Built from a fresh instance, not from createBaseBar, so the spacer is GONE, the text
         * INVISIBLE and the title null.
         */
        fun createCloseOnly(): ActionBarSettings {
            return ActionBarSettings().apply {
                toolBarSpacerVisibility = View.GONE
                toolBarImageVisibility = View.INVISIBLE
                toolBarTextVisibility = View.INVISIBLE
                toolBarBackgroundColourId = "top_bar_background"
                leftIconMode = LeftIconMode.CLOSE
                searchIconMode = SearchType.NONE
            }
        }

        /**
         * Also skips createBaseBar, so the title stays null and toolBarTextVisibility keeps its
         * VISIBLE default.
         */
        fun createBlank(): ActionBarSettings {
            return ActionBarSettings().apply {
                toolBarSpacerVisibility = View.VISIBLE
                toolBarImageVisibility = View.VISIBLE
                toolBarBackgroundColourId = "top_bar_background"
                leftIconMode = LeftIconMode.BACK
                leftIconMode = LeftIconMode.NONE
                profileIconMode = ProfileIconType.NONE
                searchIconMode = SearchType.NONE
                showCog = false
            }
        }

        /**
         * Both icon modes come straight from the caller. The title stays null and the text stays
         * VISIBLE by default.
         */
        fun createWithModes(leftIconMode: LeftIconMode, searchIconType: SearchType): ActionBarSettings {
            return ActionBarSettings().apply {
                toolBarSpacerVisibility = View.VISIBLE
                toolBarImageVisibility = View.VISIBLE
                toolBarBackgroundColourId = "top_bar_background"
                this.leftIconMode = leftIconMode
                showCog = false
                profileIconMode = ProfileIconType.NONE
                searchIconMode = searchIconType
            }
        }

        /**
         * Same as createNoIcon except that it shows a back icon.
         */
        fun createEmptyTitle() = createBaseBar(false).apply {
            toolBarTextVisibility = View.INVISIBLE
            toolBarImageVisibility = View.VISIBLE
            leftIconMode = LeftIconMode.BACK

            title = ""
        }

        /**
         * The name goes through a string template, so a null name yields the title "null's
         * friends".
         */
        fun createFriendsTitle(name: String?): ActionBarSettings = createBaseBar(false).apply {
            title = "$name's friends"
            toolBarTextVisibility = View.VISIBLE
            toolBarImageVisibility = View.INVISIBLE
            leftIconMode = LeftIconMode.BACK
        }

        /**
         * Same result as createSearchTitled(imageText, false).
         */
        fun createTitledSearch(imageText: String?): ActionBarSettings =
                createBaseBar(true).apply {
                    title = imageText
                    toolBarImageVisibility = View.GONE
                    toolBarTextVisibility = View.VISIBLE
                    showSaveButton = false
                    searchIconMode = SearchType.NONE
                    leftIconMode = LeftIconMode.BACK
                }

        fun createNoIcon() = createBaseBar(false).apply {
            toolBarTextVisibility = View.INVISIBLE
            toolBarImageVisibility = View.VISIBLE
            leftIconMode = LeftIconMode.NONE

            title = ""
        }

        /**
         * Hides the spacer and image but keeps a back icon. The title stays null.
         */
        fun createInvisibleBar() = ActionBarSettings().apply {
            toolBarSpacerVisibility = View.INVISIBLE
            toolBarImageVisibility = View.INVISIBLE
            toolBarTextVisibility = View.GONE
            toolBarBackgroundColourId = "top_bar_background"
            leftIconMode = LeftIconMode.BACK
            showCog = false
            profileIconMode = ProfileIconType.NONE
            searchIconMode = SearchType.NONE
        }

        /**
         * Builds the same bar as createBackOnly.
         */
        fun createBackIcon() = createBaseBar(false).apply {
            leftIconMode = LeftIconMode.BACK
        }

        fun createBackOnly() = createBaseBar(false).apply {
            leftIconMode = LeftIconMode.BACK
        }

        /**
         * Shows the title with no left icon. Factory.withStaticTitle adds a back icon to this.
         */
        fun createNoneTitled(title: String) = createBaseBar(false).apply {
            this.title = title
            toolBarImageVisibility = View.INVISIBLE
            toolBarTextVisibility = View.VISIBLE
            showSaveButton = false
            searchIconMode = SearchType.NONE
            leftIconMode = LeftIconMode.NONE
        }

        /**
         * The short names by which the screens ask for the presets above.
         */
        @JvmField
        val factory = Factory()

        /**
         * Same as Factory.withTitle(title).
         */
        fun withTitle(title: String?): ActionBarSettings = createBackWithTitle(title)

        /**
         * Builds a new default bar on each call, as defaultSettings does.
         */
        fun defaults(): ActionBarSettings = createDefaultEmpty()

        fun defaultSettings(): ActionBarSettings = createDefaultEmpty()

        /** A bar with the given left icon and the search of the given filter. */
        fun create(leftIconMode: LeftIconMode, searchFilter: SearchFilter): ActionBarSettings =
            createWithModes(leftIconMode, SearchType.valueOf(searchFilter.name))
    }

    /**
     * Holds no state. Each method builds a new bar from a companion preset, sometimes changing one
     * field afterwards.
     */
    class Factory {
        fun create(): ActionBarSettings = createDefaultEmpty()
        fun create(hashTag: Boolean): ActionBarSettings = createBaseBar(hashTag)
        fun createDefault(): ActionBarSettings = createDefaultEmpty()
        fun defaultSettings(): ActionBarSettings = createDefaultEmpty()
        fun createTitleWithBack(title: String?): ActionBarSettings = createBackWithTitle(title)
        /**
         * showBack false removes the back icon that createBackWithTitle sets.
         */
        fun createTitleWithBack(title: String?, showBack: Boolean): ActionBarSettings =
            createBackWithTitle(title).apply { leftIconMode = if (showBack) LeftIconMode.BACK else LeftIconMode.NONE }
        /**
         * The companion call is qualified because inside Factory the bare name would resolve to
         * this member and call itself.
         */
        fun createTitledWithClose(title: String, close: Boolean): ActionBarSettings =
            ActionBarSettings.createTitledWithClose(title, close)
        fun withTitle(title: String?): ActionBarSettings = createBackWithTitle(title)
        fun withTitle(title: String, close: Boolean): ActionBarSettings = ActionBarSettings.createTitledWithClose(title, close)
        /**
         * Same as createNoneTitled but with a back icon.
         */
        fun withStaticTitle(title: String): ActionBarSettings = createNoneTitled(title).apply { leftIconMode = LeftIconMode.BACK }
        fun titleOnly(title: String): ActionBarSettings = createNoneTitled(title)
        /**
         * A null title, so only the back icon shows.
         */
        fun searchSettings(): ActionBarSettings = createTitledSearch(null)
        fun notificationsSettings(): ActionBarSettings = createEmptyBack()
        /**
         * Builds a new default bar rather than changing an existing one.
         */
        fun setShowInfoIcon(show: Boolean): ActionBarSettings = createDefaultEmpty().apply { showInfoIcon = show }
    }

    /**
     * The collapsing bar of a person's profile.
     */
    object TYPE {
        /**
         * Forwards to createFromUser, so a null profile gives the empty, iconless user bar.
         */
        fun collapsing(userProfile: UserProfile?): ActionBarSettings = createFromUser(userProfile)
    }

}
