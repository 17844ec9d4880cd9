/*
 * Turns clicks on feed posts and comments into navigation, network-backed like and vote calls,
 * link handling, media viewing and tracking, and reports the outcomes through public RxJava
 * subjects. On construction it injects its dependencies, builds a PostViewModel and relays the
 * view model's LiveData results into those subjects for the activity's lifetime. Click handlers
 * either call the view model, which later emits through those LiveData streams, or act on the
 * activity directly. Opening comments, likes or a highlighted item first writes the post into both
 * of the activity's post stores.
 */
package app.posts.feed

import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import app.activity.base.BaseActionBarActivity
import app.comment.dto.Comment
import app.comments.CommentsRepository
import app.endlesslist.adapter.di.ComponentProvider
import app.events2.deeplink.DeepLinkCallback
import app.helpers.AppNavigator
import app.helpers.LinkResolver as ContactLinks
import app.helpers.DeepLinkHandler
import app.helpers.ShareHelper
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import app.kernel.value.ImageRecord as Video
import app.mediaplayer.tabs.RequestCode
import app.mediaplayer.ui.SnackbarHelper
import app.net.NetworkChecker
import app.posts.repository.PostsRepository
import app.trackers.PostTracker
import app.ui.tint.style.currentTheme
import javax.inject.Inject
import rx.subjects.PublishSubject
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.MediaType
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.model.UserContent
import uk.co.valroro.omd.R

/**
 * All handlers run against the one activity given here, which also owns the lifecycle of every
 * LiveData observer registered in init.
 */
class PostClickListener(val activity: BaseActionBarActivity) {
    /**
     * Subjects are PublishSubjects, so only subscribers attached before an emission receive it;
     * nothing is replayed to late subscribers.
     */
    val onLikeCreated = PublishSubject.create<Post>()
    val onLikeDeleted = PublishSubject.create<Post>()
    val onCommentLikeCreated = PublishSubject.create<Comment>()
    val onCommentLikeDeleted = PublishSubject.create<Comment>()
    val onVoted = PublishSubject.create<Post>()
    val onNotificationBlock = PublishSubject.create<Post>()
    val onPostShared =  PublishSubject.create<Long>()
    val onPostDeleted = PublishSubject.create<String>()
    val onPostEdit = PublishSubject.create<Post>()
    val onPostReported = PublishSubject.create<String>()
    val onCommentReported = PublishSubject.create<String>()
    val onMenuLoaded = PublishSubject.create<String>()

    @Inject
    lateinit var postTracker: PostTracker

    @Inject
    lateinit var postsRepository: PostsRepository

    @Inject
    lateinit var commentsRepository: CommentsRepository

    @Inject
    lateinit var deepLinkExecutor: DeepLinkExecutor

    /**
     * Lazy, so the theme is read only when the view model is built in init.
     */
    private val hashtagColor by lazy { activity.currentTheme().getColor("post_text") }
    private val postViewModel: PostViewModel

    init {
        // Injection must run before the view model is built, because the lateinit repositories
        // passed to it are unset until then.
        ComponentProvider.component(activity).inject(this)

        postViewModel = PostViewModel(
                postsRepository,
                commentsRepository,
                hashtagColor)

        // Each observer is bound to the activity's lifecycle, so these relays stop once the
        // activity is destroyed.
        postViewModel
                .likeCreated
                .observe(activity, androidx.lifecycle.Observer { post ->
                    onVoted.onNext(post)
                })

        // Each emission is a post paired with its share link: the link's postId is published
        // first, then the share sheet opens. The non-null assertion throws if a null value is
        // emitted.
        postViewModel.sharedPosts.observe(activity, Observer {
            val (post, link) = it!!
            onPostShared.onNext(link.postId)
            ShareHelper().sharePost(post, activity, link)
        })

        postViewModel.edited.observe(activity, Observer {
            onLikeCreated.onNext(it)
        })

        postViewModel.deleted.observe(activity, Observer {
            onLikeDeleted.onNext(it)
        })

        postViewModel.commentLikeCreated.observe(activity, Observer {
            onCommentLikeCreated.onNext(it)
        })

        postViewModel.commentLikeDeleted.observe(activity, Observer {
            onCommentLikeDeleted.onNext(it)
        })
    }

