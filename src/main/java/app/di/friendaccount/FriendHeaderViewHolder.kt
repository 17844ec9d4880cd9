/*
 * Binds the profile header for another user's profile in a post list: avatar, two animated
 * counters, the friend, follow and message buttons, and the user's custom profile fields. Click
 * listeners are set up once in init and read the mutable friend property only when tapped. Each
 * tap puts its button into a busy state and reports an action code plus the profile to the onClick
 * callback. bindHeaderView must run after friend and userFields are assigned; it resets those busy
 * states from the profile's flags and then rebuilds the social icons and custom field rows.
 */
package app.di.friendaccount

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.GlideImageDisplayer
import app.image.ImageScaleType
import app.kernel.value.UserProfile
import app.posts.feed.IndexHolder
import app.ui.tint.style.currentTheme
import com.daasuu.cat.CountAnimationTextView
import org.jetbrains.anko.onClick
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.kernel.model.value.UrlType
import uk.co.valroro.disciple.core.kernel.model.value.ValueType
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.model.UrlIcons
import uk.co.valroro.omd.R

/**
 * Action codes passed to onClick: 2 for the friends side panel, 3 to 6 for the friend button
 * depending on relationship, 7 or 8 for the follow container depending on isBlocked, and 9 for
 * send message.
 */
