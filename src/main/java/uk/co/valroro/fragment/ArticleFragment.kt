/*
 * Shows an article in a web-view fragment with a bottom bar of comment and like buttons.
 * setupPresenter reads the bundle built by createArguments into the article id, URL and presenter
 * flags, and onViewCreated wires the buttons. onResume subscribes to the asset, like-lookup and
 * like-change streams, then requests the asset. Each asset result stores assetId, sets share
 * visibility and counts, and asks for the account's likes, whose reply sets the like icon.
 * Creating or deleting a like refetches the asset, so the whole chain runs again.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import javax.inject.Inject
import org.jetbrains.anko.onClick
import retrofit.RetrofitError
import rx.Observable
import rx.functions.Action1
import app.resource.ids.ViewIds
import uk.co.valroro.api.AssetType
import uk.co.valroro.api.LikeableType
import uk.co.valroro.api.request.GetLikesRequest
import uk.co.valroro.api.request.LikeParams
import uk.co.valroro.api.response.GetLikesResponse
import uk.co.valroro.api.service.ArticleAssetService
import uk.co.valroro.api.service.CreateLikeService
import uk.co.valroro.api.service.DeleteLikeService
import uk.co.valroro.api.service.PostLikeService
import uk.co.valroro.application.DiscipleApplication
import app.helpers.AppNavigator
import app.helpers.ResourceStrings as StringProvider
import app.log2.DebugLog
import uk.co.valroro.model.ArticleAsset
import uk.co.valroro.model.Post
import app.net.NetworkChecker
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.image.DAppCompatImageView
import uk.co.valroro.theme.widget.layout.DLinearLayout
import uk.co.valroro.theme.widget.text.DTextView
import app.mediaplayer.ui.SnackbarHelper
import app.mediaplayer.tabs.ActionBarSettings

class ArticleFragment : WebViewFragment() {
    companion object {
        /**
         * The URL is stored only when non-null; without it setupPresenter builds a server URL from
         * the id.
         */
        fun createArguments(articleId: Long, showCommentsBar: Boolean, shareTitle: String, fullUrl: String?): Bundle {
            val bundle = Bundle()
            bundle.putBoolean("SHOW_COMMENTS_BAR", showCommentsBar)
            bundle.putLong("ARTICLE_ID", articleId)
            bundle.putString("SHARE_TITLE", shareTitle)
            if (fullUrl != null) {
                bundle.putString("ARTICLE_FULL_URL", fullUrl)
            }
            return bundle
        }
    }
    @Inject
    lateinit var articleAssetService: ArticleAssetService
    @Inject
    lateinit var accountLikeService: PostLikeService
    @Inject
    lateinit var stringProvider : StringProvider
    @Inject
    lateinit var createLikeService: CreateLikeService
    @Inject
    lateinit var deleteLikeService: DeleteLikeService
    /**
     * Starts at 0 and is set in setupPresenter; every asset refetch uses it.
     */
    private var articleId : Long = 0
    private lateinit var articleUrl: String
    private var actionBarSettingsArticle: ActionBarSettings = ActionBarSettings.factory.createDefault()
    override fun getBottomNavBarVisibility(): Int {
        return View.GONE;
    }
    init {
        // Injecting at construction means the services exist before any lifecycle callback reads
        // them.
        DiscipleApplication.appComponent.inject(this)
    }
    /**
     * -1 means no asset has arrived yet; both button handlers ignore taps until onResume's asset
     * subscriber sets a real id.
     */
    private var assetId: Long = -1;
    override fun getActionBarSettings(): ActionBarSettings? = actionBarSettingsArticle

    override fun showShareUrl(url: String?) {
        //do nothing
    }

    override fun getLayoutId(): Int = R.layout.activity_article
    private var showCommentsBar: Boolean = true

    /**
     * INVISIBLE hides the button but keeps its layout space, unlike GONE.
     */
    private fun setCommentsVisibility(visible: Boolean) {
        requireView().findViewById<LinearLayout>(ViewIds.comment_button).visibility = View.INVISIBLE
        if (visible) {
            requireView().findViewById<LinearLayout>(ViewIds.comment_button).visibility = View.VISIBLE
        }
    }

    /**
     * Ends the loading state the like click started: the icon comes back and the spinner is
     * hidden.
     */
    private fun setLikeState(liked: Boolean) {
        requireView().findViewById<DAppCompatImageView>(ViewIds.like_post_button_icon).isSelected = liked

        requireView().findViewById<DAppCompatImageView>(ViewIds.like_post_button_icon).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(ViewIds.like_progress_bar).visibility = View.GONE
    }
    private fun setCommentsCount(str: String) {
        requireView().findViewById<DTextView>(ViewIds.comment_count).text = str
        setCommentsVisibility(true)
    }
    private fun setLikesCount(str: String) {
        requireView().findViewById<DTextView>(ViewIds.like_count).text = str
        requireView().findViewById<RelativeLayout>(ViewIds.like_post_button).visibility = View.VISIBLE
    }
    /**
     * All handlers are subscribed first and the asset request is sent last, at the end of this
     * method.
     */
    override fun onResume() {
        super.onResume()
        subscribe(articleAssetService.asObservable(), Action1<ArticleAsset> { articleAsset ->
            assetId = articleAsset.asset.id
            if (articleAsset.asset.file?.publicUrl != null) {
                presenter.showButtons = true
                presenter.setShareIndicatorVisibility(articleAsset.asset.file.publicUrl);
            } else {
                presenter.showButtons = false
                presenter.setShareIndicatorVisibility(null);
            }

            // Each count is passed with a plural resource and a fallback string resource; showing
            // the comment count also makes the comment button visible.
            setCommentsCount(stringProvider.getQuantityStringOrDefault(R.plurals.comments, articleAsset.asset.commentsCount,R.string.wall_post_comment_button))
            setLikesCount(stringProvider.getQuantityStringOrDefault(R.plurals.likes, articleAsset.asset.likesCount,R.string.wall_post_like_button))
            // The lookup names only this asset, so an empty likes list in the reply means the
            // account has not liked it.
            accountLikeService.update(GetLikesRequest(LikeableType.Asset, listOf(articleAsset.asset.id)))
        })
        subscribe(articleAssetService.errorObservable(), Action1<RetrofitError> {
            DebugLog.logObject("Something went wrong when trying to fetch article asset")
        })

        // Success or failure of either like call refetches the asset. That updates the counts and
        // repeats the like lookup, whose reply calls setLikeState and hides the spinner.
        subscribe(Observable.merge(deleteLikeService.asObservable(), createLikeService.asObservable()), Action1<Post> {
            articleAssetService.update(articleId)
        })
        subscribe(Observable.merge(deleteLikeService.errorObservable(), createLikeService.errorObservable()), Action1<RetrofitError> {
            articleAssetService.update(articleId)
        })
        subscribe(accountLikeService.asObservable(), Action1<GetLikesResponse> {
            // Any entry at all counts as liked; the selected state then decides whether the next
            // tap deletes or creates.
            setLikeState(!it.likes.isEmpty())
        })
        subscribe(accountLikeService.errorObservable(), Action1<RetrofitError> {
            DebugLog.logObject(it)
        })
        articleAssetService.update(articleId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<DLinearLayout>(ViewIds.containerBottom).setVisibility(if (showCommentsBar) View.VISIBLE else View.GONE)
        checkNoNetwork()
        requireView().findViewById<LinearLayout>(ViewIds.comment_button).onClick {
            if (assetId == -1L) return@onClick
            // activity!! throws if the fragment is detached when the tap is handled.
            AppNavigator(activity!!).navigateToArticleComments(assetId)
        }
        requireView().findViewById<RelativeLayout>(ViewIds.share_post_button).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(ViewIds.like_post_button).onClick {
            if (assetId == -1L) return@onClick
            // The spinner appears only when a network is connected; the like request below is sent
            // either way.
            if (NetworkChecker.isAnyNetworkConnected(activity)) {
                requireView().findViewById<ProgressBar>(ViewIds.like_progress_bar).visibility = View.VISIBLE
                requireView().findViewById<DAppCompatImageView>(ViewIds.like_post_button_icon).visibility = View.GONE
            }
            // Selected means already liked, so a tap on a liked icon deletes the like and a tap on
            // an unliked one creates it.
            if (requireView().findViewById<DAppCompatImageView>(ViewIds.like_post_button_icon).isSelected) {
                deleteLikeService.update(LikeParams(AssetType.files, assetId))
            } else {
                createLikeService.update(LikeParams(AssetType.files, assetId))
            }
        }
    }

    /**
     * Returns true when a network is connected; otherwise shows the no-network snackbar and
     * returns false.
     */
    private fun checkNoNetwork()
            = if (NetworkChecker.isAnyNetworkConnected(activity)) {
        true
    } else {
        SnackbarHelper(activity).showNoNetworkError()
        false
    }

    override fun setupPresenter(it: Bundle) {
        // A missing or non-Long value gives 0.
        articleId = it.get("ARTICLE_ID") as? Long ?: 0L
        // Without a full URL it builds one, e.g. id 42 gives the server string followed by
        // /api/v2/articles/42/amp.
        articleUrl = it.get("ARTICLE_FULL_URL") as String? ?: getString(R.string.disciple_server) + "/api/v2/articles/" + this.articleId + "/amp"
        presenter.url = articleUrl
        presenter.shareTitle = it.get("SHARE_TITLE") as? String ?: ""
        presenter.showButtons = true
        // These three keys are not written by createArguments; getBoolean returns false for an
        // absent key.
        presenter.allowUrlShare = it.getBoolean("show_buttons")
        presenter.allowZoom = it.getBoolean("allow_zoom")
        presenter.externalLinksInBrowser = it.getBoolean("ext_links_in_browser")
        presenter.showMenu = true

        // A missing key hides the bar, although the field starts as true.
        showCommentsBar = it.get("SHOW_COMMENTS_BAR") as? Boolean ?: false
    }

    override fun showFullScreen(view: View?) {
        // The safe call makes this a no-op when the fragment has no view.
        this.view?.findViewById<DLinearLayout>(ViewIds.containerBottom)?.run {
            visibility = View.GONE
        }
        super.showFullScreen(view)
    }

    override fun hideFullScreen() {
        // Restores the bar to VISIBLE when full screen ends, before the superclass runs.
        view?.findViewById<DLinearLayout>(ViewIds.containerBottom)?.run {
            visibility = View.VISIBLE
        }
        super.hideFullScreen()
    }

}
