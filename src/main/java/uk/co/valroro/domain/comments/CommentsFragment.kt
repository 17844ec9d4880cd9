/*
 * Shows one post with its comments: the post is a header row in a comment list, and a child
 * commenting bar is attached below the list. On view creation the post id comes from the
 * arguments. If the activity's cache holds that post, it is shown at once and its comments are
 * loaded; otherwise the view model refreshes everything. The view model's LiveData streams drive
 * the header, the comment list, reply pages and deletions. PostClickListener and PostPopupMenu
 * streams patch the header post or single comments in place, and the commenting bar's posted
 * streams lead to refreshes or in-place reply updates.
 */
package uk.co.valroro.domain.comments

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.navigation.fragment.NavHostFragment
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.activity.startup.PurchaseActivity
import uk.co.valroro.api.AssetType
import uk.co.valroro.api.service.PostDatabase
import uk.co.valroro.application.DiscipleApplication
import app.trackers.PostTracker
import app.log2.DebugLog
import uk.co.valroro.disciple.core.repository.comments.CommentsRepository
import app.comment.dto.Comment
import uk.co.valroro.disciple.core.repository.comments.model.CreateCommentResponse
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import app.events2.EmptySingleton
import app.events2.EmptySingletonTwo
import uk.co.valroro.domain.endlesslist.viewmodel.ViewModelFactory
import app.events2.EventBus
import app.posts.feed.PostClickListener
import app.comment.view.CommentsAdapter
import app.posts.feed.PostPopupMenu
import app.comment.ui.AddCommentFragment
import uk.co.valroro.fragment.BaseRecyclerFragment2
import app.helpers.AppNavigator
import app.helpers.PermissionHelper
import uk.co.valroro.keyboard.KeyboardOpenCloseDetector
import uk.co.valroro.omd.R
import app.attachment.AttachMediaPresenter
import app.attachment.ProgressIndicator
import app.ui.tint.style.currentTheme
import app.mediaplayer.ui.SnackbarHelper
import app.mediaplayer.tabs.ActionBarSettings
import app.mediaplayer.tabs.RequestCode
import app.util.ViewUtils
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * Ties the recycler list, the view model and the commenting bar together. The four injected
 * repositories and services are filled by the init block during construction, so the lazy view
 * model can use them later.
 */
@SuppressLint("CheckResult")
class CommentsFragment : BaseRecyclerFragment2(), ProgressIndicator {

    @Inject
    lateinit var postTracker: PostTracker
    @Inject
    lateinit var postsRepository: PostsRepository
    @Inject
    lateinit var commentRepository: CommentsRepository
    @Inject
    lateinit var postDatabase: PostDatabase
    private lateinit var postClickListener: PostClickListener
    /**
     * When true, the next comments emission scrolls to the last row. The flag is cleared only once
     * the adapter has at least one item.
     */
    private var newCommentAdded = false
    /**
     * EventBus subscription made in onViewCreated and disposed in onDestroyView, so a recreated
     * view does not stack a second listener.
     */
    private var unselectListener: Disposable? = null

    private lateinit var keyboardOpenCloseDetector: KeyboardOpenCloseDetector
    private var addCommentFragment: AddCommentFragment? = null
    /**
     * Zero means no id has been read yet; refresh and refreshPostOnly return early while it is
     * zero.
     */
    private var postId: Long = 0
    private var scrollToCommentsSection: Boolean = false
    private var isCommenting = false
    /**
     * The post shown in the header. Click and popup handlers change its counts in place and push
     * it back to the adapter.
     */
    private var fetchedPost: Post? = null
    // The activity's cache of core posts, where the post lists put a post before opening it here.
    private val postsCache get() = (activity as BaseActionBarActivity).postDatabase2

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    /**
     * Scoped to this fragment through ViewModelProviders, so one instance serves every view this
     * fragment creates. The factory runs only on first access, after injection.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            CommentsViewModel(commentRepository, postsRepository)
        }).get(CommentsViewModel::class.java)
    }

    /**
     * Built on first access, which must come after postClickListener is assigned in onViewCreated,
     * because its method references are bound here. The threaded-comments setting is read once, at
     * that moment.
     */
    private val adapter by lazy {
        CommentsAdapter(::commentSelected, ::popupSelected, ::postSelected,
            postClickListener::onMentionClicked,
            postClickListener::onHashtagClicked,
            postClickListener::onVoteClicked,
            ::loadNextPageClicked,
            configurationService.latestConfiguration.isThreadedComments, "posts")
    }

