/*
 * Models one feed post with its counters, media lists, author and link entities. Counters, poll,
 * highlighted comment and the hidden flag are plain vars that callers update in place, while span
 * and liked sit behind private fields with explicit setters. Clicks on mentions, hashtags and
 * links travel through PublishSubjects, which screens subscribe to and must dispose.
 */
package uk.co.valroro.disciple.core.repository.posts.model.entity

import app.kernel.value.ActionButton
import app.kernel.value.ExternalLink
import app.kernel.value.Hashtag
import app.kernel.value.ImageRecord
import app.kernel.value.Mention
import app.kernel.value.UserProfile
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import app.kernel.value.Identifiable
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.MediaType
import uk.co.valroro.disciple.core.kernel.span.DiscipleSpannableString

class Post(
    override val id: String,
    var likesCount: Int,
    var commentsCount: Int,
    var shareLinksCount: Int,
    val subscriberOnly: Boolean,
    liked: Boolean,
    val sponsored: Boolean,
    val exclusive: Boolean,
    val publicUrl: String?,
    val wall: String?,
    val edited: Boolean,
    val group: Group?,
    val actionButton: ActionButton?,
    var highlightedComment: Post?,
    val imageLink: ImageLink?,
    var poll: Poll?,
    val author: UserProfile,
    val content: String?,
    span: DiscipleSpannableString?,
    val publishedAt: DateTime?,
    val images: List<ImageFromApi>,
    val videos: List<ImageRecord>,
    val gifs: List<ImageFromApi>,
    val mediaType: MediaType,
    val aspectRatio: Float?,
    val mentions: List<Mention>,
    val hashtags: List<Hashtag>,
    val externalLinks: List<ExternalLink>,
    val onMentionClick: PublishSubject<Mention> = PublishSubject.create(),
    val onHashtagClick: PublishSubject<Hashtag> = PublishSubject.create(),
    val onLinkClick: PublishSubject<ExternalLink> = PublishSubject.create(),
    var hidden: Boolean = false
) : Identifiable {

    /**
     * The constructor value only seeds this field. setSpan can replace it later, and span always
     * returns the latest value.
     */
    private var spanState: DiscipleSpannableString? = span

    val span: DiscipleSpannableString?
        get() = spanState

    fun setSpan(span: DiscipleSpannableString) {
        spanState = span
    }

    /**
     * Same pattern as span: setLiked changes this state in place without touching likesCount.
     */
    private var likedState: Boolean = liked

    val liked: Boolean
        get() = likedState

    fun setLiked(liked: Boolean) {
        likedState = liked
    }

    fun hasVideo(): Boolean = videos.isNotEmpty()

    fun hasImage(): Boolean = images.isNotEmpty()

    fun hasGif(): Boolean = gifs.isNotEmpty()

    /**
     * Returns the first image only, or null when images is empty.
     */
    fun getImage(): ImageFromApi? = images.firstOrNull()

    fun getVideo(): ImageRecord? = videos.firstOrNull()

    /**
     * True only when there is a button and its url is not null, so a button with a null url counts
     * as none.
     */
    fun hasActionButton(): Boolean = actionButton?.url != null

    /**
     * Exclusive, subscriber-only and poll posts, and posts without a public url, can't be shared.
     */
    fun isShareable(): Boolean = !exclusive && !subscriberOnly && poll == null && !publicUrl.isNullOrEmpty()

    /**
     * Each call adds another subscriber to the shared subject, and the returned Disposable must be
     * disposed to stop it.
     */
    fun subscribeToMentions(onClick: (Mention) -> Unit): Disposable = onMentionClick.subscribe { onClick(it) }

    fun subscribeToHashtags(onClick: (Hashtag) -> Unit): Disposable = onHashtagClick.subscribe { onClick(it) }
}
