/*
 * Binds one comment into a list row and passes taps on its parts to the callbacks given at
 * construction. The constructor reads the row colors from the theme once and attaches one listener
 * per tappable view. Each listener reads whatever comment the latest bind stored, so taps before
 * the first bind do nothing. bindCustomView sets the threading and like controls, fills the
 * author, date, body and like count, shows at most one media preview plus one link preview, and
 * re-subscribes the comment's hashtag and mention click streams.
 */
package app.comment.view

import android.net.Uri
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.comment.dto.Comment
import app.posts.feed.IndexHolder
import app.helpers.RelativeTimeFormatter
import app.helpers.CompactCountFormatter
import app.image.GlideImageDisplayer
import app.image.ImageScaleType
import app.span.ClickableSpanMovementMethod
import app.net.NetworkChecker
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import app.ui.tint.style.currentTheme
import app.ui.tint.style.blendColors
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.ui.VerifiedImageHolder
import uk.co.valroro.view.AspectRatioImageView
import uk.co.valroro.omd.R
import com.bumptech.glide.Glide
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.onClick
import org.jetbrains.anko.backgroundColor

/**
 * viewClick receives the bound comment and an int naming the tapped control: 2 reply, 3 view
 * replies, 4 avatar, 5 media, 6 like, 7 link preview. threadedCommentsEnabled is fixed per holder
 * and decides whether the reply, indent and like controls can appear at all.
 */
