/*
 * Shows the comments of one article in a recycler list, with a child fragment for writing new
 * comments. onViewCreated reads the article id, links the adapter to PostClickListener events and
 * the repository stream, adds the commenting child fragment and calls refresh. Each emission of
 * observeComments replaces the adapter contents on the main thread, so a reload is how most
 * changes reach the list. Posting, editing, deleting and loading replies update the adapter either
 * directly or through another refresh. The newCommentAdded flag lasts across one reload so the
 * list scrolls to the end once new data arrives.
 */
package uk.co.valroro.domain.comments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.api.AssetType
import uk.co.valroro.application.DiscipleApplication
import app.trackers.PostTracker
import uk.co.valroro.disciple.core.repository.comments.CommentsRepository
import app.comment.dto.Comment
import uk.co.valroro.disciple.core.repository.comments.model.CreateCommentResponse
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import app.events2.EmptySingletonTwo
import app.events2.EventBus
import app.posts.feed.PostClickListener
import app.comment.view.CommentsAdapter
import app.posts.feed.PostPopupMenu
import app.extensions.setVisible
import app.comment.ui.AddCommentFragment
import uk.co.valroro.fragment.BaseRecyclerFragment2
import app.helpers.AppNavigator
import app.helpers.PermissionHelper
import app.keyboard.KeyboardInfo
import uk.co.valroro.keyboard.KeyboardOpenCloseDetector
import app.log2.DebugLog
import uk.co.valroro.network.Network
import uk.co.valroro.omd.R
import app.attachment.AttachMediaPresenter
import app.attachment.ProgressIndicator
import app.ui.tint.style.currentTheme
import app.mediaplayer.tabs.ActionBarSettings

/**
 * Silences lint about Rx return values that go unused; several subscribe calls below keep no
 * Disposable.
 */
@SuppressLint("CheckResult")

class ArticleCommentsFragment : BaseRecyclerFragment2(), ProgressIndicator {

    override fun getLayoutId(): Int = R.layout.activity_article_comments

    companion object {
        /**
         * onViewCreated reads the "id" key back with getLong, so both places must use the same
         * key.
         */
        fun newInstance(id: Long): Bundle = Bundle().apply {
            putLong("id", id)
        }
    }

    private var addCommentFragment: AddCommentFragment? = null

    /**
     * Set just before a refresh that follows a new top-level comment; the next observeComments
     * emission scrolls to the last row and clears it.
     */
    private var newCommentAdded: Boolean = false

    /**
     * Goes through the child fragment, so it stays null until setupAddCommentFragment has run.
     */
    private val attachMediaPresenter: AttachMediaPresenter?
        get() = addCommentFragment?.attachMediaPresenter
    private lateinit var keyboardOpenCloseDetector: KeyboardOpenCloseDetector
    @Inject
    lateinit var network: Network
    @Inject
    lateinit var postTracker: PostTracker
    /**
     * Filled from the arguments in onViewCreated; refresh passes it to the repository as a string.
     */
    private var articleId: Long = 0
    @Inject
    lateinit var commentRepository: CommentsRepository
    private lateinit var postClickListener: PostClickListener
    private var unselectListener: Disposable? = null
    private var commentsListener: Disposable? = null


    /**
     * Lazy, so context is read only on first use; the resource colour is used whenever the theme
     * lookup chain gives null.
     */
    private val hashtagColor: Int by lazy {
        context?.currentTheme()?.getColor("post_text") ?: resources.getColor(R.color.post_text)
    }

    /**
     * Binds methods of postClickListener, so its first access must come after onViewCreated
     * assigns that lateinit field, or the read throws.
     */
    private val adapter: CommentsAdapter by lazy {
        CommentsAdapter(
            onCommentClick = this::commentSelected,
            popupClick = this::popupSelected,
            onHeaderClick = this::postSelected,
            mentionClick = postClickListener::onMentionClicked,
            hashtagClick = postClickListener::onHashtagClicked,
            voteClick = postClickListener::onVoteClicked,
            loadMoreClicked = this::onHeaderClickedNextPage,
            threadedCommentsEnabled = configurationService.latestConfiguration.isThreadedComments,
            assetType = "files"
        )
    }