    fun onAvatarClicked(post: Post) {
        val navigator = AppNavigator(activity)
        // Throws if the activity has no cached account.
        navigator.openAccountOrFriend(post.author.id.toLong(), activity.accountRepository.cachedAccount!!.id.toLong())
    }

    fun onActionButtonClicked(post: Post) {
        // Throws if the post has no action button or the button has no URL. A secret link is
        // passed as not shareable and opens in the in-app web view.
        val action = post.actionButton!!
        showPostLinkContent(action.url!!, !action.secret, action.secret,
                post.sponsored, post.id.toLong())
    }

    fun onLikeButtonClicked(comment: Comment) {
        // When offline, only a snackbar is shown and the comment's liked state is left untouched;
        // otherwise the current liked flag picks unlike or like.
        if (NetworkChecker.isAnyNetworkConnected(activity)) {
            if (comment.liked) {
                postViewModel.unlikeComment(comment)
            } else {
                postViewModel.likeComment(comment)
            }
        } else {
            SnackbarHelper(activity).showNoNetworkError();
        }
    }

    fun onPostClicked(post: Post) {
        activity.accountRepository.cachedAccount
        // Both checks are evaluated up front, but access is judged first, so a user lacking both
        // sees only the subscription dialog.
        val hasAccess = activity.checkAccess(post.subscriberOnly)
        val emailConfirmed = activity.checkEmailConfirmed()
        if (!hasAccess) {
            activity.showNoSubscriptionDialog()
        } else if (!emailConfirmed) {
            activity.showEmailConfirmationDialog()
        } else {
            activity.postDatabase2.addPost(post)
            activity.postDatabase.put(uk.co.valroro.model.Post.fromCore(post))
            // Opens comments with the flag set to true, unlike the comments button and
            // highlighted-item paths, which pass false.
            AppNavigator(activity)
                    .navigateToComments(post.id.toLong(),
                            true,
                            RequestCode.POST_UPDATED)
        }
    }

    fun onExternalLinkClicked(post: Post) {
        // Throws if the post has no external links.
        val link = post.externalLinks[0]
        showPostLinkContent(link.url, true, false, post.sponsored, post.id.toLong())
    }

    fun onGroupNameClicked(post: Post) {
        AppNavigator(activity).navigateToGroupWall(post.group!!.id)
    }

    fun onHighLightedItemClicked(post: Post) {
        activity.postDatabase2.addPost(post)
        // Stores the highlighted comment, converted to a model Post, in the second store, while
        // the first store gets the whole post. Throws if there is no highlighted comment.
        activity.postDatabase.put(uk.co.valroro.model.Post.fromCore(post.highlightedComment!!))
        AppNavigator(activity).navigateToComments(post.id.toLong(),
                false,
                RequestCode.POST_UPDATED)
    }

    fun onHightLightedAvatarClicked(post: Post) {
        // Ids are passed through as nullable, so a missing highlighted comment or cached account
        // reaches the navigator as null instead of throwing.
        AppNavigator(activity).openAccountOrFriend(
                post.highlightedComment?.author?.id?.toLong(),
                activity.accountRepository.cachedAccount?.id?.toLong())
    }

    fun onLikeButtonClicked(post: Post) {
        if (NetworkChecker.isAnyNetworkConnected(activity)) {
            if (post.liked) {
                postViewModel.unlikePost(post)
            } else {
                postViewModel.likePost(post)
            }
        } else {
            SnackbarHelper(activity).showNoNetworkError();
        }
    }

    fun onNumLikesClicked(post: Post) {
        // With zero likes there is no list to show, so nothing is stored and no navigation
        // happens.
        if (post.likesCount == 0) {
            return
        }
        activity.postDatabase2.addPost(post)
        activity.postDatabase.put(uk.co.valroro.model.Post.fromCore(post))
        val navigator = AppNavigator(activity)
        navigator.navigateToLikes(post.id, activity.accountRepository.cachedAccount!!.id.toLong())
    }