class FriendHeaderViewHolder(
        val fmEnabled: Boolean,
        val root: View,
        val urlIcons: UrlIcons?,
        val onSocialIconClick: (UserProfile, String) -> Unit,
        onClick: (Int, UserProfile) -> Unit
) : BaseEndlessListViewHolder2<Post, IndexHolder>(root) {

    companion object {
        /**
         * How many custom field rows go into the always-visible container; any further rows go
         * into the collapsible one.
         */
        private const val COLLAPSED_VISIBLE_ITEMS = 3
        /**
         * Length of the counter animation, passed to setAnimationDuration.
         */
        private const val TEXTVIEW_ANIM_DURATION = 1000L
    }

    /**
     * Read by every click handler and by bindHeaderView at the time they run; while null, taps and
     * binding do nothing to the views.
     */
    var friend: UserProfile? = null
    /**
     * Field definitions whose order sets the order of icons and rows; when empty,
     * buildCustomUserDataView returns without touching any container.
     */
    var userFields: ArrayList<CustomUserField> = ArrayList()

    /**
     * Each view is looked up on first access; init touches the button views, so those are resolved
     * during construction.
     */
    val verified: ImageView by lazy { root.findViewById<ImageView>(R.id.profile_verified) }
    val profileImage: ImageView by lazy { root.findViewById<ImageView>(R.id.profileImage) }

    val friendsCount: CountAnimationTextView by lazy { root.findViewById<CountAnimationTextView>(R.id.friendsCount) }
    val postsCount: CountAnimationTextView by lazy { root.findViewById<CountAnimationTextView>(R.id.postsCount) }
    val sideInfoFriends: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.sideInfoFriends) }
    val profileButtonsFriend: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.profile_buttons_friend) }
    val profileButtonFriend: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.profile_button_friend) }
    val profileButtonFriendText: TextView by lazy { root.findViewById<TextView>(R.id.profile_button_friend_text) }
    val profileButtonFriendIcon: ImageView by lazy { root.findViewById<ImageView>(R.id.profile_button_friend_icon) }
    val profileButtonProgress: ProgressBar by lazy { root.findViewById<ProgressBar>(R.id.friend_button_progress) }
    val sendMessage: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.send_a_message) }
    val followContainer: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.profile_button_follow_container) }
    val followProgressBar: ProgressBar by lazy { root.findViewById<ProgressBar>(R.id.profile_button_progress_bar) }
    val followIcon: ImageView by lazy { root.findViewById<ImageView>(R.id.image_follow) }

    val socialIconsContainer: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.social_icons) }
    val customDataContainer: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.custom_data_container) }
    val customDataContainerCollapse: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.custom_data_container_collapse) }
    val seeMore: TextView by lazy { root.findViewById<TextView>(R.id.see_more) }

    init {

        // Hides the label and icon, shows the spinner and disables the button so repeated taps do
        // nothing until bindHeaderView re-enables it; SELF sends no code, so its spinner stays
        // until the next bind.
        profileButtonFriend.onClick {
            friend?.apply {
                profileButtonFriendText.visibility = View.GONE
                profileButtonFriendIcon.visibility = View.GONE
                profileButtonProgress.visibility = View.VISIBLE
                profileButtonFriend.isClickable = false
                when (relationship) {
                    Relationship.NO_RELATION -> onClick(3, this)
                    Relationship.FRIEND -> onClick(4, this)
                    Relationship.INCOMING_FRIEND_REQUEST -> onClick(5, this)
                    Relationship.OUTGOING_FRIEND_REQUEST -> onClick(6, this)
                    Relationship.SELF -> Unit
                }
            }
        }

        // The spinner replaces the icon until bindHeaderView hides it again; a blocked profile
        // reports 8, any other reports 7.
        followContainer.onClick {
            friend?.apply {
                followIcon.visibility = View.GONE
                followProgressBar.visibility = View.VISIBLE
                if (isBlocked) {
                    onClick(8, this)
                } else {
                    onClick(7, this)
                }
            }
        }

        sideInfoFriends.onClick {
            friend?.apply {
                onClick(2, this)
            }
        }

        // Disabled until bindHeaderView sets it clickable again, so one tap sends a single 9.
        sendMessage.onClick {
            friend?.apply {
                sendMessage.isClickable = false
                onClick(9, this)
            }
        }
    }

    /**
     * Returns null when no icon set was given, the field is not public, or the URL type is not one
     * of the seven listed. The icon image URL is the second element of the matching pair. A tap
     * reports the user's stored value, not the icon URL.
     */
    private fun getViewForSocialIcon(context: Context, customField: CustomUserField, customValue: CustomValue): View? {
        if (urlIcons == null) return null

        if (!customField.public) return null

        val url = when (customValue.urlType) {
            UrlType.FACEBOOK -> urlIcons.facebook.second
            UrlType.INSTAGRAM -> urlIcons.instagram.second
            UrlType.LINKEDIN -> urlIcons.linkedin.second
            UrlType.SOUNDCLOUD -> urlIcons.soundcloud.second
            UrlType.REDDIT -> urlIcons.reddit.second
            UrlType.SPOTIFY -> urlIcons.spotify.second
            UrlType.TWITTER -> urlIcons.twitter.second
            else -> null
        } ?: return null

        return LayoutInflater.from(context).inflate(R.layout.item_social_icon, null).apply {
            GlideImageDisplayer.displayImageUrl(url, findViewById<ImageView>(R.id.image_view), ImageScaleType.PLAIN, 0)
            onClick { onSocialIconClick(friend!!, customValue.value) }
        }
    }

    /**
     * Pairs each field with the user's value for the same id; toMap keeps the last value when two
     * share a fieldId. Public social values become icons first, and the remaining public values
     * become rows. Example: five non-social public values give three rows in the main container,
     * two in the collapsible one, and a see-more toggle.
     */
    fun buildCustomUserDataView() {
        if (friend == null || userFields.isEmpty()) return
        val allUserValues = friend!!.customUserValues
        val userValuesById = allUserValues.map { it.fieldId to it }.toMap()

        val fieldsAndValues = userFields.map { field -> field to userValuesById[field.id] }

        val socialValues = mutableSetOf<Int>()

        // Cleared first so a rebind replaces the icons instead of appending to them.
        socialIconsContainer.removeAllViews()
        for ((field, value) in fieldsAndValues) {
            value ?: continue

            val view = getViewForSocialIcon(root.context, field, value)
            if (view != null) {
                socialIconsContainer.addView(view)
                socialValues.add(value.fieldId)
            }

            // Stops once three distinct field ids have been turned into icons; later social fields
            // then fall through to the row pass.
            if (socialValues.size == 3) break
        }

        customDataContainer.removeAllViews()
        customDataContainerCollapse.removeAllViews()
        // Every rebuild starts collapsed, with the see-more label reset to match.
        customDataContainerCollapse.visibility = View.GONE
        seeMore.setText(R.string.see_more);

        for ((field, value) in fieldsAndValues) {
            value ?: continue
            if (!field.public) continue
            // A value already shown as an icon is not repeated as a row.
            if (socialValues.contains(value.fieldId)) continue

            val view = getRowForCustomValue(root.context, field, value)

            // Rows fill the main container until it holds COLLAPSED_VISIBLE_ITEMS, and the rest
            // overflow into the collapsible container.
            if (customDataContainer.childCount < COLLAPSED_VISIBLE_ITEMS) {
                customDataContainer.addView(view)
            } else {
                customDataContainerCollapse.addView(view)
            }
        }

        if (customDataContainer.childCount > 0) {
            customDataContainer.visibility = View.VISIBLE
        }

        if (customDataContainerCollapse.childCount > 0) {
            seeMore.visibility = View.VISIBLE;

            // Flips the collapsible container's visibility and the label between see more and see
            // less; each rebuild replaces this listener.
            seeMore.onClick {
                if (customDataContainerCollapse.visibility == View.VISIBLE) {
                    seeMore.setText(R.string.see_more);
                    customDataContainerCollapse.visibility = View.GONE
                } else {
                    seeMore.setText(R.string.see_less);
                    customDataContainerCollapse.visibility = View.VISIBLE
                }
            };
        }
    }

    /**
     * Posted to the view's queue so the count starts after the current binding pass has finished.
     */
    private fun animateNumber(view: CountAnimationTextView, old: Int, new: Int) {
        view.post {
            view.setAnimationDuration(TEXTVIEW_ANIM_DURATION).countAnimation(old.toInt(), new)
        }
    }

    /**
     * The verified badge follows isFollowed. friendsCount animates to followers and postsCount
     * animates to following.
     */
    override fun bindHeaderView(indexHolder: IndexHolder?) {
        friend?.apply {
            if (isFollowed) {
                this@FriendHeaderViewHolder.verified.visibility = View.VISIBLE
            } else {
                this@FriendHeaderViewHolder.verified.visibility = View.GONE
            }
            GlideImageDisplayer.displayAvatar(avatar, profileImage, id.toLong(), 500f)

            // The previous number is parsed from the shown text, so that text must hold an
            // integer. Example: "10" with followers 12 animates 10 to 12, while "12" skips the
            // animation.
            val oldNumberFriends = friendsCount.text.toString().toInt()
            if (oldNumberFriends != followers) {
                animateNumber(friendsCount, oldNumberFriends, followers)
            }

            val oldNumberFollowing = postsCount.text.toString().toInt()
            if (oldNumberFollowing != following) {
                animateNumber(postsCount, oldNumberFollowing, following)
            }

            // Undoes the busy states set by the click handlers, since a new bind means the last
            // action finished.
            sendMessage.isClickable = true
            profileButtonFriendText.visibility = View.VISIBLE
            profileButtonFriendIcon.visibility = View.VISIBLE
            profileButtonProgress.visibility = View.GONE
            profileButtonFriend.isClickable = true

            // With fmEnabled on, the friend buttons show only for verified profiles, with the
            // label chosen by relationship. With it off, the button row stays visible but the
            // friend button, message button and friends panel are hidden.
            if (fmEnabled) {
                sideInfoFriends.visibility = View.VISIBLE

                val currentRelationship = relationship

                if (isVerified) {
                    profileButtonsFriend.visibility = View.VISIBLE
                    // Send message shows only for FRIEND; SELF leaves the label and visibilities
                    // from the previous bind.
                    when (currentRelationship) {
                        Relationship.NO_RELATION -> {
                            profileButtonFriendText.setText(root.context.getString(R.string.add_as_friend))
                            profileButtonFriendIcon.visibility = View.VISIBLE
                            sendMessage.visibility = View.GONE
                        }
                        Relationship.FRIEND -> {
                            profileButtonFriendText.setText(root.context.getString(R.string.user_unfriend))
                            profileButtonFriendIcon.visibility = View.GONE
                            sendMessage.visibility = View.VISIBLE
                        }
                        Relationship.INCOMING_FRIEND_REQUEST -> {
                            profileButtonFriendText.setText(root.context.getString(R.string.user_friend_request_accept))
                            profileButtonFriendIcon.visibility = View.GONE
                            sendMessage.visibility = View.GONE
                        }
                        Relationship.OUTGOING_FRIEND_REQUEST -> {
                            profileButtonFriendIcon.visibility = View.GONE
                            profileButtonFriendText.setText(root.context.getString(R.string.cancel_user_friend_request_sent))
                            sendMessage.visibility = View.GONE
                        }
                        Relationship.SELF -> Unit
                    }
                } else {
                    profileButtonsFriend.visibility = View.GONE
                    sendMessage.visibility = View.GONE
                }
            } else {
                profileButtonsFriend.visibility = View.VISIBLE
                profileButtonFriend.visibility = View.GONE
                sendMessage.visibility = View.GONE
                sideInfoFriends.visibility = View.GONE
            }

            // The follow control shows only when isMuted, and its icon's selected state mirrors
            // isBlocked.
            val selected = isBlocked
            if (isMuted) {
                followContainer.visibility = View.VISIBLE
                followProgressBar.visibility = View.GONE
                followIcon.visibility = View.VISIBLE
                followIcon.isSelected = selected
            } else {
                followContainer.visibility = View.GONE
                followIcon.visibility = View.GONE
                followProgressBar.visibility = View.GONE
            }
        }

        // Runs even when friend is null; buildCustomUserDataView then returns at once.
        buildCustomUserDataView()
    }

    /**
     * LONG values use the multiline layout and all others use the single-line one. URL values are
     * drawn bold in the theme's post_tint color and tap through onSocialIconClick with the raw
     * value.
     */
    private fun getRowForCustomValue(context: Context, field: CustomUserField, value: CustomValue): View {
        val view = View.inflate(context, if (field.valueType == ValueType.LONG) {
            R.layout.profile_header_custom_data_item_multiline
        } else {
            R.layout.profile_header_custom_data_item_singleline
        }, null)

        val label = view.findViewById<TextView>(R.id.profile_header_custom_data_item_label);
        val valueLabel = view.findViewById<TextView>(R.id.profile_header_custom_data_item_value);

        label.text = field.title;
        valueLabel.text = value.displayValue(field.valueType);

        if (field.valueType == ValueType.URL) {
            valueLabel.setTypeface(valueLabel.typeface, Typeface.BOLD)
            valueLabel.setTextColor(currentTheme(context)["post_tint"])
            view.onClick { onSocialIconClick(friend!!, value.value) }
        }

        return view
    }

}