    init {
        // Injecting in init fills the @Inject fields at construction, before any lifecycle
        // callback reads them.
        DiscipleApplication.appComponent.inject(this)
    }

    private fun onHeaderClickedNextPage() {
        // Only the observeComments subscription in onViewCreated writes the list into the adapter;
        // this call just asks the repository for more.
        commentRepository.loadNextPage(hashtagColor)
    }

    private fun setupAddCommentFragment() {

        addCommentFragment = AddCommentFragment.newInstance(
            articleId,
            openKeyboardOnStart = false,
            subscriptionOnly = false,
            assetType = AssetType.files,
            rootViewId = R.id.rootView,
            focusOnStart = true
        )

        // replace, not add, so a recreated view swaps out whatever fragment already sits in the
        // container instead of stacking another.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.commenting_bar_container,
                addCommentFragment!!,
                AddCommentFragment::class.java.simpleName
            )
            .commit()

        // These subscriptions route the child's post and edit results into the handlers below.
        addCommentFragment!!.newCommentPosted.subscribe { onNewCommentPosted(it) }
        addCommentFragment!!.editCommentPosted.subscribe { onEditCommentPosted(it) }
    }

    private fun showCommentUploadingToast() {
        Toast.makeText(activity, getString(R.string.comment_uploading_shortly), Toast.LENGTH_LONG).show()
    }

    override fun onBackPressed(): Boolean {
        // The child fragment handles back first; the base class runs only when the child returns
        // false or is absent.
        return (addCommentFragment?.onBackPressed() ?: false) || super.onBackPressed()
    }

    override fun getActionBarSettings(): ActionBarSettings? {
        return ActionBarSettings.factory.create()
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Any result other than RESULT_OK ends here, so nothing below runs for a cancelled
        // request.
        if (resultCode != Activity.RESULT_OK) {
            return
        }


        DebugLog.logEvent(requestCode)
        // Keeps only the low 16 bits, e.g. 0x10005 becomes 5; the router matches against this
        // masked value.
        val openRequestCode = requestCode and 0xffff
        DebugLog.logEvent(openRequestCode)
        DebugLog.logEvent(data)

        when (resultCode) {
            -5 -> {
                refresh()
            }

            -6 -> {
                Toast.makeText(activity, getString(R.string.comment_uploading_shortly), Toast.LENGTH_LONG).show()
            }
        }

        // The presenter may be null when no child fragment exists; afterwards the child re-reads
        // its input to update its post button.
        activityResultRouter.dispatchResultWithCallback(openRequestCode, resultCode, data, activity!!, attachMediaPresenter)
        addCommentFragment?.refreshPostButtonFromInput()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops callbacks from touching the adapter after the view is gone; nulling
        // leaves nothing for the dispose in onViewCreated to act on.
        unselectListener?.dispose()
        unselectListener = null
        commentsListener?.dispose()
        commentsListener = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Passes the child's media picker, or null without a child, so it can react to the grant.
        PermissionHelper().requestResult(attachMediaPresenter?.mediaPicker, activity!!, requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        keyboardOpenCloseDetector = KeyboardOpenCloseDetector(view)

        // When the keyboard opens while a row is selected (-1 means none), that row is scrolled to
        // the top so it stays visible.
        keyboardOpenCloseDetector.listenForKeyboard { keyboardInfo: KeyboardInfo ->
            if (keyboardInfo.open && (adapter.selectedItem != -1)) {

                val layoutManager = recyclerView.layoutManager

                if (layoutManager is LinearLayoutManager) {
                    layoutManager.scrollToPositionWithOffset(adapter.selectedItem, 0)
                }
            }
        }

        // arguments!! throws if the fragment was built without a bundle; a missing key yields 0.
        articleId = arguments!!.getLong("id")

        // postClickListener is assigned only for this host type; under any other activity the
        // subscribe below reads an uninitialised lateinit and throws.
        if (activity is BaseActionBarActivity) {
            postClickListener = PostClickListener(activity as BaseActionBarActivity)
        }

        postClickListener.onCommentLikeCreated.subscribe {

            // Copies the new counts onto the adapter's own Comment and redraws it; the !! throws
            // if that comment is no longer in the adapter.
            val comment: Comment = adapter.getItemById(it.id)!!

            comment.likesCount = it.likesCount
            comment.repliesCount = it.repliesCount
            adapter.updateItem(comment)
        }

        // Same update for a removed like, again failing if the comment is not in the adapter.
        postClickListener.onCommentLikeDeleted.subscribe {
            val comment: Comment = adapter.getItemById(it.id)!!
            comment.likesCount = it.likesCount
            comment.repliesCount = it.repliesCount
            adapter.updateItem(comment)
        }

        recyclerView?.adapter = adapter
        setupAddCommentFragment()

        // Drops any earlier subscription so only one stream feeds the adapter.
        commentsListener?.dispose()
        commentsListener = commentRepository.observeComments()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The load-more row follows hasMore on every emission, so it goes away once the
                // last page is in.
                adapter.toggleLoadMore(commentRepository.hasMore())
                adapter.update(it)
                // Touch is unblocked once data arrives.
                setTouchBlocked(false)

                // Example: after a new top-level comment, a reload of 12 items scrolls to position
                // 11 and the flag is cleared so later reloads do not jump.
                if (newCommentAdded && adapter.itemCount > 0) {
                    recyclerView?.scrollToPosition(adapter.itemCount - 1)
                    newCommentAdded = false
                }
            }
        // Any EmptySingletonTwo event on the bus clears the selected comment.
        unselectListener = EventBus.observe(EmptySingletonTwo::class.java).subscribe {
            adapter.setSelected(null)
        }
        refresh()
    }


    override fun refresh() {
        // Results reach the adapter through the observeComments subscription, not through this
        // call.
        commentRepository.loadComments(articleId.toString(), hashtagColor)
    }

    private fun onNewCommentPosted(newCommentResponse: CreateCommentResponse) {

        // A comment with an attachment only shows the toast and returns; the list is not changed
        // here.
        if (newCommentResponse.hasAttachment == true) {
            showCommentUploadingToast()
            return
        }

        val repliesResponse = newCommentResponse.repliesResponse

        // A reply goes straight into its owner's thread without a reload; otherwise a top-level
        // comment triggers a reload that ends at the last row.
        if (repliesResponse != null) {

            adapter.setCommentReplies(
                input = newCommentResponse.comment,
                replies = repliesResponse,
                commentId = newCommentResponse.ownerCommentId.toString(),
                newComment = true
            )
        } else {
            newCommentAdded = true
            refresh()
        }
    }

    private fun onEditCommentPosted(editCommentResponse: CreateCommentResponse) {

        if (editCommentResponse.hasAttachment == true) {
            showCommentUploadingToast()
            return
        }

        val repliesResponse = editCommentResponse.repliesResponse

        if (repliesResponse != null) {
            // Reply added

            adapter.setCommentReplies(
                input = editCommentResponse.comment,
                replies = repliesResponse,
                commentId = editCommentResponse.ownerCommentId.toString(),
                newComment = true
            )
        } else {
            // An edited top-level comment reloads the list without jumping to its end.
            newCommentAdded = false
            refresh()
        }
    }

    private fun showDeleteCommentWaring(comment: Comment) {

        val builder = AlertDialog.Builder(context)

        builder.setTitle(R.string.remove_comment_warning_title)
        builder.setMessage(R.string.remove_comment_warning_dialog)

        // Only "Yes" starts the deletion; both buttons dismiss the dialog.
        builder.setPositiveButton("Yes") { dialog, _ ->
            deleteComment(comment)
            dialog.dismiss()
        }

        builder.setNegativeButton("No") { dialog, _ ->
            dialog.dismiss()
        }

        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()

    }

    private fun popupSelected(comment: Comment, anchor: View) {

        // A new menu is built per click, and its events are linked to the adapter and the child
        // fragment.
        val menu = PostPopupMenu().apply {
            onCommentDeleted.subscribe {
                adapter.setSelected(null)
                // The !! throws if the deleted id is not in the adapter.
                val commentToHide = adapter.getItemById(it)
                adapter.removeItem(commentToHide!!)
                addCommentFragment?.hideLayoutInfo()
            }

            onCommentEdit.subscribe {
                adapter.setSelected(it)
                addCommentFragment?.startEditComment(it)
            }

            onCommentReported.subscribe {
                Toast.makeText(activity, getString(R.string.report_comment_confirmation), Toast.LENGTH_LONG).show()
            }

            onCommentDeleteWarning.subscribe {
                showDeleteCommentWaring(it)
            }
        }

        // The lambda tells the menu whether the child is editing that comment, false when there is
        // no child.
        menu.showCommentPopupMenu(comment, anchor) { addCommentFragment?.isEditing(it) ?: false }
    }

    private fun deleteComment(comment: Comment) {
        // The request runs on the io scheduler with its result on the main thread; a left result
        // is ignored, so a failure leaves the list unchanged.
        commentRepository.deleteComment(comment.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                it.fold(fnL = {

                }, fnR = {

                    adapter.setSelected(null)
                    val commentToHide = adapter.getItemById(comment.id)
                    addCommentFragment?.hideLayoutInfo()
                    adapter.removeComment(commentToHide!!)
                })
            }
    }

    /**
     * actionType is the code the adapter passes with onCommentClick.
     */
    private fun commentSelected(comment: Comment, actionType: Int) {
        when (actionType) {
            // Reply
            2 -> {
                addCommentFragment?.setReplyToCommentTextBox(comment)

                // A top-level comment has no ownerCommentId, so the empty id finds no owner and the
                // plain reply path runs.
                val currentOwnerId = comment.ownerCommentId ?: ""
                // Finding an owner means the tapped comment is itself a reply, so the child gets
                // both the owner and the reply.
                val ownerComment = adapter.getItemById(currentOwnerId)

                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    // Puts the tapped comment at the top of the list.
                    layoutManager.scrollToPositionWithOffset(adapter.getItemPosition(comment), 0)
                }
                if (ownerComment != null) {
                    addCommentFragment?.startReplyingToReply(ownerComment, comment)
                } else {
                    addCommentFragment?.setReplyToCommentTextBox(comment)
                }
            }
            // Load replies
            3 -> {

                val replies = comment.replies
                // With a next cursor the following page is fetched, otherwise the first set of
                // replies; both pass false as newComment and ignore failures.
                if (replies != null && replies.hasNext()) {
                    commentRepository.getRepliesPage(comment.id, replies.next!!, hashtagColor)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { response ->

                            response.fold(fnL = {}, fnR = { commentRepliesResponse ->
                                adapter.setCommentReplies(comment, commentRepliesResponse, comment.id, false)
                            })
                        }
                } else {
                    commentRepository.getReplies(comment.id, hashtagColor)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { response ->

                            response.fold(fnL = {}, fnR = { commentRepliesResponse ->
                                adapter.setCommentReplies(comment, commentRepliesResponse, comment.id, false)
                            })
                        }
                }
            }
            // Open the author's profile
            4 -> {
                // The !! calls throw if there is no activity or no account.
                AppNavigator(activity!!).openAccountOrFriend(comment.author.id.toLong(), accountRepository.account!!.id.toLong())
            }
            5 -> {
                postClickListener.onImageClicked(comment)
            }
            6 -> {
                postClickListener.onLikeButtonClicked(comment)
            }
            // Open the first link of the comment
            7 -> {
                // Assumes the first url exists; otherwise this throws.
                postClickListener.showPostLinkContent(comment.links[0].url, true, true, false, comment.id.toLong())
            }

            else -> {}
        }
    }

    /**
     * Header clicks do nothing.
     */
    private fun postSelected(post: Post, position: Int, view: View, viewPage: Int) {

    }

    /**
     * The bottom navigation bar is hidden while this screen shows.
     */
    override fun getBottomNavBarVisibility(): Int {
        return View.GONE
    }

    override fun setProgress(progress: Int) {
        // Does nothing when detached or when the activity has no such view.
        activity?.findViewById<CircleProgressBar>(R.id.progress_bar)?.progress = progress
    }

    override fun setUploading(visible: Boolean) {
        // The visibility change is posted to the main thread, so callers may call this from any
        // thread.
        doAsync {
            uiThread {
                activity?.findViewById<ViewGroup>(R.id.loader)?.setVisible(visible)
            }
        }
    }
}
