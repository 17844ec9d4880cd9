/*
 * Converts comment-service results, wrapped as Either of BasicError or a DTO, into app comment
 * models for RxJava mapping steps. The main path is the list mapper: it collects the page's
 * comment ids and makes one synchronous likes lookup through the injected service. It then flags
 * liked comments, converts the page, trims each comment's replies and sorts by creation date. The
 * other mappers convert single create, pin, report and reply results, or turn a throwable into a
 * Left, and the listeners forward span clicks to a comment's streams. Only the inner list mapper
 * needs a CommentMappers instance, because it calls the service.
 */
package uk.co.valroro.disciple.core.repository.comments

import io.reactivex.functions.Function
import java.util.Collections
import okhttp3.ResponseBody
import either.Either
import either.Either.EitherLeft
import either.Either.Right
import either.asRight
import either.flatMap
import either.map
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import app.kernel.value.Report
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.kernel.span.DiscipleSpannableString
import app.comments.mapper.CommentMapper
import app.comment.dto.Comment
import app.comment.dto.CommentsResponse
import app.comment.dto.CreateCommentResponse2
import app.comment.dto.RepliesResponse
import app.comments.api.CommentService
import uk.co.valroro.disciple.core.service.comments.dto.CommentDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsLikesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.ReportCommentResponseDto

class CommentMappers(private val commentService: CommentService) {

    private fun api(): CommentService = commentService

    /**
     * The likes lookup takes the ids as an array.
     */
    private fun CommentService.getLikes(likeableType: String, ids: List<Long>): CommentsLikesResponseDto =
            getLikes(likeableType, ids.toLongArray())

    /**
     * The ids of the page's comments, in page order, each once.
     */
    private fun collectCommentIds(comments: List<CommentDto>): Set<Long> =
            comments.mapTo(LinkedHashSet()) { it.id }

    /**
     * Marks each comment whose id is among the liked ones as liked.
     */
    private fun applyLikes(comments: List<CommentDto>, likes: CommentsLikesResponseDto) {
        // The liked ids go into a set so each comment check is a hash lookup, and duplicate likes
        // collapse to one entry.
        val likedIds = likes.likes.mapTo(HashSet()) { it.likeableId }
        // Every comment is assigned, so one missing from the set gets liked = false and any
        // earlier value is overwritten; ids 1, 2, 3 with a like for 3 leave only comment 3 liked.
        comments.forEach { it.liked = likedIds.contains(it.id) }
    }

    /**
     * Keeps at most limit of the comment's loaded replies.
     */
    private fun applyRepliesLimit(comment: Comment, limit: Int) {
        // A comment with no loaded replies (null) is left untouched.
        val replies = comment.replies ?: return
        if (replies.replies.size > limit) {
            // The next cursor is carried over so further replies can still be fetched; with limit
            // 2 and five replies, the first two stay. take throws for a negative limit, so the
            // limit must be zero or more.
            comment.replies = RepliesResponse(replies.replies.take(limit), replies.next)
        }
    }

    /**
     * Inner so it can reach the outer service; repliesLimit is fixed per instance and applied to
     * every comment of each page it maps.
     */
    inner class CommentsListMapper(private val repliesLimit: Int) : Function<Either<BasicError, CommentsResponseDto>, Either<BasicError, CommentsResponse>> {
        override fun apply(t: Either<BasicError, CommentsResponseDto>): Either<BasicError, CommentsResponse> =
                t.flatMap {
                    val commentsResponse = it
                    val allCommentsIds = collectCommentIds(commentsResponse.comments)

                    // An empty page skips the likes request altogether.
                    if (allCommentsIds.isNotEmpty()) {
                        // Runs synchronously on whatever thread applies this mapper; an exception
                        // thrown here leaves apply and reaches the Rx chain as an error.
                        val likes: CommentsLikesResponseDto = api().getLikes("Comment", allCommentsIds.toList())
                        // The flags are set on the DTOs before conversion, so the page built next
                        // is made from the flagged DTOs.
                        applyLikes(commentsResponse.comments, likes)
                    }

                    val commentsPage = CommentMapper.toCommentsPage(commentsResponse)
                    commentsPage.comments.forEach { applyRepliesLimit(it, repliesLimit) }

                    // Sort results by created date
                    Collections.sort(commentsPage.comments, CommentDateComparator)

                    Right(commentsPage)
                }
    }

    /**
     * Ascending by createdAt, oldest first; compareValues orders a null date before any non-null
     * one.
     */
    object CommentDateComparator : Comparator<Comment> {
        override fun compare(o1: Comment, o2: Comment): Int = compareValues(o1.createdAt, o2.createdAt)
    }

    /**
     * Gives the same ordering as CommentDateComparator.
     */
    object CommentOrderComparator : Comparator<Comment> {
        override fun compare(o1: Comment, o2: Comment): Int = compareValues(o1.createdAt, o2.createdAt)
    }

    /**
     * Reads the Right value and wraps the converted created comment in CreateCommentResponse2.
     */
    object CreateCommentMapper : Function<Either<BasicError, CreateCommentResponseDto>, Either<BasicError, CreateCommentResponse2>> {
        override fun apply(t: Either<BasicError, CreateCommentResponseDto>): Either<BasicError, CreateCommentResponse2> =
                t.asRight()!!.let {
                    val comment = CommentMapper.toCommentModel(it.comment)
                    Right(CreateCommentResponse2(comment))
                }
    }


