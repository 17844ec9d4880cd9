/*
 * Drives a hashtag search screen that shows a group list, live hashtag search results and a
 * horizontal strip of followed hashtags. Injected services push data through subscriptions into
 * the two adapters. The view model holds the current query and feeds its search results to the
 * main adapter. onResume attaches the view model, subscribes and requests refreshes, and onPause
 * detaches it. An empty query shows groups and any other text clears them, while tapping a
 * followed tag opens its wall.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import rx.functions.Action1
import app.adapter.HashtagFollowingAdapter
import app.adapter.ItemListAdapter
import uk.co.valroro.adapter.SearchMainAdapter
import uk.co.valroro.api.service.GroupSearchService
import uk.co.valroro.api.service.HashtagFollowingService
import uk.co.valroro.api.service.HashtagSearchService
import uk.co.valroro.api.service.HashtagUnfollowService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.domain.common.viewmodel.ViewModelFactory
import uk.co.valroro.domain.search.SearchHashtagFragmentVM
import app.helpers.AppNavigator
import uk.co.valroro.model.Groups
import uk.co.valroro.model.HashTagFollowingResponse
import uk.co.valroro.model.HashtagSearchItem
import uk.co.valroro.omd.R
import uk.co.valroro.theme.style.currentTheme
import app.mediaplayer.ui.DividerItemDecoration
import uk.co.valroro.ui.common.IKeyboardHandler
import uk.co.valroro.ui.common.INetworkListener

class SearchHashtagFragment : BaseSearchFragment(), INetworkListener, IKeyboardHandler {

    @Inject
    lateinit var groupSearchService: GroupSearchService
    @Inject
    lateinit var hashtagSearchService: HashtagSearchService
    @Inject
    lateinit var hashtagUnfollowService: HashtagUnfollowService
    @Inject
    lateinit var hashtagFollowingService: HashtagFollowingService

    /**
     * Lazy so the factory runs only after init has injected hashtagSearchService; the provider
     * hands back the same view model for this fragment's scope.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory { SearchHashtagFragmentVM(hashtagSearchService) })
                .get(SearchHashtagFragmentVM::class.java)
    }

    private lateinit var followingRecyclerView: RecyclerView
    /**
     * Unfollowing only asks the service; the tag leaves the strip when the unfollow service emits
     * its name.
     */
    private val followingAdapter = HashtagFollowingAdapter(::unfollowTag)

    /**
     * The first callback opens a group's info by its key and the second opens a hashtag's wall by
     * its text; both need an attached activity.
     */
    var adapter = SearchMainAdapter(
            { group ->
                AppNavigator(activity!!).navigateToGroupInfo(group.key, useCloseButton = true)
            },
            { hashtagSearchItem ->
                AppNavigator(activity!!).navigateToGroupWall(hashtagSearchItem.text)
            }
    )

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    /**
     * Runs on every resume; the strip is hidden when the followed list is empty, so it takes no
     * room.
     */
    private fun subscribeServices() {
        subscribe(groupSearchService.asObservable(), Action1<Groups> {
            adapter.setGroups(it)
        })
        subscribe(hashtagFollowingService.asObservable(), Action1<HashTagFollowingResponse> {
            followingAdapter.replaceItems(it.hashtags)
            if (it.hashtags.size > 0) {
                followingRecyclerView.visibility = View.VISIBLE
            } else {
                followingRecyclerView.visibility = View.GONE
            }
        })
        subscribe(hashtagUnfollowService.asObservable(), Action1<String> {
            followingAdapter.removeHashtagByName(it)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_main
    }

    override fun showSearchSuggestionMagnifier(): Boolean {
        return false
    }

    /**
     * A null or empty query refreshes groups so they show; other text clears them, e.g. ""
     * triggers update() but "art" calls setGroups(null).
     */
    override fun newQuery(query: String?) {
        viewModel.newQuery(query)
        if (query.isNullOrEmpty()) {
            groupSearchService.update()
        } else {
            adapter.setGroups(null)
        }
    }

    /**
     * Same branching as newQuery, but it also gives the text to the adapter; text!! throws if null
     * arrives. Returning true marks the change as handled.
     */
    override fun queryTextChanged(text: String?): Boolean {
        viewModel.newQuery(text)
        adapter.setQuery(text!!)
        if (text.isEmpty()) {
            groupSearchService.update()
        } else {
            adapter.setGroups(null)
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // A threshold of 0 lets suggestions appear with nothing typed; a stored non-empty query is
        // put back into the rebuilt view without submitting it.
        searchView?.let { searchView ->
            findSearchViewTextView(searchView).threshold = 0
            viewModel.currentQuery.value?.let { query ->
                if (query.isNotEmpty()) {
                    searchView.setQuery(viewModel.currentQuery.value, false)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.searchResults.observe(viewLifecycleOwner, { response ->
            // handle the case the query has been removed (in case data will come asynchronously)
            if (viewModel.currentQuery.value == null) {
                adapter.setSearchResponse(null)
            } else {
                adapter.setSearchResponse(response)
            }
        })
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        viewModel.detach()
    }

    override fun onResume() {
        super.onResume()
        viewModel.attach()
        subscribeServices()
        // With no query yet, groups are loaded and an empty query is started; followed hashtags
        // refresh on every resume.
        if (viewModel.currentQuery.value.isNullOrEmpty()) {
            groupSearchService.update()
            viewModel.newQuery("")
        }
        hashtagFollowingService.update()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView!!.addItemDecoration(DividerItemDecoration(1,
                currentTheme.getDrawable("search_suggestions_list_divider"),
                drawTop = true))
        recyclerView!!.adapter = adapter
        // Found through the activity's view hierarchy; visibility follows the current item count
        // until the following service emits.
        followingRecyclerView = activity!!.findViewById(R.id.followingRecycler)
        followingAdapter.setListener(object : ItemListAdapter.ItemClickListener<HashtagSearchItem> {
            override fun onItemClicked(item: HashtagSearchItem) {
                showTag(item)
            }
        })
        followingRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        followingRecyclerView.adapter = followingAdapter
        followingRecyclerView.visibility = if (followingAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    private fun showTag(hashtagSearchItem: HashtagSearchItem) {
        AppNavigator(activity!!).navigateToGroupWall(hashtagSearchItem.text)
    }

    private fun unfollowTag(hashtagSearchItem: HashtagSearchItem) {
        hashtagUnfollowService.update(hashtagSearchItem.text)
    }
}
