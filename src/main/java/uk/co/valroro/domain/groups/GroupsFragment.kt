/*
 * Shows the user's groups in a grid over a background image, with a blurred copy of that image
 * laid on top. onCreateView injects dependencies, builds the grid, and feeds the view model's list
 * into the adapter. onViewCreated picks a remote or default background. onResume and onPause pair
 * up: resume attaches the view model, loads groups and listens for startup data carrying
 * notification counts, and pause detaches and unsubscribes. Clicks check the network first, then
 * navigate.
 */
package uk.co.valroro.domain.groups

import app.groups2.GroupsFragmentViewModel as GroupsFragmentVM
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_groups.*
import kotlinx.android.synthetic.main.fragment_groups.view.*
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.response.StartupResponse
import uk.co.valroro.api.service.GroupSearchService
import uk.co.valroro.api.service.StartupService
import uk.co.valroro.disciple.core.kernel.model.value.LayoutType
import app.groups.GroupsRepository
import app.groups.list.entry.GroupListEntry
import uk.co.valroro.domain.injection.common.DependencyInjector
import uk.co.valroro.domain.injection.common.ViewModelFactory
import app.comment.ui.BaseFragment2
import app.helpers.AppNavigator
import app.helpers.ImageViewBlur
import app.helpers.ScreenPercent
import app.helpers.ResourceStrings as StringProvider
import app.image.ImageCallback
import app.image.ImageLoader
import uk.co.valroro.model.PostImage
import app.net.NetworkChecker
import uk.co.valroro.omd.R
import app.mediaplayer.ui.SnackbarHelper
import app.mediaplayer.tabs.ActionBarSettings