    private fun setupAddCommentFragment() {
        // Guards the delayed call from the Timer in onViewCreated, which can arrive after the
        // fragment is gone.
        if (activity?.isFinishing == true || isRemoving || !isAdded) {
            return
        }
        // Keeps the previous reference so that a bar already subscribed to is not subscribed a
        // second time.
        val subscribed = addCommentFragment
        addCommentFragment = childFragmentManager.findFragmentById(getCommentingBarContainerId()) as AddCommentFragment?
        if (addCommentFragment != null) {
            // A bar that this fragment subscribed to before, as when its view comes back from the
            // back stack, keeps those subscriptions.
            if (addCommentFragment !== subscribed) {
                addCommentFragment?.editCommentPosted?.subscribe { this.onEditCommentPosted(it) }
                addCommentFragment?.newCommentPosted?.subscribe { this.onNewCommentPosted(it) }
            }
            return
        }
        // When no post has loaded yet, the subscriber-only flag starts as false; initPost later
        // corrects it through subscriptionOnly and configureCommentInput.
        addCommentFragment = AddCommentFragment.newInstance(postId, isCommenting,
            fetchedPost?.subscriberOnly ?: false, AssetType.posts, getRootViewId(),
            scrollToCommentsSection)

        // commitAllowingStateLoss lets this delayed transaction run even after the state has been
        // saved, where a plain commit would throw.
        childFragmentManager.beginTransaction()
            .replace(getCommentingBarContainerId(), addCommentFragment!!,
                AddCommentFragment::class.java.simpleName)
            .commitAllowingStateLoss()
        // These subscriptions are attached to a newly created AddCommentFragment. A restored
        // instance found above is subscribed before it returns early.
        addCommentFragment?.editCommentPosted?.subscribe { this.onEditCommentPosted(it) }
        addCommentFragment?.newCommentPosted?.subscribe { this.onNewCommentPosted(it) }
    }

    private fun showCommentUploadingToast() {
        Toast.makeText(activity, getString(R.string.comment_uploading_shortly), Toast.LENGTH_LONG).show()
    }

    override fun onBackPressed(): Boolean {
        // Writes the current post, with any like, share or comment-count changes made here, back
        // into the activity cache before the back press is handled.
        postsCache.addPost(fetchedPost)
        return if (addCommentFragment?.onBackPressed() == true) true else super.onBackPressed()
    }

    override fun getActionBarSettings(): ActionBarSettings? {
        return ActionBarSettings.defaults()
    }

