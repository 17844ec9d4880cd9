/*
 * Builds and shows the overflow popup menus for a feed post and for a comment, then carries out
 * the item the user picks. showMenu first asks the post repository whether the post is muted and
 * only then builds the post menu with the matching mute label, while showCommentPopupMenu builds
 * the comment menu at once. Both menus hide the report, edit and delete items and then reveal edit
 * and delete for the author, or report for anyone else, matched by display name. Successful
 * deletes and reports, edit requests and delete warnings reach callers only as emissions on the
 * public subjects, so callers must subscribe before the user picks an item.
 */
package app.posts.feed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import app.comment.dto.Comment
import app.comments.CommentApi
import account.repository.AccountService
import app.log2.DebugLog
import app.mediaplayer.ui.SnackbarHelper
import app.net.NetworkChecker
import app.posts.repository.PostService
import either.Either
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import rx.subjects.PublishSubject
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.omd.R

class PostPopupMenu {

    // Positions of the items in the post and comment menus
    val BLOCK_POST_NOTIFICATIONS = 1
    /**
     * getItem takes a position, not an id, so these values depend on the item order in
     * wall_post_menu and comment_menu. With REPORT_POST at 0, getItem(3) is the fourth item, the
     * delete entry.
     */
    val REPORT_POST = 0
    val EDIT_POST = 2
    val DELETE_POST = 3

    /**
     * These are assigned by the inject call in init, and every menu and action path reads them.
     */
    lateinit var postsRepository: PostService
    lateinit var commentsRepository: CommentApi
    lateinit var accountRepository: AccountService

    /* Show */

    init {
        // Runs during construction, so the three lateinit repositories are set before showMenu or
        // showCommentPopupMenu can be called.
        DiscipleApplication.getComponent().inject(this)
    }

