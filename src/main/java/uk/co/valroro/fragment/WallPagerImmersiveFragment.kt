/*
 * Shows one group's posts as a full-screen, swipeable pager and keeps that pager in step with the
 * view model's post list. The group key is read from the arguments in onCreate, and only then is
 * the view model started. The adapter is built once in onCreate and calls back into refresh() and
 * nextPage(). The view observes the posts and errors streams. Each Ready list goes through
 * onDataArrived, which uses the shared isLoadingMore flag to tell a load-more result apart from a
 * reload.
 */
package uk.co.valroro.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.onClick
import org.jetbrains.anko.uiThread
import app.comment.ui.SwipeRightListener
import app.feed.immersive.ImmersiveWallPagerAdapter
import uk.co.valroro.analytics.FeedType
import uk.co.valroro.api.request.SortType
import uk.co.valroro.api.service.GetGroupRequestsService
import uk.co.valroro.api.service.GroupService
import uk.co.valroro.api.service.HashtagFollowingService
import uk.co.valroro.application.DiscipleApplication
import app.list.EndlessList
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import app.groups.GroupsRepository
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.kernel.factory.ViewModelFactory
import uk.co.valroro.domain.kernel.provider.VMProvider
import uk.co.valroro.domain.wall.WallActivityVM
import app.helpers.DialogHelper
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.image.DAppCompatImageView
import app.ui.tint.style.currentTheme
import app.mediaplayer.tabs.ActionBarSettings
import uk.co.valroro.ui.common.LeftIconMode
import javax.inject.Inject

class WallPagerImmersiveFragment : BaseFragment2(), SwipeRightListener, VMProvider<WallActivityVM> {

    @Inject
    lateinit var groupsRepository: GroupsRepository
    @Inject
    lateinit var postsRepository: PostsRepository
    @Inject
    lateinit var membersRequestsService: GetGroupRequestsService
    @Inject
    lateinit var groupService: GroupService
    @Inject
    lateinit var followingService: HashtagFollowingService

    /**
     * Set to true right after loadMore is requested and cleared when the next Ready list arrives.
     * While it is true, nextPage() sends no further requests and onDataArrived takes the append
     * branch.
     */
    var isLoadingMore = false

    /**
     * Uses the theme's "post_text" colour and falls back to the resource colour. It is resolved on
     * first use, and the activity!! fallback throws if the fragment has no activity at that
     * moment.
     */
    private val hashtagColor: Int by lazy {
        context
                ?.currentTheme()
                ?.getColor("post_text")
                ?: ContextCompat.getColor(activity!!, R.color.post_text)
    }

    /**
     * Built on first access and reads groupKey, so it must not be touched before readArgs() has
     * run or the lateinit access throws. ViewModelProviders keeps one instance per fragment, so
     * the factory only runs when none exists yet.
     */
    private val viewModel: WallActivityVM by lazy {
        val factory = ViewModelFactory {
            WallActivityVM(
                    groupKey = groupKey,
                    currentUserKey = null,
                    accountRepository = accountRepository,
                    groupService = groupService,
                    followingService = followingService,
                    membersService = membersRequestsService,
                    postsRepository = postsRepository,
                    hashtagColor = hashtagColor,
                    leftIconMode = LeftIconMode.NONE,
                    subscriptionStatusManager = subscriptionStatusManager,
                    groupsRepository = groupsRepository
            )
        }
        ViewModelProviders.of(this, factory)[WallActivityVM::class.java]
    }

    /**
     * Assigned only by readArgs(); if the fragment has no arguments it stays uninitialised.
     */
    lateinit var groupKey: String
    private lateinit var adapter: ImmersiveWallPagerAdapter

    override fun onBackPressed(): Boolean {
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        // Back is reported as handled while the adapter scrolls the current page back to its top.
        return adapter.onBack(viewPager.currentItem)
    }

    /**
     * Smooth-scrolls one page forward; ViewPager clamps the index, so a swipe on the last page
     * stays there.
     */
    override fun onSwipeRight() {
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(
                requireView().findViewById<ViewPager>(R.id.viewPager).currentItem + 1,
                true)
    }

    override fun getActionBarSettings(): ActionBarSettings? = ActionBarSettings.createInvisibleBar()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any activity result, whatever its codes, triggers a refresh after a 500 ms delay.
        Handler().postDelayed({ refresh() }, 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate rather than with the view, so the same adapter is reattached when
        // the view is recreated.
        adapter = ImmersiveWallPagerAdapter(
                subscriptionManager,
                { refresh() },
                { nextPage() },
                this
        )

        // Must precede start(): the first viewModel access builds it with groupKey.
        readArgs()
        viewModel.start()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Lets the window draw past the screen bounds for the immersive layout; onResume applies
        // the same flags again.
        activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        return inflater.inflate(R.layout.activity_immersive, container, false)
    }