    /**
     * Result codes are checked in three passes. A code of -6 shows the uploading toast and a code
     * of -5 refreshes. Any result other than RESULT_OK then returns at the final else, so only
     * RESULT_OK reaches the result router and the commenting bar refresh. For example, -5
     * refreshes and then returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            -6 -> {
                showCommentUploadingToast()
            }
        }
        when (resultCode) {
            -5 -> {
                refresh()
            }
        }
        when (resultCode) {
            RESULT_OK -> {
                if (data?.extras?.getBoolean(PurchaseActivity.purchaseCompletedExtra) == true) {
                    refresh()
                }
                if (requestCode == RequestCode.POST_UPDATED.ordinal) {
                    // A missing extra gives -1, which skips the header update but still refreshes.
                    val postId = data?.getLongExtra(RequestCode.POST_UPDATED.name, -1) ?: -1
                    if (postId > -1) {
                        // Expects the cache to hold the post under this id; the header is rebuilt
                        // from that copy before the full refresh.
                        val post = postsCache.getPost(postId.toString())!!
                        initPost(post)
                    }
                    refresh()
                }
            }
            else -> return
        }
        activityResultRouter.dispatchResultWithCallback(requestCode, resultCode, data, activity!!, attachMediaPresenter)
        addCommentFragment?.refreshPostButtonFromInput()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unselectListener?.dispose()
        unselectListener = null
    }

    override fun onPause() {
        // Adapter subscriptions are cleared before the base pause, and the view model is paused
        // after it.
        adapter.clearSubscriptions()
        super.onPause()
        viewModel.pause()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        PermissionHelper().onRequestPermissionsResult(attachMediaPresenter?.mediaPicker, activity!!, requestCode,
            permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Resumes the view model before reloading the post, so the reload goes through an active
        // view model.
        viewModel.resume()
        DiscipleApplication.getInstance().analyticsFacade.postDetailView(postId.toString())
        // On the first resume this runs after onViewCreated has started a load; refreshPostOnly
        // skips itself while isLoading is true.
        refreshPostOnly()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        keyboardOpenCloseDetector = KeyboardOpenCloseDetector(view)
        keyboardOpenCloseDetector.listenForKeyboard {
            // A selectedItem of -1 means nothing is selected. Otherwise the selected row is
            // scrolled to the top when the keyboard opens.
            if (it.open && adapter.selectedItem != -1) {
                (recyclerView.layoutManager as? LinearLayoutManager)?.apply {
                    scrollToPositionWithOffset(adapter.selectedItem, 0)
                }
            }
        }

        postId = arguments!!.getLong("ID")
        scrollToCommentsSection = arguments!!.getBoolean("scrollToCommentsSection")
        isCommenting = arguments!!.getBoolean("scrollToCommentsSection")
        postTracker.trackPost(postId.toString())
        arguments!!.getBoolean("IS_COMMENTING")
        if (activity is BaseActionBarActivity) {
            postClickListener = PostClickListener(activity as BaseActionBarActivity)
        }

        recyclerView?.setHasFixedSize(true)
        recyclerView?.setAdapter(adapter)
        // Share, like and unlike events patch counts on fetchedPost and redraw the header. These
        // handlers expect a post to have been shown already.
        postClickListener.onPostShared.subscribe {
            fetchedPost?.shareLinksCount = fetchedPost!!.shareLinksCount + 1
            adapter.setHeaderPost(fetchedPost!!)
        }
        postClickListener.onLikeCreated.subscribe {
            fetchedPost?.likesCount = it.likesCount
            fetchedPost?.setLiked(true)
            adapter.setHeaderPost(fetchedPost!!)
        }
        postClickListener.onLikeDeleted.subscribe {
            fetchedPost?.likesCount = it.likesCount
            fetchedPost?.setLiked(false)
            adapter.setHeaderPost(fetchedPost!!)
        }
        // A second subscriber on the same stream runs after the one above and replaces fetchedPost
        // with the emitted post.
        postClickListener.onLikeCreated.subscribe {
            fetchedPost = it
            adapter.setHeaderPost(fetchedPost!!)
        }
        postClickListener.onLikeDeleted.subscribe {
            fetchedPost = it
            adapter.setHeaderPost(fetchedPost!!)
        }

        postClickListener.onPostEdit.subscribe {
            (activity as BaseActionBarActivity).navigationHandler
                    .startPostOnWall(it.group?.key, PostOnWallActivity.PostActionType.EDIT, it.id.toLong(), it.content, false)
        }
        // Announces the deletion on the EventBus and leaves this screen.
        postClickListener.onPostDeleted.subscribe {
            EventBus.post(EmptySingleton)
            NavHostFragment.findNavController(this).navigateUp()
        }

        // The comment must already be in the adapter, because the lookup by id is unwrapped with
        // !!.
        postClickListener.onCommentLikeCreated.subscribe {
            val comment = adapter.getItemById(it.id)!!
            comment.likesCount = it.likesCount
            comment.liked = it.liked
            adapter.updateItem(comment)
        }

        postClickListener.onCommentLikeDeleted.subscribe {
            val comment = adapter.getItemById(it.id)!!
            comment.likesCount = it.likesCount
            comment.liked = it.liked
            adapter.updateItem(comment)
        }
        // A refreshed post only updates the header and unblocks touch. A loaded post also starts
        // loading its comments, so comments always follow the post on that path.
        viewModel.getRefreshedPost().observe(viewLifecycleOwner, Observer {
            setTouchBlocked(false)
            initPost(it)
        })
        viewModel.getLoadedPost().observe(viewLifecycleOwner, Observer {
            initPost(it)
            viewModel.loadComments(postId.toString(), hashtagColor)
        })
        viewModel.getError().observe(viewLifecycleOwner, Observer {
            SnackbarHelper(activity).showErrorSnackbar(getString(R.string.no_internet_connection))
            setTouchBlocked(false)
        })
        viewModel.getComments().observe(viewLifecycleOwner, Observer {
            // Pending comments from the repository are set before the list update, so they are
            // present when the new list is applied.
            adapter.setPendingComments(commentRepository.getPendingComments())
            adapter.update(it)
            setTouchBlocked(false)
            if (newCommentAdded) {
                if (adapter.itemCount > 0) {
                    recyclerView?.scrollToPosition(adapter.itemCount - 1)
                    newCommentAdded = false
                }
            }
        })
        viewModel.getReplies().observe(viewLifecycleOwner, Observer {
            val comment = it.first
            val response = it.second
            adapter.setCommentReplies(comment, response, comment.id, false)
        })
        // Emitted after a deletion confirmed in showDeleteCommentWaring. The selection is cleared
        // before the row is removed.
        viewModel.getDeletedComment().observe(viewLifecycleOwner, Observer {
            (adapter.setSelected(null))
            val comment = adapter.getItemById(it.id)
            addCommentFragment?.hideLayoutInfo()
            adapter.removeComment(comment!!)
        })
        // After a 500 ms delay on the Timer's thread, setupAddCommentFragment is posted to the
        // main thread. The view may already be gone by then, which is why that method
        // checks isFinishing, isRemoving and isAdded before touching the child fragment manager.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread { setupAddCommentFragment() }
            }
        }, 500)

        // Cache hit: comments are loaded and the cached post is shown without waiting for the
        // network. Cache miss: refresh blocks touch until the view model reports back.
        val post = postsCache.getPost(postId.toString())
        if (post != null) {
            viewModel.loadComments(postId.toString(), hashtagColor)
            initPost(post)
        } else {
            refresh()
        }

        unselectListener =
                EventBus.observe(EmptySingletonTwo::class.java).subscribe {
                    adapter.setSelected(null)
                }
    }

    override fun refresh() {
        // Flushes the debug log on every refresh, including when no post id is set.
        DebugLog.flush()
        if (postId == 0L) {
            return
        }
        // Touch stays blocked until a comments, refreshed-post or error emission unblocks it.
        setTouchBlocked(true)
        viewModel.refresh(postId.toString(), hashtagColor)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_comments
    }

    /**
     * Comes from the commenting bar, so it is null until setupAddCommentFragment has attached one.
     */
    private val attachMediaPresenter: AttachMediaPresenter?
        get() = addCommentFragment?.attachMediaPresenter