    /**
     * The subject emits true only once the mute check succeeds and the popup is on screen. On an
     * error nothing is emitted and no menu appears. The subject never completes.
     */
    fun showMenu(post: Post, anchor: View): PublishSubject<Boolean> {
        val showSubject = PublishSubject.create<Boolean>()
        // The mute state decides the label, so the menu is built only after this lookup delivers.
        // fold runs its first function on the error side and its second on the value side, where
        // the muted flag is passed on to the menu.
        postsRepository.isPostMuted(post)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it.fold(IgnoreMuteError, {
                        showPostPopupMenu(anchor, it, post)
                        showSubject.onNext(true)
                    })
                })
        // It is a PublishSubject, so a true emitted before the caller subscribes is not replayed.
        return showSubject
    }

    private fun showPostPopupMenu(anchor: View, muted: Boolean, post: Post) {
        // Gravity.END aligns the popup with the anchor's end edge, and the style resource sets its
        // look.
        val popup = PopupMenu(anchor.context, anchor, Gravity.END, 0, R.style.PostPopupMenu)
        val inflater = popup.menuInflater
        val menu: Menu = popup.menu
        // With muted true the item reads "Unmute notifications", and picking it then calls
        // deletePostNotificationBlock.
        val muteLabel = if (muted) "Unmute notifications" else "Mute notifications"

        inflater.inflate(R.menu.wall_post_menu, menu)
        // Report, delete and edit start hidden and one group is revealed below; the block item
        // stays visible in the post menu.
        menu.getItem(REPORT_POST).isVisible = false
        menu.getItem(DELETE_POST).isVisible = false
        menu.getItem(EDIT_POST).isVisible = false
        val account = accountRepository.getCachedAccount()
        // Ownership is decided by comparing display name text. With no cached account the left
        // side is null, the test fails and only Report shows.
        if (account?.displayName == post.author.displayName.toString()) {
            menu.getItem(DELETE_POST).isVisible = true
            menu.getItem(EDIT_POST).isVisible = true
        } else {
            menu.getItem(REPORT_POST).isVisible = true
        }
        menu.getItem(BLOCK_POST_NOTIFICATIONS).title = muteLabel
        menu.getItem(BLOCK_POST_NOTIFICATIONS).isEnabled = true
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Returning true marks the click as handled; ids not listed fall through to false.
                return when (item.itemId) {
                    R.id.fan_post_notification_block -> {
                        // Passes the flag captured when the menu opened, not a fresh lookup.
                        muteOrUnmute(muted, post)
                        true
                    }
                    R.id.fan_post_detail_report -> {
                        reportPost(anchor.context, post)
                        true
                    }
                    R.id.fan_post_detail_edit -> {
                        editPost(post)
                        true
                    }
                    R.id.fan_post_detail_delete -> {
                        deletePost(post)
                        true
                    }
                    else -> false
                }
            }
        })

        popup.show()
    }

    /* Mute/Unmute */

    object IgnoreMuteError : (BasicError) -> Unit {
        /**
         * Shared singleton used as the error side of the fold in showMenu; it discards the
         * BasicError and returns Unit.
         */
        override fun invoke(p1: BasicError) = Unit
    }

    object LogDeletedCallback : Consumer<Either<BasicError, String>> {
        /**
         * The Either is not inspected, so this log entry is written whether the unblock succeeded
         * or failed.
         */
        override fun accept(t: Either<BasicError, String>) { DebugLog.compareTagCount("XXX", "deleted") }
    }

    object LogCreatedCallback : Consumer<Either<BasicError, String>> {
        /**
         * Same as LogDeletedCallback, but logs "created" after the mute call, whatever its result.
         */
        override fun accept(t: Either<BasicError, String>) { DebugLog.compareTagCount("XXX", "created") }
    }

    /**
     * The call is chosen by the state the menu was built with: a muted post has its notification
     * block deleted, any other post is muted. The result is only logged, and nothing is emitted to
     * callers.
     */
    private fun muteOrUnmute(isCurrentlyMuted: Boolean, post: Post) {
        if (isCurrentlyMuted) {
            postsRepository
                    .deletePostNotificationBlock(post.id)
                    .subscribe(LogDeletedCallback)
        } else {
            postsRepository
                    .mutePost(post.id)
                    .subscribe(LogCreatedCallback)
        }
    }

    /* Edit/Delete */

    val onPostDeleted: PublishSubject<String> = PublishSubject.create<String>()

    object IgnorePostDeleteError : (BasicError) -> Unit {
        override fun invoke(p1: BasicError) = Unit
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread. On
     * success onPostDeleted emits the String from the repository; on error nothing is emitted.
     */
    private fun deletePost(post: Post) {
        postsRepository
                .deletePost(post.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it.fold(IgnorePostDeleteError, {
                        onPostDeleted.onNext(it)
                    })
                })
    }

    val onPostEdit: PublishSubject<Post> = PublishSubject.create()

    /**
     * Only signals the request; the subscriber to onPostEdit does the editing.
     */
    private fun editPost(post: Post) = onPostEdit.onNext(post)

    /**
     * Emits the id of a post whose report the repository accepted.
     */
    val onPostReported: PublishSubject<String> = PublishSubject.create()

    private fun reportPost(context: Context, post: Post) {
        // Inflated with no parent because the dialog attaches the view through setView.
        val customLayout = LayoutInflater.from(context).inflate(R.layout.report_dialog, null)
        val message = customLayout.findViewById<TextView>(R.id.report_popup_message)
        val reason = customLayout.findViewById<EditText>(R.id.report_popup_reason_text)

        message.setText(R.string.report_post_title)
        reason.setHint(R.string.post_report_text_hint)
        AlertDialog.Builder(context)
                .setView(customLayout)
                .setTitle(R.string.report_post_msg)
                .setPositiveButton(R.string.report) { dialog, listener ->
                    val reasonText = if (reason.text != null) reason.text.toString() else ""
                    // Arguments go reason first, then post id, the reverse of the order in
                    // reportComment.
                    postsRepository.reportPost(reasonText, post.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                it.fold({
                                    // A failed report is shown only when no network is connected;
                                    // any other error is silent. The cast requires the anchor's
                                    // context to be an Activity.
                                    if (!NetworkChecker.isAnyNetworkConnected(context)) {
                                        SnackbarHelper(context as Activity).showNoNetworkError()
                                    }
                                }) {
                                    onPostReported.onNext(post.id)
                                }
                            }
                }
                .setNegativeButton(R.string.cancel_button, null).show()
    }

    /* Show comment */

    fun showCommentPopupMenu(comment: Comment, anchor: View, isEditing: (Comment) -> Boolean) {
        // Reuses the post position constants, so comment_menu must keep the same item order.
        val popup = PopupMenu(anchor.context, anchor, Gravity.END, 0, R.style.CommentPopupMenu)
        val inflater = popup.menuInflater
        val menu: Menu = popup.menu

        inflater.inflate(R.menu.comment_menu, menu)
        menu.getItem(REPORT_POST).isVisible = false
        // Unlike the post menu, the block item is hidden for every comment.
        menu.getItem(BLOCK_POST_NOTIFICATIONS).isVisible = false
        menu.getItem(DELETE_POST).isVisible = false
        menu.getItem(EDIT_POST).isVisible = false
        val account = accountRepository.getCachedAccount()
        if (account?.displayName == comment.author.displayName.toString()) {
            menu.getItem(DELETE_POST).isVisible = true
            menu.getItem(EDIT_POST).isVisible = true
        } else {
            menu.getItem(REPORT_POST).isVisible = true
        }
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                return when (item.itemId) {
                    R.id.fan_post_detail_report -> {
                        reportComment(anchor.context, comment)
                        true
                    }
                    R.id.fan_post_detail_edit -> {
                        editComment(anchor.context, comment)
                        true
                    }
                    R.id.fan_post_detail_delete -> {
                        // isEditing lets the caller say whether this comment is open in an editor.
                        // If it is, nothing is deleted and onCommentDeleteWarning carries the
                        // comment to the subscriber instead.
                        if (!isEditing(comment)) {
                            deleteComment(comment)
                        } else {
                            onCommentDeleteWarning.onNext(comment)
                        }
                        true
                    }
                    else -> false
                }
            }
        })

        popup.show()
    }

    /* Edit / Delete comments */

    val onCommentEdit: PublishSubject<Comment> = PublishSubject.create()
    /**
     * Emits the String returned by a successful deleteComment; errors emit nothing.
     */
    val onCommentDeleted: PublishSubject<String> = PublishSubject.create()
    /**
     * Emits a comment whose delete was held back because isEditing returned true.
     */
    val onCommentDeleteWarning: PublishSubject<Comment> = PublishSubject.create()

    object IgnoreCommentDeleteError : (BasicError) -> Unit {
        override fun invoke(p1: BasicError) = Unit
    }

    private fun deleteComment(comment: Comment) {
        commentsRepository
                .deleteComment(comment.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // IgnoreCommentDeleteError drops the error, so a failed delete leaves the
                    // caller's list unchanged with no signal.
                    it.fold(IgnoreCommentDeleteError, {
                        onCommentDeleted.onNext(it)
                    })
                })
    }

    /**
     * Only emits the comment; the subscriber to onCommentEdit does the editing.
     */
    private fun editComment(context: Context, comment: Comment) = onCommentEdit.onNext(comment)

    private fun reportComment(context: Context, comment: Comment) {
        val customLayout = LayoutInflater.from(context).inflate(R.layout.report_dialog, null)
        val message = customLayout.findViewById<TextView>(R.id.report_popup_message)
        val reason = customLayout.findViewById<EditText>(R.id.report_popup_reason_text)

        message.setText(R.string.report_comment_title)
        reason.setHint(R.string.post_report_text_hint)
        AlertDialog.Builder(context)
                .setView(customLayout)
                .setTitle(R.string.report_comment_msg)
                .setPositiveButton(R.string.report) { dialog, listener ->
                    val reasonText = if (reason.text != null) reason.text.toString() else ""
                    // Arguments go comment id first, then reason.
                    commentsRepository.reportComment(comment.id, reasonText)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                it.fold({
                                    if (!NetworkChecker.isAnyNetworkConnected(context)) {
                                        SnackbarHelper(context as Activity).showNoNetworkError()
                                    }
                                }) {
                                    // Emits the comment id once the repository accepts the report.
                                    onCommentReported.onNext(comment.id)
                                }
                            }
                }
                .setNegativeButton(R.string.cancel_button, null).show()
    }

    /**
     * Initialized with the instance like the other subjects, so it exists before any dialog click
     * can use it.
     */
    val onCommentReported: PublishSubject<String> = PublishSubject.create()
}
