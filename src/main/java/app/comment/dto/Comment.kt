package app.comment.dto

import app.kernel.value.ExternalLink
import app.kernel.value.Hashtag
import app.kernel.value.Identifiable
import app.kernel.value.ImageRecord
import app.kernel.value.Mention
import app.kernel.value.UserProfile
import io.reactivex.subjects.PublishSubject
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.MediaType

/**
 * A comment or a reply on a post. ownerCommentId is set on replies to the id of the comment they
 * answer; replies holds the loaded page of replies of a top-level comment.
 */
class Comment(
    override val id: String,
    val sticker: CommentImage?,
    var repliesCount: Int,
    val author: UserProfile,
    var text: String?,
    val createdAt: DateTime?,
    var liked: Boolean,
    var likesCount: Int,
    val images: List<ImageFromApi>,
    val videos: List<ImageRecord>,
    val gifs: List<ImageFromApi>,
    val mediaType: MediaType,
    val aspectRatio: Float?,
    val mentions: List<Mention>,
    val hashtags: List<Hashtag>,
    val links: List<ExternalLink>,
    val isReply: Boolean = false,
    val edited: Boolean? = false,
    var ownerCommentId: String? = null,
    var replies: RepliesResponse? = null,
    var pinned: Boolean = false,
    val mentionClicks: PublishSubject<Mention> = PublishSubject.create(),
    val hashtagClicks: PublishSubject<Hashtag> = PublishSubject.create()
) : Identifiable