class CommentViewHolder(
    rootView: View,
    val threadedCommentsEnabled: Boolean,
    val viewClick: (Comment, Int) -> Unit,
    val popupClick: (Comment, View) -> Unit,
    val mentionClick: (Mention) -> Unit,
    val hashtagClick: (Hashtag) -> Unit,
) : BaseEndlessListViewHolder2<Comment, IndexHolder>(rootView) {
    /**
     * Each lookup runs on first use. For the views that get a listener, that first use is in init.
     */
    private val postMenuIcon by lazy { itemView.findViewById<ImageView>(R.id.post_dropdown_icon) }
    private val commentBody by lazy { itemView.findViewById<TextView>(R.id.statusitem_post) }
    private val nameText by lazy { itemView.findViewById<TextView>(R.id.statusitem_nametext) }
    private val dateText by lazy { itemView.findViewById<TextView>(R.id.statusitem_datetext) }
    private val fanAvatar by lazy { itemView.findViewById<ImageView>(R.id.verified_content_image) }
    private val playIcon by lazy { itemView.findViewById<ImageView>(R.id.play_image) }
    private val imageContainer by lazy { itemView.findViewById<View>(R.id.content_image_container) }
    private val image by lazy { itemView.findViewById<AspectRatioImageView>(R.id.content_image) }
    private val fanAvatarHolder by lazy { itemView.findViewById<VerifiedImageHolder>(R.id.comment_fan_avatar) }
    private val stickerImage by lazy { itemView.findViewById<ImageView>(R.id.sticker_image) }
    private val postLink by lazy { itemView.findViewById<RelativeLayout>(R.id.post_link) }
    private val webPreviewTitle by lazy { itemView.findViewById<TextView>(R.id.web_preview_title) }
    private val webPreviewUrl by lazy { itemView.findViewById<TextView>(R.id.web_preview_url) }
    private val webPreviewImage by lazy { itemView.findViewById<ImageView>(R.id.web_preview_image) }
    private val btnReply by lazy { itemView.findViewById<TextView>(R.id.btn_reply) }
    private val btnViewReplies by lazy { itemView.findViewById<TextView>(R.id.btn_view_replies) }
    private val leftIndent by lazy { itemView.findViewById<View>(R.id.left_indent) }
    private val topIndent by lazy { itemView.findViewById<View>(R.id.top_intend) }
    private val likeCommentButton by lazy { itemView.findViewById<View>(R.id.like_comment_button) }
    /**
     * Holds the subscriptions to the bound comment's hashtag and mention streams. It is cleared on
     * every bind, so only the current comment's spans reach the callbacks.
     */
    private val clickSubscriptions = CompositeDisposable()
    private val likeCommentIcon by lazy { itemView.findViewById<View>(R.id.like_comment_button_icon) }
    private val likeCommentProgress by lazy { itemView.findViewById<View>(R.id.like_progress_bar) }
    private val likesCount by lazy { itemView.findViewById<TextView>(R.id.likes_count) }
    /**
     * Each label is read from resources once per holder, on first use, and then reused on every
     * bind.
     */
    private val viewMoreReplies by lazy { itemView.context.getString(R.string.comment_view_more_replies) }
    private val viewReply by lazy { itemView.context.getString(R.string.comment_view_reply) }
    private val viewReplies by lazy { itemView.context.getString(R.string.comment_view_replies) }

    /**
     * Set on every bind and null until the first one, which is why each click listener checks it
     * before calling back.
     */
    var comment: Comment? = null
    val rootView: View

    /**
     * Both colors are computed once in init. Selected is post_tint blended into post_background
     * with factor 0.1, so later theme lookups do not change them.
     */
    private val regularItemColor: Int
    private val selectedItemColor: Int

    init {
        this.rootView = rootView
        regularItemColor = itemView.currentTheme()["post_background"]
        selectedItemColor = itemView.context.blendColors(
            0.1f,
            itemView.currentTheme()["post_tint"],
            itemView.currentTheme()["post_background"]
        )

        // Each listener copies the comment into a local and checks that local for null, so the
        // callback always gets the same non-null value the check saw.
        postMenuIcon.onClick {
            val c = comment
            if (c != null) {
                popupClick.invoke(c, postMenuIcon)
            }
        }
        commentBody.setLinkTextColor(rootView.currentTheme()["post_tint"])
        btnReply.onClick {
            val c = comment
            if (c != null) {
                viewClick.invoke(c, 2)
            }
        }
        btnViewReplies.onClick {
            val c = comment
            if (c != null) {
                viewClick.invoke(c, 3)
            }
        }
        fanAvatar.onClick {
            val c = comment
            if (c != null) {
                viewClick.invoke(c, 4)
            }
        }
        imageContainer.onClick {
            val c = comment
            if (c != null) {
                viewClick.invoke(c, 5)
            }
        }
        // When a network is connected, the like icon is swapped for the progress view before the
        // callback fires. The callback runs even when offline. The spinner stays until the next
        // bind resets the icon to visible and the progress to gone.
        likeCommentButton.onClick {
            val c = comment
            if (c != null) {
                // Show the progress indicator only when the like request can actually go out
                if (NetworkChecker.isActiveNetworkConnected(rootView.context)) {
                    likeCommentIcon.visibility = View.GONE
                    likeCommentProgress.visibility = View.VISIBLE
                }
                viewClick.invoke(c, 6)
            }
        }
        postLink.onClick {
            val c = comment
            if (c != null) {
                viewClick.invoke(c, 7)
            }
        }
    }

    /**
     * bindCustomView never touches the background, so a recycled row keeps the color set here
     * until this is called again.
     */
    fun isSelected(selected: Boolean) {
        rootView.backgroundColor = if (selected) selectedItemColor else regularItemColor
    }

    override fun bindCustomView(comment: Comment, viewState: IndexHolder?) {
        this.comment = comment

        // With threading off, the indent, reply, replies and like controls are hidden whatever the
        // comment holds.
        if (!threadedCommentsEnabled) {
            leftIndent.visibility = View.GONE
            btnViewReplies.visibility = View.GONE
            btnReply.visibility = View.GONE
            likeCommentButton.visibility = View.GONE
            likeCommentIcon.visibility = View.GONE
            likeCommentProgress.visibility = View.GONE
            likesCount.visibility = View.GONE
        } else {
            likeCommentButton.visibility = View.VISIBLE
            likeCommentIcon.visibility = View.VISIBLE
            likeCommentProgress.visibility = View.VISIBLE
            likesCount.visibility = View.VISIBLE

            // Replies are indented from the left and start with the view-replies button hidden.
            // Top-level comments get the top spacer and start with the button shown, before the
            // replies check below decides its label.
            if (comment.isReply) {
                topIndent.visibility = View.GONE
                leftIndent.visibility = View.VISIBLE
                btnViewReplies.visibility = View.GONE
            } else {
                topIndent.visibility = View.VISIBLE
                leftIndent.visibility = View.GONE
                btnViewReplies.visibility = View.VISIBLE
            }

            val replies = comment.replies
            // Loaded replies with a non-empty next page take priority and show "view more". Loaded
            // replies with no further page hide the button. Otherwise the label depends on
            // repliesCount: exactly 1 gives the singular label, more than 1 the plural, and 0 or
            // less hides the button.
            if (replies != null && replies.next?.isNotEmpty() == true) {
                btnViewReplies.text = viewMoreReplies
                btnViewReplies.visibility = View.VISIBLE
            } else if (comment.replies != null && comment.replies?.hasNext() != true) {
                btnViewReplies.visibility = View.GONE
            } else {
                if (comment.repliesCount == 1) {
                    btnViewReplies.text = viewReply
                    btnViewReplies.visibility = View.VISIBLE
                } else if (comment.repliesCount > 1) {
                    btnViewReplies.text = viewReplies
                    btnViewReplies.visibility = View.VISIBLE
                } else {
                    btnViewReplies.visibility = View.GONE
                }
            }
        }
        // Whatever the branch above set, the like icon ends up visible and the progress hidden.
        // This clears a spinner left on a recycled row by an earlier like tap.
        likeCommentIcon.visibility = View.VISIBLE
        likeCommentProgress.visibility = View.GONE

        likeCommentIcon.isSelected = comment.liked
        // For an edited comment the date line reads "· <relative time> · Edited". Otherwise the
        // suffix is empty.
        val edited = if (comment.edited == true) " · Edited" else ""
        dateText.text = "· " + RelativeTimeFormatter.formatRelative(dateText.context, comment.createdAt) + edited
        // A count of zero or less clears the text, so only the icon shows.
        if (comment.likesCount > 0) {
            val likes = CompactCountFormatter.formatCount(comment.likesCount.toLong())
            likesCount.text = String.format("${comment.likesCount}", likes)
        } else {
            likesCount.text = null
        }

        // A liked comment shows its count in the tint color, and anything else in post_detail.
        if (comment.liked) {
            likesCount.setTextColor(rootView.currentTheme()["post_tint"])
        } else {
            likesCount.setTextColor(rootView.currentTheme()["post_detail"])
        }

        nameText.text = comment.author.displayName
        fanAvatarHolder.setVerified(comment.author.verified)

        // The body is shown only for non-null, non-empty text. Setting a movement method makes a
        // TextView clickable, so clickable and long-clickable are turned off again afterwards to
        // let taps outside links reach the row. Linkify then adds spans for web URLs only.
        commentBody.visibility = View.GONE
        if (comment.text?.isNotEmpty() == true) {
            commentBody.visibility = View.VISIBLE
            commentBody.text = comment.text
            commentBody.movementMethod = clickableMethodMethod
            commentBody.isClickable = false
            commentBody.isLongClickable = false
            Linkify.addLinks(commentBody, Linkify.WEB_URLS)
        } else {
            commentBody.visibility = View.GONE
        }

        // Every media view is hidden and reset to a zero aspect ratio before one is chosen, so a
        // recycled row cannot show the previous comment's media.
        image.setImageDrawable(null)
        stickerImage.visibility = View.GONE
        image.visibility = View.GONE
        imageContainer.visibility = View.GONE
        image.setAspectRatio(0f)
        image.setImageDrawable(null)

        // A null avatar URL falls back to the default drawable. Otherwise the author id goes in as
        // a Long, with size 300f.
        comment.author.avatar?.let {
            GlideImageDisplayer.displayAvatar(
                it,
                fanAvatar,
                comment.author.id.toLong(),
                300f
            )
        } ?: fanAvatar.setImageResource(R.drawable.icon_user_avatar_default)
        image.setImageDrawable(null)
        // Clearing Glide's request for this view cancels a load started by an earlier bind, so a
        // late result cannot land on this comment.
        Glide.with(itemView.context).clear(image)
        image.setAspectRatio(0f)
        // The first matching media kind wins, in this order: images, GIFs, videos,
        // sticker. Only the first item of each list is shown.
        if (comment.images.isNotEmpty()) {
            stickerImage.visibility = View.GONE
            imageContainer.visibility = View.VISIBLE
            image.visibility = View.VISIBLE
            playIcon.visibility = View.GONE
            GlideImageDisplayer.displayImageFullWidth(
                comment.images[0].versions,
                image
            )
        } else if (comment.gifs.isNotEmpty()) {
            stickerImage.visibility = View.GONE
            imageContainer.visibility = View.VISIBLE
            image.visibility = View.VISIBLE
            playIcon.visibility = View.GONE
            GlideImageDisplayer.displayWallImage(
                comment.gifs[0].versions,
                image
            )
        } else if (comment.videos.isNotEmpty()) {
            stickerImage.visibility = View.GONE
            imageContainer.visibility = View.VISIBLE
            image.visibility = View.VISIBLE
            // Only the video case shows the play overlay over the preview.
            playIcon.visibility = View.VISIBLE
            GlideImageDisplayer.displayWallVideoImage(comment.videos[0], image)
        } else if (comment.sticker != null) {
            imageContainer.visibility = View.GONE
            stickerImage.visibility = View.VISIBLE
            GlideImageDisplayer.displayImageWithPlaceholder(
                comment.sticker?.image?.versions,
                stickerImage,
                ImageScaleType.PLAIN,
                400f,
                0
            )
        } else {
            imageContainer.visibility = View.GONE
            image.visibility = View.GONE
            playIcon.visibility = View.GONE
        }

        if (comment.links.isNotEmpty()) {
            postLink.visibility = View.VISIBLE
            val externalLink = comment.links[0]
            val host = Uri.parse(externalLink.url).host
            GlideImageDisplayer.displayImageUrl(
                externalLink.imageUrl,
                webPreviewImage,
                ImageScaleType.PLAIN
            )
            webPreviewTitle.text = externalLink.title
            webPreviewUrl.text = host
        } else postLink.visibility = View.GONE
        // The click handlers are attached to the comment on every bind, so hashtag and mention
        // spans call this holder's callbacks; the previous bind's handlers are let go first.
        clickSubscriptions.clear()
        clickSubscriptions.add(comment.hashtagClicks.subscribe { this.hashtagClick(it) })
        clickSubscriptions.add(comment.mentionClicks.subscribe { this.mentionClick(it) })
    }

    /**
     * A single movement method instance per holder, used by the body on each bind. It is declared
     * after init, but init never reads it, so it is already set when the first bind runs.
     */
    private val clickableMethodMethod = ClickableSpanMovementMethod()

    companion object
}