    fun onCommentsButtonClicked(post: Post) {
        activity.postDatabase2.addPost(post)
        activity.postDatabase.put(uk.co.valroro.model.Post.fromCore(post))
        AppNavigator(activity)
                .navigateToComments(post.id.toLong(),
                        false,
                        RequestCode.POST_UPDATED)
    }

    /**
     * Online, this hands the post to the view model's reportPost; offline, it shows a snackbar.
     */
    fun onShareButtonClicked(post: Post) {
        if (NetworkChecker.isAnyNetworkConnected(activity)) {
            postViewModel.reportPost(post)
        } else {
            SnackbarHelper(activity).showNoNetworkError();
        }
    }

    fun onVoteClicked(questionId: Long, post: Post) {
        // The view model is called only when both checks pass; otherwise the vote is dropped here.
        if (activity.checkAccess(post.subscriberOnly) && activity.checkEmailConfirmed()){
            postViewModel.vote(questionId, post)
        }
    }

    /**
     * Shows a post's or comment's media: a video when the type is VIDEO and a video exists,
     * otherwise the image or GIF at viewPage, treating images and then GIFs as one list. Example:
     * 2 images and 3 GIFs with viewPage 3 gives gifs[1], while viewPage 5 opens nothing.
     */
    private fun openMedia(postId: String,
                  mediaType: MediaType,
                  images: List<ImageFromApi>,
                  gifs: List<ImageFromApi>,
                  videos: List<Video>,
                  liked: Boolean,
                  viewPage: Int) {
        // Every call records a view, even when the page index falls outside the available images
        // and GIFs.
        postTracker.trackPostView(postId, null, UserContent.Type.valueOf(mediaType.name), false)
        if (mediaType == MediaType.VIDEO && videos.isNotEmpty()) {
            // Only the first video is played, whatever viewPage is.
            val video = videos.first()
            AppNavigator(activity).navigateToVideoPlayer(
                    RequestCode.POST_UPDATED,
                    video.id,
                    video.isPublic,
                    postId.toLong(),
                    liked,
                    true)
        } else {
            if (viewPage < images.size) {
                var imageUrl = ""
                // Picks the version stored under the height_1024 key; if several keys matched, the
                // last one iterated would win.
                images[viewPage].versions.versions.forEach {
                    if ("height_1024" == it.key) {
                        imageUrl = it.value.baseUrl
                    }
                }
                if (imageUrl.isEmpty()){
                    // Falls back to the last entry of the image's versions list, and throws if
                    // that list is null or empty.
                    imageUrl = images[viewPage].versions.images!!.last().baseUrl
                }
                AppNavigator(activity).startImageViewerUrl(imageUrl)
            } else if (viewPage < images.size + gifs.size) {
                AppNavigator(activity).startImageView(gifs[viewPage - images.size].versions)
            }
        }
    }

    fun onImageClicked(post: Post, viewPage: Int) {
        if (activity.checkAccess(post.subscriberOnly) && activity.checkEmailConfirmed()) {
            val postId = post.id
            // A post with an image link treats the tap as a deep link and records a link click
            // instead of opening the media.
            if (!post.imageLink?.url.isNullOrEmpty()) {
                val imageLink = post.imageLink!!
                imageLink.url.takeIf { it != null }?.let {
                    val deepLink = deepLinkExecutor.create(it, imageLink.shareable)
                    val navController = activity.findNavController(R.id.nav_host_fragment)
                    val deepLinkHandler = DeepLinkHandler(
                            activity,
                            navController)
                    val appNavigator = AppNavigator(activity)
                    deepLinkExecutor.execute(
                            DeepLinkCallback(deepLinkHandler, appNavigator), false, deepLink)
                }
                postTracker.trackLinkClick(
                        postId = postId,
                        sponsored = post.sponsored,
                        shareable = imageLink.url
                )
            } else {
                postTracker.trackPostView(postId, null, UserContent.Type.valueOf(post.mediaType.name), false)
                // postId goes through toLong later for videos, so a non-numeric id would throw
                // there.
                openMedia(postId,
                        post.mediaType,
                        post.images,
                        post.gifs,
                        post.videos,
                        post.liked,
                        viewPage)
            }
        }
    }

