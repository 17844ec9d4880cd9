/*
 * Runs a search screen over archive items: each submitted query or text change asks the
 * owned-products service to update and passes the text to the view model, whose results fill a
 * list adapter and show or hide a no-results view. The results observer is registered in
 * onCreateView, but the adapter is only built in onViewCreated; LiveData delivers values only once
 * the view lifecycle is started, which comes after that. The view model is attached in onResume
 * and detached in onPause. Clicking an item either opens the article, runs an access check, or
 * offers a purchase dialog whose dismissal reruns the current query.
 */
package uk.co.valroro.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_search_main.*
import rx.functions.Action1
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.activity.startup.PurchaseActivity
import uk.co.valroro.api.response.OwnedProducts
import uk.co.valroro.api.service.ArchiveSearchService
import uk.co.valroro.api.service.OwnedProductsService
import uk.co.valroro.application.DiscipleApplication
import app.dialogs.BuyArchiveDialog
import uk.co.valroro.dialogs.Dismissable
import app.dialogs.PurchaseDialog
import app.archive.repository.ArchiveRepository
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveViewType
import app.archive.viewmodel.ArchiveAdapter as ArchiveListAdapter
import uk.co.valroro.domain.endlesslist.factory.ViewModelFactory
import uk.co.valroro.domain.search.SearchArchiveFragmentVM
import app.helpers.AppNavigator
import uk.co.valroro.omd.R

class SearchArchiveFragment : BaseSearchFragment() {

    private lateinit var noResults: View

    /**
     * Built on first access by a factory that passes the injected repository. Injection runs in
     * init, so the repository is already set when this runs.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory { SearchArchiveFragmentVM(archiveRepository) })
            .get(SearchArchiveFragmentVM::class.java)
    }

    @Inject
    lateinit var archiveSearchService: ArchiveSearchService

    @Inject
    lateinit var ownedProductsService: OwnedProductsService

    private lateinit var adapter: ArchiveListAdapter

    @Inject
    lateinit var archiveRepository: ArchiveRepository

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_main
    }

    override fun newQuery(query: String?) {
        ownedProductsService.update()
        viewModel.newQuery(query)
    }

    override fun queryTextChanged(text: String?): Boolean {
        ownedProductsService.update()
        viewModel.newQuery(text)
        // Empty text hides the no-results view at once, without waiting for results. Null text
        // leaves the view as it is.
        if (text?.isEmpty() == true) noResults.visibility = View.GONE
        return super.queryTextChanged(text)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result that carries an Intent is examined.
        if (resultCode != Activity.RESULT_OK || data == null) return

        val extras = data.extras
        // A completed purchase turns selection on, overriding the subscription-based value set in
        // onViewCreated.
        if (extras != null && extras.getBoolean(PurchaseActivity.purchaseCompletedExtra)) {
            adapter.selectionEnabled = true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val search = viewModel.currentQuery.value
        // Puts the stored query back into the search view without submitting it (false), so a
        // rebuilt menu keeps the previous search.
        if (search.isNullOrEmpty().not()) {
            searchView?.setQuery(viewModel.currentQuery.value, false)
        }
        searchView?.requestFocus()
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel.searchResults.observe(viewLifecycleOwner, Observer {
            adapter.update(it)
            // The no-results view is shown only when the list is empty and a query is present. For
            // example, query "abc" with 0 items shows it, while an empty query with 0 items hides
            // it.
            if (it.list.size != 0 || viewModel.currentQuery.value.isNullOrEmpty()) {
                noResults.visibility = View.GONE
            } else {
                noResults.visibility = View.VISIBLE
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
        // Each emission replaces the adapter's owned products and redraws every row.
        subscribe(ownedProductsService.asObservable(), Action1 {
            adapter.ownedProducts = it
            adapter.notifyDataSetChanged()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ArchiveListAdapter((activity as BaseActionBarActivity).lifecycleHelper, ::onArchiveItemClicked, R.layout.empty_dummy)
        noResults = no_results

        // Starts from the current subscription state. A later purchase result can enable
        // selection.
        adapter.selectionEnabled = subscriptionStatusManager.hasActiveSubscription()
        adapter.viewType = ArchiveViewType.LIST
        list?.adapter = adapter
    }

    override fun refresh() {
        ownedProductsService.update()
        // With no current query, only the owned-products update runs. Otherwise newQuery runs,
        // which requests another update before querying.
        viewModel.currentQuery.value?.let { newQuery(it) }
    }

    fun onArchiveItemClicked(
        archiveItem: ArchiveItem,
        view: Int,
        ownedProducts: OwnedProducts,
        isSubscribed: Boolean,
        canUse: Boolean
    ) {
        val activity = activity as BaseActionBarActivity
        // Items without a product name go through the activity's subscription check. Named items
        // are checked against owned products, and only an explicit false shows the buy dialog, so
        // a null subscriptionManager lets the article open.
        if (TextUtils.isEmpty(archiveItem.productName)) {
            val blocked = !activity.checkAccess(isSubscribed)
            if (blocked) return
        } else {
            if (subscriptionManager?.canUseArchiveItem(archiveItem, ownedProducts) == false) {
                showBuyArchiveDialog(archiveItem)
                return
            }
        }

        showArticle(archiveItem)
    }

    fun showBuyArchiveDialog(archiveItem: ArchiveItem) {
        val archiveItemModel = uk.co.valroro.model.ArchiveItem.fromCore(archiveItem)

        // Dismissing the dialog calls refresh, so the list picks up products bought through it.
        BuyArchiveDialog.newInstance(archiveItemModel).apply {
            show(activity!!.supportFragmentManager, PurchaseDialog.tag)
            listener = object : Dismissable {
                override fun dismiss() {
                    refresh()
                }
            }
        }
    }

    private fun showArticle(archiveItem: ArchiveItem) {
        // Navigates by the file's id. The !! means an item with no file throws here.
        AppNavigator(activity!!).navigateToArticle(
            archiveItem.file!!.id,
            true,
            archiveItem.name,
            archiveItem.file?.displayUrl
        )
    }
}