    override fun onPause() {
        super.onPause()

        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()

        viewModel.resume()
        // Clearing first keeps repeated resumes from stacking duplicate copies of
        // viewPagerListener.
        view?.findViewById<ViewPager?>(R.id.viewPager)?.clearOnPageChangeListeners()
        view?.findViewById<ViewPager?>(R.id.viewPager)?.addOnPageChangeListener(viewPagerListener)

        activity?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps two pages on each side of the current one alive.
        view.findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 2
        view.findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        view.findViewById<DAppCompatImageView>(R.id.close_button).onClick {
            activity?.onBackPressed()
        }

        // Bound to viewLifecycleOwner, so both observers go away with the view; null emissions are
        // ignored.
        viewModel.posts().observe(viewLifecycleOwner, Observer<EndlessList<Post>> {
            if (it != null) onDataArrived(it)
        })

        viewModel.errors().observe(viewLifecycleOwner, Observer<BasicError> {
            if (it != null) showNoGroupDialog()
        })
    }

    override fun getActionBarVisibility(): Int {
        return View.GONE
    }

    override fun getBottomNavBarVisibility(): Int {
        return View.GONE
    }

    override fun getVM(): WallActivityVM {
        return viewModel
    }

    fun refresh() {
        // Passes the current index plus one, for example 4 while the pager shows index 3.
        viewModel.reload(SortType.RECENT, requireView().findViewById<ViewPager>(R.id.viewPager).currentItem + 1)
    }

    fun nextPage() {
        // Only one load-more request can be in flight, and none is sent once the view model
        // reports nothing more to load.
        if (!isLoadingMore && viewModel.canLoadMore()) {
            viewModel.loadMore(hashtagColor)
            isLoadingMore = true
        }
    }

    private fun readArgs() {
        arguments?.run {
            // Throws if the arguments lack the key, including when newInstance was given null.
            groupKey = getString(ARG_GROUP_KEY)!!
        }
    }

    private fun showNoGroupDialog() {
        // Dismissing the dialog navigates up out of this screen.
        DialogHelper.showNoGroupDialog(activity) { findNavController().navigateUp() }
    }

    private fun onDataArrived(data: EndlessList<Post>) {
        // Only Ready lists replace the items, but onRefreshed() runs for every emitted state.
        if (data is EndlessList.Ready) {
            // Result of a load-more: items are replaced and the pager position is left alone.
            if (isLoadingMore) {
                adapter.setItems(data.list)
                isLoadingMore = false
            } else {
                // Id of the post shown before the update, or "0" when the index is past the old
                // list, for example an empty adapter at index 0.
                val oldItemId = if (requireView().findViewById<ViewPager>(R.id.viewPager).currentItem < adapter.items.size) {
                    adapter.items[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem].id
                } else {
                    "0"
                }
                // The posted block runs after this method returns, so it compares against the new
                // list already set below. If index 2 held post "a" and the new list has "b" at
                // index 2, the pager jumps to page 0.
                doAsync {
                    uiThread {
                        // Go back to the first page when the post at the current position has changed
                        if (data.list.size > requireView().findViewById<ViewPager>(R.id.viewPager).currentItem && oldItemId != data.list[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem].id) {
                            requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
                        }
                    }
                }
                adapter.setItems(data.list)
                adapter.notifyItemChanged(oldItemId.toInt(), activity!!)
            }
        }
        adapter.onRefreshed()
    }


    /**
     * Reports an analytics feed view for each selected page, with the post id, the group feed type
     * and groupKey.
     */
    private var viewPagerListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) = Unit

        override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
        ) = Unit

        override fun onPageSelected(position: Int) {
            adapter.getItemAtPosition(position).apply {
                DiscipleApplication.getInstance().analyticsFacade
                        .postFeedView(this.id, FeedType.group, groupKey)
            }
        }
    }

    companion object {
        private const val ARG_GROUP_KEY = "ARG_GROUP_KEY"

        /**
         * Returns the argument bundle, not a fragment; the caller attaches it.
         */
        fun newInstance(groupKey: String?) = Bundle().apply {
            putString(ARG_GROUP_KEY, groupKey)
        }
    }

    init {
        // Injection runs at construction, so the @Inject fields are set before onCreate builds the
        // view model.
        DiscipleApplication.appComponent.inject(this)
    }
}