    override fun setUploading(visible: Boolean) {
        // The background block only hops straight back to the UI thread to toggle the loader view,
        // if the activity has one.
        doAsync {
            uiThread {
                val loader: ViewGroup? = activity?.findViewById<ViewGroup>(R.id.loader)
                loader?.let {
                    ViewUtils.setVisible(it, visible)
                }
            }
        }
    }

    /**
     * With an attachment, the upload continues elsewhere and only a toast is shown. With a replies
     * response, the replies are placed under the owner comment id without a reload. Otherwise the
     * whole screen refreshes.
     */
    private fun onNewCommentPosted(createCommentResponse: CreateCommentResponse) {
        if (createCommentResponse.hasAttachment == true) {
            showCommentUploadingToast()
        } else {
            if (createCommentResponse.repliesResponse != null) {
                val comment = createCommentResponse.comment
                val response = createCommentResponse.repliesResponse!!
                adapter.setCommentReplies(comment, response, createCommentResponse.ownerCommentId.toString(), true)
            } else {
                newCommentAdded = false
                refresh()
            }
        }
    }


    /**
     * Same three cases as onNewCommentPosted, except that a plain reload sets newCommentAdded so
     * the list scrolls to its last row afterwards.
     */
    private fun onEditCommentPosted(createCommentResponse: CreateCommentResponse) {
        if (createCommentResponse.hasAttachment == true) {
            showCommentUploadingToast()
        } else {
            if (createCommentResponse.repliesResponse != null) {
                val comment = createCommentResponse.comment
                val response = createCommentResponse.repliesResponse!!
                adapter.setCommentReplies(comment, response, createCommentResponse.ownerCommentId.toString(), true)
            } else {
                newCommentAdded = true
                refresh()
            }
        }
    }