class GroupsFragment : BaseFragment2() {

    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Created on first access, which is in onCreateView after injection, because the factory reads
     * groupsRepository.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory { GroupsFragmentVM(groupsRepository) })
            .get(GroupsFragmentVM::class.java)
    }

    private val adapter = GroupsAdapter {element, action ->
        elementClicked(element, action)
    }

    private val bag = CompositeSubscription()

    /**
     * Only the view at adapter position 0 drives the fade. Once that item is off screen or
     * recycled, findViewByPosition returns null and the alphas stay as they were.
     */
    private val onScroll: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The layout manager is set in onCreateView before this listener is added, so it is
            // present here.
            val layoutManagerCasted = recyclerView.layoutManager!!
            val recycler_view_first = layoutManagerCasted.findViewByPosition(0)
            if (recycler_view_first != null) {
                applyBlurAndAlpha(recycler_view_first.top)
            }
        }
    }

    override fun getActionBarSettings(): ActionBarSettings? {
        return ActionBarSettings.factory.create(true)
    }


    // Cross-fades the blurred background over the sharp one as the first list item scrolls up.
    fun applyBlurAndAlpha(pixelPosition: Int) {
        val actionBarHeight = resources.getDimension(R.dimen.action_bar_height).toInt()
        val topBoundary = ScreenPercent.percentOfScreenHeight(34, actionBarHeight).toFloat()
        val bottomBoundary = ScreenPercent.percentOfScreenHeight(18, actionBarHeight).toFloat()
        if (pixelPosition > topBoundary) {
            groups_background_blur.alpha = 0f
            groups_background.alpha = 1f
        } else if (pixelPosition > bottomBoundary) {
            groups_background_blur.alpha = (topBoundary - pixelPosition) / bottomBoundary
            groups_background.alpha = 1f
        } else if (pixelPosition >= 0) {
            groups_background_blur.alpha = pixelPosition / bottomBoundary
            groups_background.alpha = 0f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        DependencyInjector.forFragment(this).inject(this)
        // The loading row is hidden before any items arrive.
        adapter.isLoadingVisible = false
        val view = inflater.inflate(R.layout.fragment_groups, container, false)

        // The column count comes from resources, so it can differ by device configuration.
        layoutManager = GridLayoutManager(activity, resources.getInteger(R.integer.wall_grid_columns))
        view.recycler_view?.layoutManager = layoutManager
        view.recycler_view?.adapter = adapter
        view.recycler_view?.addOnScrollListener(onScroll)

        // The observer is bound to the view's lifecycle, so it stops when the view is destroyed.
        // Null lists are ignored.
        viewModel.list.observe(viewLifecycleOwner, Observer { if (it != null) adapter.setItems(it) })
        return view
    }

    override fun onPause() {
        super.onPause()
        viewModel.detach()
        unsubscribeAll()
    }

    override fun onResume() {
        super.onResume()
        viewModel.attach()
        viewModel.loadGroups()

        // The subscription is made before update() so the response that update() triggers can
        // reach the adapter. onPause removes it.
        subscribe(startupService.asObservable(), Action1<StartupResponse> { adapter.setNotificationCount(it.notificationCountData) })
        startupService.update()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here because the synthetic view references need the inflated view.
        setupBackgroundImage()
    }

    private fun setupBackgroundImage() {
        // The default is used when the configuration or its dashboard image is null. The let
        // branch yields Unit, so a remote image never also falls through to the default.
        configurationService.latestConfiguration
                ?.groupsDashboardImage
                ?.let { setupRemoteBackgroundImage(it) }
                ?: setupDefaultBackground()
    }

    fun setupDefaultBackground() {
        groups_background?.setImageResource(R.drawable.ref_groups_dashboard_default_image)
        // The blurred copy is only made when the sharp drawable is a BitmapDrawable, and it is
        // blurred from the same resource id.
        groups_background?.drawable?.let { if(it is BitmapDrawable) ImageViewBlur.setBlurredBackground(groups_background_blur, R.drawable.ref_groups_dashboard_default_image, activity!!) }
    }


    private fun setupRemoteBackgroundImage(serverBackgroundImage: PostImage) {
        // The loader puts the sharp image into groups_background. The callback only fills the
        // blurred layer.
        ImageLoader.loadBitmap(serverBackgroundImage.getPreferredVersion(activity!!)?.baseUrl, groups_background, object : ImageCallback {
            override fun onLoaded(bitmap: Bitmap?) {
                if (bitmap != null) {
                    // The bitmap is scaled to 20% per side before blurring, so 1080x1920 becomes
                    // 216x384. The false flag turns off filtering.
                    val srcBmp = Bitmap.createScaledBitmap(bitmap, (bitmap.width * 0.2f).toInt(), (bitmap.height * 0.2f).toInt(), false)
                    val image = ImageViewBlur.blurBitmap(activity!!, srcBmp)
                    groups_background_blur?.setImageBitmap(image)
                }
            }

            override fun onFailed() {
                // On failure both layers fall back to the default drawable.
                setupDefaultBackground()
            }
        })
    }

    private fun elementClicked(element: GroupListEntry, action: Int) {
        if (!NetworkChecker.isAnyNetworkConnected(activity)) {
            SnackbarHelper(activity).showNoNetworkError()
        } else {
            if(element is GroupListEntry.GroupItem) {
                // Immersive groups open the immersive wall, and every other layout opens the
                // standard group wall.
                if (element.group.layout == LayoutType.IMMERSIVE) {
                    AppNavigator(activity!!).navigateToWallImmersive(element.group.id)
                } else {
                    AppNavigator(activity!!).navigateToGroupWall(element.group.id)
                }
                // Unread post counts for that group are reset once navigation has started.
                fmNotificationCountSubject.resetUnreadPostCountsForWall(element.group.id)
            } else if(element is GroupListEntry.GroupFooter) {
                // The footer entry opens hashtag search instead of a wall.
                AppNavigator(activity!!).navigateToSearchHashtag()
            }
        }

    }

    /**
     * These fields are filled by the inject call in onCreateView and must not be read before it.
     */
    @Inject lateinit var groupsRepository: GroupsRepository
    @Inject lateinit var groupSearchService: GroupSearchService
    @Inject lateinit var stringProvider: StringProvider


    @Inject lateinit var startupService: StartupService

    companion object
}