    fun onImageClicked(comment: Comment) {
        // Comments have no post id or liked state, so "-1" and false are passed, and the first
        // image is always shown.
        openMedia(
                "-1",
                comment.mediaType,
                comment.images,
                comment.gifs,
                comment.videos,
                false,
                0)
    }

    fun onMentionClicked(mention: Mention) {
        AppNavigator(activity).openAccountOrFriend(
                mention.userId,
                activity.accountRepository.cachedAccount!!.id.toLong())
    }

    fun onHashtagClicked(hashtag: Hashtag) {
        val settings = activity.getActionBarSettings()
        // Only navigate when the current screen isn't already showing this hashtag
        if (settings?.title != hashtag.text) {
            AppNavigator(activity).navigateToGroupWall(hashtag.text)
        }
    }

    /**
     * Dispatches on the link type reported by LinkResolver, then always records the link, even
     * when a mail link fails the MailTo check and nothing opens.
     */
    fun showPostLinkContent(url: String, linkIsShareable: Boolean, linkIsSecret: Boolean, postSponsored: Boolean, postId: Long) {
        when (ContactLinks.linkTypeOf(url)) {
            ContactLinks.LinkType.web -> {
                // Secret links stay in the in-app web view; all others go to the external browser.
                if (linkIsSecret) {
                    AppNavigator(activity).navigateToWebView(
                            url, false, false, linkIsShareable, false, false, "")
                } else {
                    AppNavigator(activity).openUrlInBrowser(url)
                }
            }
            ContactLinks.LinkType.mail -> {
                if (MailTo.isMailTo(url)) {
                    val mailTo = MailTo.parse(url)
                    // Only the recipient is kept from the parsed link; the body is replaced with
                    // an encoded empty string, and the chooser title is empty.
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${mailTo.to}?body=${Uri.encode("")}"))
                    activity.startActivity(Intent.createChooser(intent, ""))
                }
            }
            ContactLinks.LinkType.tel -> {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                activity.startActivity(intent)
            }
            ContactLinks.LinkType.deeplink -> {
                // Builds and runs the deep link through the nav host's controller, the same way
                // image links are handled in onImageClicked.
                val deepLink = deepLinkExecutor.create(url, linkIsShareable)
                val navController = activity.findNavController(R.id.nav_host_fragment)
                val deepLinkHandler = DeepLinkHandler(
                        activity,
                        navController)
                val appNavigator = AppNavigator(activity)
                deepLinkExecutor.execute(
                        DeepLinkCallback(deepLinkHandler, appNavigator), false, deepLink)
            }
        }
        postTracker.trackPostLink(
                postId = postId.toString(),
                sponsored = postSponsored,
                shareable = url
        )
    }

    fun onPostMenuClicked(post: Post, anchor: View) {
        if (NetworkChecker.isAnyNetworkConnected(activity)) {
            // Forward the menu's events to this listener's subjects
            val popupWindow = PostPopupMenu().apply {
                onPostDeleted.subscribe {
                    this@PostClickListener.onPostDeleted.onNext(it)
                }
                onPostEdit.subscribe {
                    this@PostClickListener.onPostEdit.onNext(it)
                }
                onPostReported.subscribe {
                    this@PostClickListener.onPostReported.onNext(it)
                }
            }
            // onMenuLoaded carries the post id each time the menu's observable emits.
            popupWindow.showMenu(post, anchor).subscribe {
                onMenuLoaded.onNext(post.id)
            }
        } else {
            SnackbarHelper(activity).showNoNetworkError();
        }
    }

    companion object
}