    /**
     * The popup is built for comment b. Its streams decrement the header's comment count, clear a
     * highlighted comment that matches the deleted id, select and scroll for editing, or confirm a
     * report.
     */
    private fun popupSelected(b: Comment, view: View) {
        PostPopupMenu().apply {
            onCommentDeleted.subscribe { id ->
                val post = fetchedPost
                if (post != null) {
                    // Only the local header copy is changed here; no reload is made.
                    post.commentsCount = post.commentsCount - 1

                    val highlithedComment = post.highlightedComment
                    if (highlithedComment?.id == id) {
                        post.highlightedComment = null

                    }
                    adapter.setHeaderPost(post)

                }
                adapter.setSelected(null)
                val comment = adapter.getItemById(id)
                adapter.removeComment(comment!!)
                addCommentFragment?.hideLayoutInfo()
            }
            onCommentReported.subscribe {
                Toast.makeText(activity, getString(R.string.report_comment_confirmation), Toast.LENGTH_LONG).show()
            }

            onCommentEdit.subscribe { c: Comment ->
                adapter.setSelected(c)
                // Scrolls to b, the comment the menu was opened on, while c, the emitted comment,
                // is the one selected and edited.
                recyclerView.layoutManager.apply {
                    (this as? LinearLayoutManager)?.scrollToPositionWithOffset(adapter.getItemPosition(b), 0)

                }
                addCommentFragment?.startEditComment(c)
            }

            onCommentDeleteWarning.subscribe {
                showDeleteCommentWaring(it)
            }

            // The lambda lets the menu ask whether the commenting bar is currently editing a given
            // comment; with no bar, the answer is false.
            showCommentPopupMenu(b, view, { t -> addCommentFragment?.isEditing(t) ?: false })
        }
    }

