/*
 * Binds the header of a profile list: verification badge, avatar, animated friend and post counts,
 * and the account's custom user values, shown as social icons and label/value rows. Callers set
 * account and userFields, then bindHeaderView fills the views, and buildCustomUserDataView places
 * up to three icons before the remaining public values as rows. Taps on the edit button, friends
 * panel and avatar go to onClick with codes 1, 2 and 3. Taps on icons and URL rows go to
 * onSocialIconClick with the stored value string.
 */
package app.account.register

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.daasuu.cat.CountAnimationTextView

import app.image.GlideImageDisplayer
import app.image.ImageScaleType
import app.posts.feed.IndexHolder
import app.ui.tint.style.currentTheme

import org.jetbrains.anko.onClick

import uk.co.valroro.omd.R
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.value.UrlType
import uk.co.valroro.disciple.core.kernel.model.value.ValueType
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.model.UrlIcons

open class ProfileHeaderViewHolder(
    val root: View,
    val urlIcons: UrlIcons?,
    val onClick: (Int, Account, ArrayList<CustomUserField>) -> Unit,
    val onSocialIconClick : (Account, String) -> Unit)  : BaseEndlessListViewHolder2<Post, IndexHolder>(root) {
    /**
     * Milliseconds given to each count animation.
     */
    private val TEXTVIEW_ANIM_DURATION = 1000L
    /**
     * Serves as two limits: the most social icons shown, and the most rows in the always-visible
     * container before the rest go to the collapsible one.
     */
    private val COLLAPSED_VISIBLE_ITEMS = 3

    /**
     * Each view is looked up in root on first use, so init resolves the three clickable views at
     * construction.
     */
    private val socialIconsContainer: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.social_icons) }
    private val verified: ImageView by lazy { root.findViewById<ImageView>(R.id.profile_verified) }
    private val profileImage: ImageView by lazy { root.findViewById<ImageView>(R.id.profileImage) }
    private val imageContainer: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.imageContainer) }
    private val friendsCount: CountAnimationTextView by lazy { root.findViewById<CountAnimationTextView>(R.id.friendsCount) }
    private val postsCount: CountAnimationTextView by lazy { root.findViewById<CountAnimationTextView>(R.id.postsCount) }
    private val editButton: Button by lazy { root.findViewById<Button>(R.id.profile_button_edit) }
    private val editButtonContainer: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.profile_button_edit_container) }
    private val customDataContainer: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.custom_data_container) }
    private val customDataContainerCollapse: LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.custom_data_container_collapse) }
    private val seeMore: TextView by lazy { root.findViewById<TextView>(R.id.see_more) }
    private val sideInfoFriends : LinearLayout by lazy { root.findViewById<LinearLayout>(R.id.sideInfoFriends) }

    /**
     * While null, the click handlers do nothing and neither bind method changes any view.
     */
    var account: Account? = null
    /**
     * Order here sets the order of icons and rows, since both passes walk this list.
     */
    var userFields: ArrayList<CustomUserField> = arrayListOf()

    init {
        // The edit tap is dropped when userFields is empty, matching the container hidden in that
        // case.
        editButton.onClick {
            account?.let { account ->
                if (userFields.isNotEmpty()) {
                    onClick.invoke(1, account, userFields)
                }
            }
        }
        sideInfoFriends.onClick {
            account?.let { account->
                onClick.invoke(2, account, userFields)
            }
        }
        imageContainer.onClick {
            account?.let { account ->
                onClick.invoke(3, account, userFields)
            }
        }
    }

    /**
     * Rebuilds the icon strip and both row containers from account.customUserValues matched by key
     * to userFields, so it is meant to be called after both are set.
     */
    fun buildCustomUserDataView() {
        account?.let { account: Account ->
            val validUserFields = mutableSetOf<String>()
            // Cleared first so repeated binds do not stack icons from earlier calls.
            socialIconsContainer.removeAllViews()

            if(userFields.size > 0){
                editButtonContainer.visibility = View.VISIBLE
            }else{
                editButtonContainer.visibility = View.GONE
            }

            // Indexes values by key; if two values share a key, toMap keeps the later one.
            account.customUserValues.map { it.key to it}.toMap().let {
                val customValueMap = it
                // Fields with no matching value pair with null and are skipped in both passes.
                val fieldValues = userFields.map { it to customValueMap[it.key]}

                for ((field, value) in fieldValues) {
                    if(value != null){
                        // A view comes back only for a public field whose URL type has an icon;
                        // fields with no icon are left to the row pass.
                        getViewForSocialIcon(root.context, field, value)?.let { view ->

                            socialIconsContainer.addView(view)
                            // Keys recorded here are excluded from the row pass, so a value
                            // appears either as an icon or as a row, not both.
                            validUserFields.add(value.key)

                        }

                        // Stops searching once enough social icons are displayed
                        if(validUserFields.size == COLLAPSED_VISIBLE_ITEMS) break
                    }
                }

                customDataContainer.removeAllViews()
                customDataContainerCollapse.removeAllViews()
                for ((field, value) in fieldValues) {
                    // Example: five public values with no icon put the first three in
                    // customDataContainer and the last two in customDataContainerCollapse.
                    if(value != null && field.public && !validUserFields.contains(value.key)){
                        val row = getRowForCustomValue(root.context, field, value)

                        if(customDataContainer.childCount < COLLAPSED_VISIBLE_ITEMS){
                            customDataContainer.addView(row)
                        }else{
                            customDataContainerCollapse.addView(row)
                        }
                    }
                }

                // Both containers are only made visible here when rows exist.
                if(customDataContainer.childCount > 0){
                    customDataContainer.visibility = View.VISIBLE
                    customDataContainerCollapse.visibility = View.VISIBLE
                }

                // The overflow starts expanded, so the toggle first reads as the collapse label.
                if(customDataContainerCollapse.childCount > 0){
                    seeMore.visibility = View.VISIBLE
                    seeMore.setText(R.string.see_less)

                    // The listener is replaced on each rebuild and flips the overflow container
                    // between VISIBLE and GONE along with its label.
                    seeMore.onClick {
                        if(customDataContainerCollapse.visibility == View.VISIBLE){
                            seeMore.setText(R.string.see_more)
                            customDataContainerCollapse.visibility = View.GONE
                        }else{
                            seeMore.setText(R.string.see_less)
                            customDataContainerCollapse.visibility = View.VISIBLE
                        }
                    }

                } else {
                    seeMore.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Returns null when urlIcons is null, the field is not public, the URL type is not one of the
     * listed seven, or the chosen icon is null.
     */
    private fun getViewForSocialIcon(context: Context, field: CustomUserField, customValue: CustomValue): View? {
        urlIcons?.let {
            if (!field.public) {
                return null
            }

            // Each branch takes the second component of the entry urlIcons holds for that service.
            var icon: String? = when (customValue.urlType) {
                UrlType.FACEBOOK -> {
                    urlIcons.getFacebook().getSecond()
                }
                UrlType.INSTAGRAM -> {
                    urlIcons.getInstagram().getSecond()
                }
                UrlType.LINKEDIN -> {
                    urlIcons.getLinkedin().getSecond()
                }
                UrlType.SOUNDCLOUD -> {
                    urlIcons.getSoundcloud().getSecond()
                }
                UrlType.REDDIT -> {
                    urlIcons.getReddit().getSecond()
                }
                UrlType.SPOTIFY -> {
                    urlIcons.getSpotify().getSecond()
                }
                UrlType.TWITTER -> {
                    urlIcons.getTwitter().getSecond()
                }
                else -> null
            }

            icon?.let {
                val view: View = LayoutInflater.from(context).inflate(R.layout.item_social_icon, null)
                val imageView = view.findViewById(R.id.image_view) as ImageView
                GlideImageDisplayer.displayImageUrl(it, imageView, ImageScaleType.PLAIN, 0)
                view.onClick { onSocialIconClick.invoke(account!!, customValue.value) }
                return view
            }
        }
        return null
    }

    /**
     * Posting defers the animation to the view's message queue, after work already queued there,
     * such as a pending layout.
     */
    private fun animateNumber(view: CountAnimationTextView, initialValue: Int, finalValue: Int) {
        view.let {
            view.post {
                view.setAnimationDuration(TEXTVIEW_ANIM_DURATION).countAnimation(initialValue, finalValue)
            }
        }

    }

    /**
     * LONG values use the multiline layout; all others use the single-line one.
     */
    private fun getRowForCustomValue(context: Context, field: CustomUserField, customValue: CustomValue): View {
        val view: View = View.inflate(context,
            if (field.valueType == ValueType.LONG) R.layout.profile_header_custom_data_item_multiline
            else R.layout.profile_header_custom_data_item_singleline, null)

        val itemLabel: TextView = view.findViewById(R.id.profile_header_custom_data_item_label)
        val itemValue: TextView = view.findViewById(R.id.profile_header_custom_data_item_value)
        itemLabel.text = field.title
        itemValue.text = customValue.displayValue(field.valueType)

        // URL rows are shown in bold with the theme's post_tint color and report their raw value
        // on tap, like social icons.
        if (field.valueType == ValueType.URL) {
            itemValue.setTypeface(null, Typeface.BOLD)
            itemValue.setTextColor(context.currentTheme().getColor("post_tint"))
            view.onClick { onSocialIconClick.invoke(account!!, customValue.value) }
        }

        return view
    }

    /**
     * The item argument is not read; everything comes from account, and custom data is rebuilt
     * afterwards.
     */
    override fun bindHeaderView(item: IndexHolder?) {
        account?.let { account ->

            if(account.verified){
                verified.visibility = View.VISIBLE
            }else{
                verified.visibility = View.GONE
            }

            GlideImageDisplayer.displayAvatar(account.avatar, profileImage, account.id.toLong(), 600f)

            // The number now on screen is the start of the animation, so the text must parse as an
            // Int.
            val friendText = friendsCount.getText().toString().toInt()
            // Animates only on change: showing 10 with account.friendsCount 12 counts from 10 to
            // 12, while 12 to 12 leaves the view untouched.
            if (friendText != account.friendsCount) {
                animateNumber(friendsCount, friendText, account.friendsCount)
            }

            val postText = postsCount.getText().toString().toInt()
            if (postText != account.postsCount) {
                animateNumber(postsCount, postText, account.postsCount)
            }

        }

        // Runs even when account is null, in which case buildCustomUserDataView changes nothing.
        buildCustomUserDataView()
    }

    companion object
}