    /**
     * Performs the same conversion as CreateCommentMapper.
     */
    object CreateCommentResponseMapper : Function<Either<BasicError, CreateCommentResponseDto>, Either<BasicError, CreateCommentResponse2>> {
        override fun apply(t: Either<BasicError, CreateCommentResponseDto>): Either<BasicError, CreateCommentResponse2> =
                t.asRight()!!.let {
                    val comment = CommentMapper.toCommentModel(it.comment)
                    Right(CreateCommentResponse2(comment))
                }
    }

    /**
     * The throwable is dropped; the result is a Left holding a default BasicError.
     */
    object ThrowableToEmptyError : Function<Throwable, Either<BasicError, CreateCommentResponse2>> {
        override fun apply(t: Throwable): Either<BasicError, CreateCommentResponse2> {
            return EitherLeft(BasicError())
        }
    }

    /**
     * Behaves like ThrowableToEmptyError, discarding the throwable.
     */
    object ThrowableToDefaultError : Function<Throwable, Either<BasicError, CreateCommentResponse2>> {
        override fun apply(t: Throwable): Either<BasicError, CreateCommentResponse2> {
            return EitherLeft(BasicError())
        }
    }

    /**
     * Keeps the throwable inside the BasicError so the cause stays available downstream.
     */
    object ThrowableToCommentError : Function<Throwable, Either<BasicError, CreateCommentResponse2>> {
        override fun apply(t: Throwable): Either<BasicError, CreateCommentResponse2> {
            return EitherLeft(BasicError(throwable = t))
        }
    }

    /**
     * Behaves like ThrowableToCommentError.
     */
    object ThrowableToBasicError : Function<Throwable, Either<BasicError, CreateCommentResponse2>> {
        override fun apply(t: Throwable): Either<BasicError, CreateCommentResponse2> {
            return EitherLeft(BasicError(throwable = t))
        }
    }

    /**
     * pinned is forced to true after conversion, whatever the converted DTO said.
     */
    object PinCommentMapper : Function<Either<BasicError, CommentResponseDto>, Either<BasicError, Comment>> {
        override fun apply(t: Either<BasicError, CommentResponseDto>): Either<BasicError, Comment> =
                t.flatMap {
                    val comment = CommentMapper.toCommentModel(it.comment)
                    comment.pinned = true
                    Right(comment)
                }
    }

    /**
     * pinned is forced to false after conversion, whatever the converted DTO said.
     */
    object UnpinCommentMapper : Function<Either<BasicError, CommentResponseDto>, Either<BasicError, Comment>> {
        override fun apply(t: Either<BasicError, CommentResponseDto>): Either<BasicError, Comment> =
                t.flatMap {
                    val comment = CommentMapper.toCommentModel(it.comment)
                    comment.pinned = false
                    Right(comment)
                }
    }

    /**
     * Takes the Right value and returns it in a new Right.
     */
    object UnwrapCommentMapper : Function<Either<BasicError, RepliesResponse>, Either<BasicError, RepliesResponse>> {
        override fun apply(t: Either<BasicError, RepliesResponse>): Either<BasicError, RepliesResponse> {
            val repliesResponse = t.asRight()
            return Right(repliesResponse!!)
        }
    }

    /**
     * Behaves like UnwrapCommentMapper.
     */
    object UnwrapReportMapper : Function<Either<BasicError, RepliesResponse>, Either<BasicError, RepliesResponse>> {
        override fun apply(t: Either<BasicError, RepliesResponse>): Either<BasicError, RepliesResponse> {
            val repliesResponse = t.asRight()
            return Right(repliesResponse!!)
        }
    }

    /**
     * A Left passes through; a Right's report is converted to a Report model.
     */
    object ReportMapper : Function<Either<BasicError, ReportCommentResponseDto>, Either<BasicError, Report>> {
        override fun apply(t: Either<BasicError, ReportCommentResponseDto>): Either<BasicError, Report> =
                t.flatMap {
                    val reportModel = CommentMapper.toReportModel(it.report)
                    Right(reportModel)
                }
    }

    /**
     * value is fixed at construction and is the same for every item mapped.
     */
    class ConstantStringMapper(val value: String) : Function<Either<BasicError, out ResponseBody>, Either<BasicError, String>> {
        /**
         * A Left is passed on; a Right becomes Right(value). The response body is never read or
         * closed here.
         */
        override fun apply(t: Either<BasicError, out ResponseBody>): Either<BasicError, String> =
                t.map { value }
    }

    /**
     * Each mention click is pushed with onNext onto this comment's mentionClicks stream, so that
     * comment's subscribers receive it.
     */
    class MentionListener(val comment : Comment) : DiscipleSpannableString.MentionClickListener {
        override fun onMentionClick(mention: Mention) {
            comment.mentionClicks.onNext(mention)
        }
    }

    /**
     * Each hashtag click is pushed with onNext onto this comment's hashtagClicks stream.
     */
    class HashtagListener(val comment : Comment) : DiscipleSpannableString.HashTagClickListener {
        override fun onHashtagClick(hashtag: Hashtag) {
            comment.hashtagClicks.onNext(hashtag)
        }
    }

}