    private fun showDeleteCommentWaring(c: Comment) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.remove_comment_warning_title)
        builder.setMessage(R.string.remove_comment_warning_dialog)
        // Deletion goes through the view model. Its result reaches getDeletedComment, which
        // removes the row.
        builder.setPositiveButton("Yes") { dialog, which -> viewModel.deleteComment(c); dialog.dismiss() }
        builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }
        val alert = builder.create()
        alert.show()
    }

    /**
     * The adapter reports which part of a comment row was tapped as an integer code, and each
     * branch handles one code.
     */
    private fun commentSelected(comment: Comment, position: Int) {
        when (position) {
            2 -> {
                addCommentFragment?.startReplyingToComment(comment)
                val replyToId = comment.ownerCommentId
                // A null ownerCommentId is looked up as an empty id, so a top-level comment gets no
                // parent.
                val parent = adapter.getItemById(replyToId ?: "")
                recyclerView.layoutManager.apply {
                    (this as? LinearLayoutManager)?.scrollToPositionWithOffset(adapter.getItemPosition(comment), 0)
                }
                // A reply whose owner comment is in the list is treated as a reply to a reply;
                // otherwise it is a direct reply.
                if (parent != null) {
                    addCommentFragment?.startReplyingToReply(parent, comment)
                } else {
                    addCommentFragment?.startReplyingToComment(comment)
                }
            }
            // If the replies page has a next link, that page is loaded; otherwise the comment's
            // replies are loaded from the start.
            3 -> if (comment.replies != null && comment.replies!!.hasNext()) {
                val nextLink = comment.replies!!.next!!
                viewModel.loadReplies(nextLink, comment, hashtagColor)
            } else {
                viewModel.loadReplies(comment, hashtagColor)
            }
            // Passes the current account id alongside the author id, so the navigator can tell the
            // user's own profile from a friend's.
            4 -> AppNavigator(activity!!).openAccountOrFriend(comment.author.id.toLong(), accountRepository.currentAccount()!!.id.toLong())
            5 -> postClickListener.onImageClicked(comment)
            6 -> postClickListener.onLikeButtonClicked(comment)
            7 -> {
                // This branch expects the first link to exist, or it throws.
                val externalLink = comment.links[0]
                postClickListener.showPostLinkContent(externalLink.url, true, true, false, comment.id.toLong())
            }
        }
    }

    /**
     * Header post taps arrive as integer codes; i is the image index used by code 12, and view
     * anchors the post menu for code 13.
     */
    private fun postSelected(post: Post, position: Int, view: View, i: Int) {
        when (position) {
            2 -> postClickListener.onNumLikesClicked(post)
            3 -> postClickListener.onGroupNameClicked(post)
            4 -> postClickListener.onAvatarClicked(post)
            5 -> postClickListener.onHightLightedAvatarClicked(post)
            6 -> postClickListener.onHighLightedItemClicked(post)
            7 -> postClickListener.onExternalLinkClicked(post)
            8 -> postClickListener.onActionButtonClicked(post)
            9 -> postClickListener.onShareButtonClicked(post)
            10 -> postClickListener.onLikeButtonClicked(post)
            11 -> addCommentFragment?.refreshAccess()
            12 -> postClickListener.onImageClicked(post, i)
            13 -> postClickListener.onPostMenuClicked(post, view)
        }
    }

    override fun setProgress(progress: Int) {
        val progressBar: CircleProgressBar? = activity?.findViewById<CircleProgressBar>(R.id.progress_bar)
        progressBar?.apply { setProgress(progress) }
    }

    private fun initPost(post: Post) {
        // fetchedPost is set first because setHeaderPost below reads it back. The commenting bar,
        // if attached, is reconfigured for subscriber-only posts.
        this.fetchedPost = post
        addCommentFragment?.subscriptionOnly = post.subscriberOnly
        addCommentFragment?.configureCommentInput()
        adapter.isSubscribed = subscriptionStatusManager.isSubscribed()
        adapter.setHeaderPost(fetchedPost!!)
    }

    fun getRootViewId(): Int {
        return R.id.root_view
    }

    fun getCommentingBarContainerId(): Int {
        return R.id.commenting_bar_container
    }

    companion object {
        /**
         * Writes the "ID" and "scrollToCommentsSection" keys that onViewCreated reads back.
         */
        fun newArguments(l: Long, isOpenNow: Boolean): Bundle {
            return Bundle().apply {
                putLong("ID", l)
                putBoolean("scrollToCommentsSection", isOpenNow)
            }
        }
    }

    fun refreshPostOnly() {
        if (postId == 0L) {
            return
        }
        // Skipped while a load is in progress, so a resume does not block touch for a second
        // overlapping request.
        if (!isLoading) {
            setTouchBlocked(true)
            viewModel.refreshPost(postId.toString(), hashtagColor)
        }
    }

    private fun loadNextPageClicked() {
        viewModel.loadNextPage(hashtagColor)
    }

    override fun getBottomNavBarVisibility(): Int {
        return View.GONE
    }

    /**
     * Computed on first use and kept. The theme's "post_text" color is used when there is a
     * context and a theme that supplies it; otherwise the post_text color resource is used.
     */
    val hashtagColor by lazy {
        context?.currentTheme()?.getColor("post_text") ?: resources.getColor(R.color.post_text)
    }
}
