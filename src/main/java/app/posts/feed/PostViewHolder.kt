/*
 * Binds one feed post into a recycled list row and turns taps on its parts into calls to the
 * onViewClick callback. The constructor wires every click listener once, and each listener reads
 * the current post field, so a tap before the first bind does nothing. bindCustomView stores the
 * post and its IndexHolder, then rewrites the visibility and content of every view, because a
 * recycled row can still show the previous post. Spinners that the like, share and menu listeners
 * show stay up until the next bind resets them. The IndexHolder keeps the carousel page so that it
 * survives rebinding.
 */
package app.posts.feed

import android.content.res.Resources
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.make.dots.dotsindicator.DotsIndicator

import app.di.posts.PollBinder
import app.helpers.CompactCountFormatter
import app.helpers.RelativeTimeFormatter
import app.image.GlideImageDisplayer
import app.image.ImageScaleType
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import app.net.NetworkChecker
import app.span.ClickableSpanMovementMethod
import app.ui.tint.style.currentTheme
import app.view.CustomEllipsizeTextView
import org.jetbrains.anko.onClick
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R
import uk.co.valroro.ui.VerifiedImageHolder
import uk.co.valroro.view.AspectRatioImageView
import uk.co.valroro.view.ViewPagerMeasure

class PostViewHolder(val root: View,
                     val onViewClick: (Post, Int, View, Int) -> Unit,
                     val mentionClick: (Mention) -> Unit,
                     val hashtagClick: (Hashtag) -> Unit,
                     val voteClick: (Long, Post) -> Unit)
    : BaseEndlessListViewHolder2<Post, IndexHolder>(root) {

    /**
     * Null until the first bindCustomView; every listener that needs a post checks it first.
     */
    var post: Post? = null
    /**
     * Read only during bind: when false and the post is subscriber-only, media is shown blurred
     * with the premium label, but the text is not hidden.
     */
    var isSubscribed = false
    /**
     * Must be set before binding; group name and the "to" label show only when this is true and
     * the post has a non-empty group name.
     */
    var displayGroupName = false
    /**
     * Holds the selected carousel page for this item, written by the page listener and read on
     * bind and on page click; may be null, in which case index 0 is used.
     */
    private var viewState: IndexHolder? = null

    /**
     * Used as alpha 0.4 for the share icon when the post is not shareable.
     */
    private val fullyVisibleOpacity = 0.4f
    /**
     * Used as alpha 1 for the share icon when the post is shareable.
     */
    private val greyedOutOpacity = 1f
    private val clickableMovementMethod = ClickableSpanMovementMethod()
    /**
     * One coloured suffix per holder, appended to the post text on bind when the post is marked
     * edited.
     */
    val edited = SpannableStringBuilder(" (Edited)")

    private val numCommentsText: TextView by lazy { root.findViewById<TextView>(R.id.comment_count) }
    private val numSharesText: TextView by lazy { root.findViewById<TextView>(R.id.share_count) }
    private val numLikesText: TextView by lazy { root.findViewById<TextView>(R.id.like_count) }

    private val likeButton: View by lazy { root.findViewById<View>(R.id.like_post_button) }
    private val likeButtonImage: AppCompatImageView by lazy { root.findViewById<AppCompatImageView>(R.id.like_post_button_icon) }
    private val likeProgressBar: ProgressBar by lazy { root.findViewById<ProgressBar>(R.id.like_progress_bar) }
    private val shareProgressBar: ProgressBar by lazy { root.findViewById<ProgressBar>(R.id.share_progress_bar) }

    private val shareButton: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.share_post_button) }
    private val shareIcon: ImageView by lazy { root.findViewById<ImageView>(R.id.share_post_button_icon) }

    private val dateText: TextView by lazy { root.findViewById<TextView>(R.id.statusitem_datetext) }
    private val groupName: TextView by lazy { root.findViewById<TextView>(R.id.statusitem_group_name) }
    private val statusItemTo: TextView by lazy { root.findViewById<TextView>(R.id.statusitem_to) }
    private val fanAvatar: ImageView by lazy { root.findViewById<ImageView>(R.id.verified_content_image) }
    private val authorDisplayName: TextView by lazy { root.findViewById<TextView>(R.id.post_fan_name) }
    private val fanAvatarHolder: VerifiedImageHolder by lazy { root.findViewById<VerifiedImageHolder>(R.id.post_fan_avatar) }
    private val sponsoredLabel: TextView by lazy { root.findViewById<TextView>(R.id.statusitem_sponsored) }

    private val menuProgressBar: ProgressBar by lazy { root.findViewById<ProgressBar>(R.id.menu_progress_bar) }
    private val postMenuIcon: ImageView by lazy { root.findViewById<ImageView>(R.id.post_dropdown_icon) }

    private val highlightAvatar: ImageView by lazy { root.findViewById<ImageView>(R.id.post_highlight_avatar) }
    private val highlightUserName: TextView by lazy { root.findViewById<TextView>(R.id.post_highlight_nametext) }
    private val highlightText: TextView by lazy { root.findViewById<TextView>(R.id.post_highlight_text) }

    private val imageContainerWrap: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.content_image_container_wrap) }
    private val dotsIndicator: DotsIndicator by lazy { root.findViewById<DotsIndicator>(R.id.dotsIndicator) }
    private val dotsIndicatorWrap: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.dotsIndicatorWrap) }
    private val imageContainer: ViewPagerMeasure by lazy { root.findViewById<ViewPagerMeasure>(R.id.content_image_container) }
    private val singleImageContainer: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.single_image_container) }
    private val singleImage: AspectRatioImageView by lazy { itemView.findViewById<AspectRatioImageView>(R.id.content_image) }
    private val playIcon: ImageView by lazy { root.findViewById<ImageView>(R.id.play_image) }
    private val premiumContent: View by lazy { root.findViewById<TextView>(R.id.premium_content) }

    private val leftArrow: View by lazy { root.findViewById<View>(R.id.content_image_container_left_arrow) }
    private val rightArrow: View by lazy { root.findViewById<View>(R.id.content_image_container_right_arrow) }
    private val pollContainer: ViewGroup by lazy { root.findViewById<ViewGroup>(R.id.poll_container) }

    private val webPreviewImage: ImageView by lazy { root.findViewById<ImageView>(R.id.web_preview_image) }
    private val webPreviewTitle: TextView by lazy { root.findViewById<TextView>(R.id.web_preview_title) }
    private val webPreviewUrl: TextView by lazy { root.findViewById<TextView>(R.id.web_preview_url) }

    private val postLink: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.post_link) }
    private val postActionButton: TextView by lazy { root.findViewById<TextView>(R.id.post_action_button) }

    val viewCommentsButton: View by lazy { root.findViewById<LinearLayout>(R.id.comment_button) }
    val mainHighlightedContainer: View by lazy { root.findViewById<RelativeLayout>(R.id.wall_post_highlighted_comment) }

    val showMore: TextView by lazy { root.findViewById<TextView>(R.id.showMore) }
    val bottomPadding: View by lazy { itemView.findViewById<View>(R.id.bottom_padding) }
    val content: CustomEllipsizeTextView by lazy { root.findViewById<CustomEllipsizeTextView>(R.id.post_text) }
    val bottomDivider: View by lazy { root.findViewById<View>(R.id.bottom_divider) }
    val postMenuButton: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.post_dropdown_menu) }

    /**
     * Created in the init block after the arrow listeners are attached; the arrows only read it
     * when tapped, so it is already set by then.
     */
    private lateinit var adapter: PostImageAdapter

    // The second argument of onViewClick is a code telling which element was clicked
    init {
        // Colours the whole suffix, from 0 to its length, with the theme's post_detail colour
        // once, so every bind can append it unchanged.
        edited.setSpan(
                ForegroundColorSpan(root.currentTheme().getColor("post_detail")), 0,
                edited.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.setLinkTextColor(root.currentTheme().getColor("post_tint"))

        root.onClick {
            post?.let { post -> onViewClick.invoke(post, 1, root, -1) }
        }

        numLikesText.onClick {
            post?.let { post -> onViewClick.invoke(post, 2, numLikesText, -1) }
        }

        groupName.onClick {
            post?.let { post -> onViewClick.invoke(post, 3, groupName, -1) }
        }

        fanAvatar.onClick {
            post?.let { post -> onViewClick.invoke(post, 4, fanAvatar, -1) }
        }

        authorDisplayName.onClick {
            post?.let { post -> onViewClick.invoke(post, 4, authorDisplayName, -1) }
        }

        highlightAvatar.onClick {
            post?.let { post -> onViewClick.invoke(post, 5, highlightAvatar, -1) }
        }

        mainHighlightedContainer.onClick {
            post?.let { post -> onViewClick.invoke(post, 6, mainHighlightedContainer, -1) }
        }

        postLink.onClick {
            post?.let { post -> onViewClick.invoke(post, 7, postLink, -1) }
        }

        postActionButton.onClick {
            post?.let { post -> onViewClick.invoke(post, 8, postActionButton, -1) }
        }

        shareButton.onClick {
            post?.let { post ->
                if (!post.isShareable()) {
                    Toast.makeText(shareButton.context, R.string.exclusive_post_alert, Toast.LENGTH_LONG).show()
                } else {
                    // The spinner is shown only when a network is connected, but the callback
                    // fires either way; bindCustomView later hides the spinner again.
                    if (NetworkChecker.isAnyNetworkConnected(root.context)) {
                        shareIcon.visibility = View.GONE
                        shareProgressBar.visibility = View.VISIBLE
                    }
                    onViewClick.invoke(post, 9, shareButton, -1)
                }
            }
        }

        likeButton.onClick {
            if (NetworkChecker.isAnyNetworkConnected(root.context)) {
                likeButtonImage.visibility = View.GONE
                likeProgressBar.visibility = View.VISIBLE
            }
            post?.let { post -> onViewClick.invoke(post, 10, likeButton, -1) }
        }

        viewCommentsButton.onClick {
            post?.let { post -> onViewClick.invoke(post, 11, viewCommentsButton, -1) }
        }

        numCommentsText.onClick {
            post?.let { post -> onViewClick.invoke(post, 11, numCommentsText, -1) }
        }

        // Clamps at both ends: with 3 pages and page 2 showing, the right arrow computes min(2, 3)
        // and stays on 2, and the left arrow on page 0 stays on 0.
        leftArrow.onClick { imageContainer.currentItem = Math.max(0, imageContainer.currentItem - 1) }
        rightArrow.onClick { imageContainer.currentItem = Math.min(adapter.count - 1, imageContainer.currentItem + 1) }

        adapter = PostImageAdapter(imageContainer.context)
        imageContainer.visibility = View.GONE
        imageContainer.adapter = adapter
        dotsIndicator.setViewPager(imageContainer)
        // Hooks the dots indicator to the adapter so that notifyDataSetChanged on bind also
        // redraws the dots.
        imageContainer.adapter?.registerDataSetObserver(dotsIndicator.dataSetObserver)

        imageContainer.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Saves the swiped-to page into the item's IndexHolder, so a later bind of the
                // same item restores it at the currentItem assignment.
                viewState?.index = position
            }
        })

        adapter.pageClickListener = (object : OnPageClickListener {
            override fun onPageClick(position: Int) {
                post?.let { post ->
                    onViewClick.invoke(post, 12, imageContainer, viewState?.index ?: 0)
                }
            }
        })

        singleImageContainer.onClick {
            // A single image, video or gif is always reported as page 0.
            post?.let { post ->
                onViewClick.invoke(post, 12, singleImage, 0)
            }
        }

        postMenuButton.onClick {
            post?.let { post ->
                if (NetworkChecker.isAnyNetworkConnected(root.context)) {
                    postMenuIcon.visibility = View.GONE
                    menuProgressBar.visibility = View.VISIBLE
                }
                onViewClick.invoke(post, 13, postMenuButton, -1)
            }
        }
    }


    /**
     * Called for each (re)bind with the item and its per-item page state; every branch sets
     * visibility both ways, because this row may have shown a different post before.
     */
    override fun bindCustomView(post: Post, viewState: IndexHolder?) {
        this.viewState = viewState
        this.post = post

        // Controls only which media loader runs and whether the premium label shows.
        val hidePostBody = !isSubscribed && post.subscriberOnly
        if (TextUtils.isEmpty(post.content)) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
            // The text comes from the post's prepared span, not the raw content; a null span shows
            // as empty text even when content is not empty.
            var span = post.span ?: ""

            if (post.edited) {
                // Builds a new builder so that the post's own span is not changed by appending the
                // suffix.
                val span2 = SpannableStringBuilder(span)
                span2.append(edited)
                span = span2
            }

            content.text = span
            // The custom movement method lets clickable spans react to taps; plain clicks and long
            // clicks on the text view itself are turned off.
            content.movementMethod = clickableMovementMethod
            content.isClickable = false
            content.isLongClickable = false
            Linkify.addLinks(content, Linkify.WEB_URLS)
            // Posted to run after layout, because whether the text is ellipsized is only known
            // once it is measured; "show more" appears only then.
            content.post { showMore.visibility = if (content.isEllipsized()) View.VISIBLE else View.GONE }
        }

        authorDisplayName.text = post.author.displayName
        fanAvatarHolder.setVerified(post.author.verified)
        GlideImageDisplayer.displayAvatar(post.author.avatar, fanAvatar, post.author.id.toLong(), 200.0f)
        // Sponsored posts show a label in place of the relative publish date.
        if (post.sponsored) {
            dateText.visibility = View.GONE
            sponsoredLabel.visibility = View.VISIBLE
        } else {
            dateText.visibility = View.VISIBLE
            sponsoredLabel.visibility = View.GONE
            dateText.text = RelativeTimeFormatter.formatRelative(dateText.context, post.publishedAt)
        }
        // formatQuantity turns a raw count into compact text inside a plural string chosen by the
        // exact count.
        numCommentsText.text = formatQuantity(numCommentsText.resources, R.plurals.comments, post.commentsCount)
        numLikesText.text = formatQuantity(numLikesText.resources, R.plurals.likes, post.likesCount)

        // The share count row is hidden when there are no share links; otherwise the plural text
        // is placed into the post_shares string.
        if (post.shareLinksCount > 0) {
            numSharesText.visibility = View.VISIBLE
            val shares = formatQuantity(numSharesText.resources, R.plurals.shares, post.shareLinksCount)
            numSharesText.text = numSharesText.context.resources.getString(R.string.post_shares, shares)
        } else {
            numSharesText.visibility = View.GONE
        }

        // Resets the state that the like, share and menu listeners changed, so a recycled row
        // never keeps a spinner from another post.
        likeButton.setEnabled(true)

        likeProgressBar.visibility = View.GONE
        likeButtonImage.visibility = View.VISIBLE
        likeButtonImage.setSelected(post.liked)

        shareProgressBar.visibility = View.GONE
        shareIcon.visibility = View.VISIBLE

        // A post that cannot be shared keeps its layout space (INVISIBLE, not GONE) so the other
        // action buttons do not move.
        if (post.isShareable()) {
            shareButton.visibility = View.VISIBLE
            shareIcon.setAlpha(greyedOutOpacity)
        } else {
            shareButton.visibility = View.INVISIBLE
            shareIcon.setAlpha(fullyVisibleOpacity)
        }

        // isNullOrEmpty() == false covers both a null group and a null or empty name.
        if (post.group?.name.isNullOrEmpty() == false && displayGroupName) {
            statusItemTo.visibility = View.VISIBLE
            groupName.visibility = View.VISIBLE
            groupName.text = post.group?.name
        } else {
            statusItemTo.visibility = View.GONE
            groupName.visibility = View.GONE
        }


        // Only the first external link is previewed, showing its image, title and the host part of
        // its URL.
        if (!post.externalLinks.isEmpty()) {
            postLink.visibility = View.VISIBLE
            val link = post.externalLinks[0]
            val uri = Uri.parse(link.url)
            val host = uri.host
            val imageUrl = link.imageUrl
            GlideImageDisplayer.displayImageUrl(imageUrl, webPreviewImage, ImageScaleType.PLAIN)
            webPreviewTitle.text = link.title
            webPreviewUrl.text = host

        } else {
            postLink.visibility = View.GONE
        }

        // The button is shown only when a URL exists; its label can still be null.
        if (post.actionButton != null && post.actionButton?.url != null) {
            postActionButton.visibility = View.VISIBLE
            postActionButton.text = post.actionButton?.text
        } else {
            postActionButton.visibility = View.GONE
        }

        // A new binder is made on every bind and fills the shared poll container for this post.
        val pollBinder = PollBinder(pollContainer, post, voteClick)
        pollBinder.bind()

        // The highlighted comment shows only when it exists and has non-empty content; the !!
        // calls below are reached only after that check.
        if (post.highlightedComment == null) {
            mainHighlightedContainer.visibility = View.GONE
        } else if (post.highlightedComment?.content.isNullOrEmpty()) {
            mainHighlightedContainer.visibility = View.GONE
        } else {
            mainHighlightedContainer.visibility = View.VISIBLE
            highlightUserName.text = post.highlightedComment!!.author.displayName
            highlightText.text = post.highlightedComment!!.content
            GlideImageDisplayer.displayAvatar(post.highlightedComment!!.author.avatar, highlightAvatar, post.highlightedComment!!.author.id.toLong(), 200.0f)
        }

        // Hides every media view first so that exactly the branch below that matches decides what
        // is visible.
        dotsIndicatorWrap.visibility = View.GONE
        leftArrow.visibility = View.GONE
        rightArrow.visibility = View.GONE
        imageContainer.visibility = View.GONE
        singleImageContainer.visibility = View.GONE
        premiumContent.visibility = View.GONE
        playIcon.visibility = View.GONE

        // Single media is checked in a fixed order: image, then video, then gif. For example, 1
        // image and 2 videos take the single-image branch and the videos are not shown; only when
        // no list has exactly one item does the carousel branch run.
        if (post.images.size == 1) {
            singleImageContainer.visibility = View.VISIBLE
            if (hidePostBody) {
                premiumContent.visibility = View.VISIBLE
                GlideImageDisplayer.displayBlurryWallImage(post.images[0].versions, singleImage)
            } else {
                GlideImageDisplayer.displayWallImage(post.images[0].versions, singleImage)
            }
        } else if (post.videos.size == 1) {
            singleImageContainer.visibility = View.VISIBLE
            if (hidePostBody) {
                premiumContent.visibility = View.VISIBLE
                GlideImageDisplayer.displayBlurryWallVideoImage(post.videos[0], singleImage)
            } else {
                GlideImageDisplayer.displayWallVideoImage(post.videos[0], singleImage)
                // The play icon is shown only on a video thumbnail that is not blurred.
                playIcon.visibility = View.VISIBLE
            }
        } else if (post.gifs.size == 1) {
            singleImageContainer.visibility = View.VISIBLE
            if (hidePostBody) {
                premiumContent.visibility = View.VISIBLE
                GlideImageDisplayer.displayBlurryImage(post.gifs[0].versions, singleImage)
            } else {
                GlideImageDisplayer.displayImageFullWidth(post.gifs[0].versions, singleImage)
            }
        } else if (!post.images.isEmpty() || !post.gifs.isEmpty() || !post.videos.isEmpty()) {
            // The carousel takes all images, gifs and videos; the pager is sized from the
            // adapter's computed width and height before it is shown.
            adapter.setData(hidePostBody, post.images, post.gifs, post.videos)
            imageContainer.setContentSize(adapter.width, adapter.height)
            adapter.notifyDataSetChanged()
            // The offscreen limit equals the page count, so every page stays loaded while swiping.
            imageContainer.offscreenPageLimit = adapter.drawables.size
            imageContainer.visibility = View.VISIBLE

            // Dots and arrows appear, and the saved page is restored, only when there is more than
            // one page.
            if (adapter.drawables.size > 1) {
                dotsIndicatorWrap.visibility = View.VISIBLE
                leftArrow.visibility = View.VISIBLE
                rightArrow.visibility = View.VISIBLE
                imageContainer.currentItem = viewState?.index ?: 0
            }
        }

        // Gives the post the hashtag and mention callbacks for its clickable spans on each bind.
        post.subscribeToHashtags(hashtagClick)
        post.subscribeToMentions(mentionClick)
        // Ends the menu spinner started by the menu button listener.
        menuProgressBar.visibility = View.GONE
        postMenuIcon.visibility = View.VISIBLE
    }

    fun onViewDetachedFromWindow() {
    }

    /**
     * Formats a count through a plurals resource, or returns a fixed string for zero when
     * stringWhenEmpty is set; the default -1 turns off the zero case.
     */
    private fun formatQuantity(resources: Resources,
                               pluralsResourceId: Int,
                               numToFormat: Int,
                               stringWhenEmpty: Int = -1): String {
        if (numToFormat == 0 && stringWhenEmpty > -1) {
            return resources.getString(stringWhenEmpty)
        }
        // The number is shortened for display, but the plural form is picked from the exact count;
        // with 1, for example, the "one" form is chosen and the compact text is put into its
        // format placeholder.
        val formattedNumber = CompactCountFormatter.formatCount(numToFormat.toLong())
        val format = resources.getQuantityText(pluralsResourceId, numToFormat).toString()
        return String.format(format, formattedNumber)
    }

    companion object
}
