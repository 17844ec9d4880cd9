/*
 * Shows one archive folder as a grid or list and lets the user open, download, buy, filter or
 * remove its items. Arguments from newArguments pick a folder by id or by tag, or mark the
 * offline-downloads folder, and onCreate asks the view model for that folder. The view model
 * answers through LiveData observed in onViewCreated. A loaded folder goes to onFolderLoaded,
 * which sets the layout and header and then calls refresh to fetch the items. Item clicks go to
 * onArchiveItemClicked. A downloaded document is stored in folder so that the storage-permission
 * callback can open it as a PDF.
 */
package uk.co.valroro.domain.archive

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.ButterKnife
import common.view.click.onSafeClick
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_archive_items.*
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.activity.startup.PurchaseActivity
import uk.co.valroro.api.response.OwnedProducts
import uk.co.valroro.api.response.StartupResponse
import uk.co.valroro.api.service.OwnedProductsService
import uk.co.valroro.application.DiscipleApplication
import app.data.PurchaseEventTracker
import uk.co.valroro.dialogs.BaseDialogFragment
import app.dialogs.BuyArchiveDialog
import uk.co.valroro.dialogs.Dismissable
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import app.list.EndlessList
import app.archive.repository.ArchiveRepository
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItemType
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveViewType
import uk.co.valroro.domain.endlesslist.viewmodel.ViewModelFactory
import uk.co.valroro.fragment.BaseRecyclerFragment2
import uk.co.valroro.fragment.IOnStartupUpdated
import app.archive.viewmodel.ArchiveAdapter as ArchiveListAdapter
import app.archive.viewmodel.ArchiveViewModel
import app.helpers.MusicServiceLauncher as MusicServiceManager
import app.helpers.PermissionHelper
import app.helpers.UriResolveTask
import app.image.GlideImageDisplayer
import app.image.ImageScaleType
import app.log2.DebugLog
import uk.co.valroro.navigation.getBackStackEntryCount
import app.net.NetworkChecker
import uk.co.valroro.omd.R
import uk.co.valroro.ui.ArchiveDividerItemDecoration
import app.mediaplayer.tabs.ActionBarSettings
import uk.co.valroro.ui.common.LeftIconMode
import app.mediaplayer.tabs.RequestCode
import app.mediaplayer.tabs.SearchFilter

/**
 * Also receives startup updates and redraws the adapter, since item rendering depends on startup
 * data.
 */
class ArchiveFolderFragment : BaseRecyclerFragment2(), IOnStartupUpdated {

    /**
     * Current filter from the photo, video and live buttons, or null for all. Applied only when a
     * Ready list arrives, so each filter click is followed by refresh.
     */
    private var filterType: ArchiveItemType? = null
    /**
     * Item whose PDF is waiting to be opened, or the item last opened with action 1. It is read
     * once storage permission has been granted.
     */
    private var folder: ArchiveItem? = null

    private lateinit var musicServiceManager: MusicServiceManager

    private val handler = Handler()

    @Inject
    lateinit var ownedProductsService: OwnedProductsService

    @Inject
    lateinit var archiveRepository: ArchiveRepository

    @Inject
    lateinit var archiveItemDownloader: ArchiveItemDownloader

    @Inject
    lateinit var deepLinkExecutor: DeepLinkExecutor

    /**
     * Only the root folder gets the synthetic downloads entry appended to its list.
     */
    private var isRoot: Boolean = false

    private var archiveTag: String? = null

    private var isOfflineFolder = false

    private var allContent = false

    /**
     * Starts as the argument id (-1 when the folder is chosen by tag) and is replaced by the
     * loaded folder's id. Paging and refresh always use this value.
     */
    private var folderId: Long = 0

    /**
     * Folder currently on screen. Null until the view model delivers it, or set at once to the
     * synthetic downloads item for the offline folder.
     */
    private var selectedItem: ArchiveItem? = null

    /**
     * Created on first access, which happens in onCreate after injection and after
     * musicServiceManager is assigned. Reading it earlier would fail on an uninitialized lateinit
     * property.
     */
    private val viewModel: ArchiveViewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            ArchiveViewModel(archiveRepository, archiveItemDownloader, ownedProductsService, musicServiceManager, deepLinkExecutor)
        }).get(ArchiveViewModel::class.java)
    }

    private val adapter: ArchiveListAdapter by lazy {
        // Needs the host activity to be a BaseActionBarActivity. Clicks are routed back into
        // onArchiveItemClicked.
        ArchiveListAdapter((activity as BaseActionBarActivity).lifecycleHelper, this@ArchiveFolderFragment::onArchiveItemClicked)
    }

    @SuppressLint("StaticFieldLeak")
    fun handleDocPermissionSuccessResult() {
        folder?.let { item ->
            if (item.redirectedUrl != null) {
                archiveItemDownloader.openPdf(item)
            } else {
                folder?.file?.fileUrl?.let {
                    object : UriResolveTask(activity!!, it) {
                        override fun onPostExecute(url: String) {
                            item.redirectedUrl = url
                            archiveItemDownloader.openPdf(item)
                        }
                    }.execute()
                }
            }

        }
    }

    /**
     * Applies the loaded folder to the screen, then calls refresh. The header and layout are
     * therefore in place before any items arrive.
     */
    private fun onFolderLoaded() {
        selectedItem?.let { item ->
            folderId = item.id.toLong()
            adapter.viewType = item.viewType

            if (item.viewType == ArchiveViewType.ARTICLE_LIST) {
                // Adds a divider between rows for article lists only.
                recyclerView!!.addItemDecoration(ArchiveDividerItemDecoration(activity!!, DividerItemDecoration.VERTICAL, android.R.attr.listDivider, false))
            }

            // Column count: 2 for a folder-typed item and 4 otherwise. A gallery without nested
            // folders is forced to 4, and list or article list views use 1. For example, a gallery
            // of type FOLDER with nested folders keeps 2, while the same gallery without nested
            // folders gets 4.
            var spanCount = if (selectedItem?.fileType === ArchiveItemType.FOLDER) 2 else 4

            if (selectedItem?.viewType === ArchiveViewType.GALLERY) {
                val galleryItem = selectedItem
                if (galleryItem == null || !galleryItem.hasNestedFolders) {
                    spanCount = 4
                }
            }
            if (selectedItem?.viewType === ArchiveViewType.LIST) {
                spanCount = 1
            }
            if (selectedItem?.viewType === ArchiveViewType.ARTICLE_LIST) {
                spanCount = 1
            }
            // Assumes the recycler's layout manager is a GridLayoutManager, so one manager serves
            // every view type just by changing its span count.
            val layoutManager = recyclerView!!.layoutManager as GridLayoutManager
            layoutManager.spanCount = spanCount

            if (item.meta?.secondaryImage != null) {
                val imageVersions = selectedItem!!.meta?.secondaryImage?.imageFromApi?.versions
                GlideImageDisplayer.displayWallImageFixedSize(imageVersions,
                        secondary_image,
                        ImageScaleType.PLAIN,
                        resources.getDimension(R.dimen.archive_folder_header_image_height_limit))
            }

            // Filters are only offered for plain galleries without nested folders
            val current = selectedItem
            if (current?.viewType === ArchiveViewType.LIST || current?.viewType === ArchiveViewType.ARTICLE_LIST || current != null && current.hasNestedFolders) {
                filters_layout?.visibility = View.GONE
            } else {
                filters_layout?.visibility = View.VISIBLE
            }

            article_title?.text = selectedItem?.name
            description!!.text = selectedItem?.meta?.description
            // An empty description hides the field. Nothing makes it visible again in this class.
            if (TextUtils.isEmpty(selectedItem?.meta?.description)) description!!.visibility = View.GONE

            refresh()
        }
    }

    /**
     * Pressing OK backs out of the fragment, since a folder that failed to load has nothing to
     * show.
     */
    private fun showArchiveErrorDialog() {
        val dialog = AlertDialog.Builder(activity!!)
        dialog.setTitle(getString(R.string.music_archive_error_title))
        dialog.setMessage(R.string.music_archive_error_message)
        dialog.setPositiveButton(R.string.ok_button) { _, _ ->
            activity?.onBackPressed()
        }
        dialog.show()
    }

    override fun getActionBarSettings(): ActionBarSettings? {

        // The offline folder turns off search, and any other folder searches the archive.
        val searchFilter = if (this.isOfflineFolder)
            SearchFilter.NONE
        else
            SearchFilter.ARCHIVE

        // The back icon appears only when the activity's back stack has entries.
        val mode = if (getChildFragmentCount() == 0) {
            LeftIconMode.NONE
        } else LeftIconMode.BACK

        return ActionBarSettings.create(mode, searchFilter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val baseActivity = activity as BaseActionBarActivity
        if (resultCode == Activity.RESULT_OK) {
            // A successful result without extras throws at this point.
            val extras = data?.extras ?: throw NullPointerException()
            if (extras.getBoolean(PurchaseActivity.purchaseCompletedExtra)) {
                // A finished purchase enables item selection at once, without waiting for the
                // subscription status to refresh.
                adapter.selectionEnabled = true
            }
            // Only the low 16 bits are kept before comparing with the request-code ordinal, so any
            // higher bits on the code are ignored.
            if ((requestCode and 0xFFFF) == RequestCode.SUBSCRIPTION_PAGE_REQUEST.ordinal) {
                // Posted to the main thread, so the purchase is logged after the current result
                // handling has finished. Only the first SKU from the latest configuration is
                // logged.
                handler.post {
                    val helper = baseActivity.lifecycleHelper
                    val latestConfiguration = configurationService.latestConfiguration
                    val list = helper.listAllSkus(latestConfiguration)

                    if (!list.isEmpty()) {
                        val tracker = PurchaseEventTracker()
                        tracker.logPurchase(list[0])
                        tracker.logEventWithEmail(PurchaseEventTracker.BEGIN_SUBSCRIPTION_EVENT)
                        tracker.logActivation()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before viewModel is first used below.
        DiscipleApplication.getComponent().inject(this)

        musicServiceManager = MusicServiceManager(activity!!);

        val args = arguments ?: throw NullPointerException()
        // -1 means no id was given. In that case the folder is looked up by tag, unless this is
        // the offline folder.
        folderId = args.getLong(folderIdArgKey, -1L)

        archiveTag = arguments!!.getString(archiveTagArgKey)
        allContent = arguments!!.getBoolean(allContentArgKey, false)
        isOfflineFolder = arguments!!.getBoolean(offlineFolderArgKey, false)
        isRoot = arguments!!.getBoolean(rootFolderArgKey, false)

        if (folderId > -1) {
            viewModel.getArchiveFolder(folderId.toString())
        } else if (!isOfflineFolder) {
            // A non-offline folder without an id must have a tag, otherwise this throws. The
            // offline folder loads nothing here and is set up in onViewCreated.
            viewModel.getTaggedArchiveFolder(this.archiveTag ?: throw NullPointerException())
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with attach in onResume, so the view model is attached only while the fragment is
        // in the foreground.
        viewModel.detach()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        var allGranted = true
        for (result in grantResults) {
            // Any result other than 0, which is PERMISSION_GRANTED, counts as a denial.
            if (result != 0) {
                allGranted = false
                break
            }
        }
        if (allGranted) {
            DebugLog.logEvent("Permissions enabled...")
            val permissionHelper = PermissionHelper()
            val activity = activity ?: throw NullPointerException()
            permissionHelper.onRequestPermissionsResult(null, activity, requestCode, permissions, grantResults)
            // Only the PDF request goes on to open the pending document stored in folder.
            if (requestCode == RequestCode.ACCESS_PDF_REQUEST.ordinal) {
                DebugLog.logEvent("Handle document permissions...")
                handleDocPermissionSuccessResult()
            }
        } else {
            val activity = activity ?: throw NullPointerException()
            // Returns without a message when neither storage permission would show a rationale.
            // Otherwise a short explanation toast is shown.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return
            }
            Toast.makeText(activity, R.string.pdf_permission_request_explanation, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.attach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: throw NullPointerException()
        ButterKnife.bind(activity)

        ViewCompat.requestApplyInsets(archive_coordinator)

        recyclerView!!.adapter = adapter
        // Filters start hidden and set to all. onFolderLoaded decides whether they are shown.
        filters_layout?.visibility = View.GONE
        updateFilterButtons(archive_filter_all, null)
        // Items can be selected only by subscribers, or after a purchase completes in
        // onActivityResult.
        adapter.selectionEnabled = subscriptionStatusManager.isSubscribed

        archive_filter_all?.onSafeClick {
            updateFilterButtons(archive_filter_all, null)
            refresh()
        }

        archive_filter_photo.onSafeClick {
            updateFilterButtons(archive_filter_photo, ArchiveItemType.IMAGE)
            refresh()
        }

        archive_filter_video.onSafeClick {
            updateFilterButtons(archive_filter_video, ArchiveItemType.VIDEO)
            refresh()
        }

        archive_filter_live.onSafeClick {
            updateFilterButtons(archive_filter_live, ArchiveItemType.LIVE_STREAM)
            refresh()
        }

        collapsing_toolbar?.setExpandedTitleColor(Color.TRANSPARENT)
        collapsing_toolbar?.setCollapsedTitleTextColor(Color.BLACK)

        val account = accountRepository.getCachedAccount() ?: throw NullPointerException()
        // Download records are kept per account, so a cached account is required and its absence
        // throws.
        archiveItemDownloader.initSharedPreferences(account.id)

        // Every folder delivery replaces selectedItem and rebuilds the header and layout.
        viewModel.onFolderLoadedLiveData.observe(viewLifecycleOwner, Observer<ArchiveItem> { item ->
            selectedItem = item
            onFolderLoaded()
        })

        viewModel.showArchiveErrorLiveData.observe(viewLifecycleOwner, Observer<String> {
            showArchiveErrorDialog()
        })

        // A list error only stops the loading indicator; the adapter keeps its current items.
        viewModel.archiveListErrorLiveData.observe(viewLifecycleOwner, Observer<Void> {
            setLoadingEnabled(false)
        })

        viewModel.onItemsLoadedLiveData.observe(viewLifecycleOwner, Observer<EndlessList<ArchiveItem>> { state ->
            state?.let {
                when (it) {
                    is EndlessList.Ready -> {
                        // Copies the list so the extra entry and the filtering do not change the
                        // list held by the view model.
                        val list: MutableList<ArchiveItem> = ArrayList(it.list)
                        // The downloads entry is added at the root only when offline items exist
                        // and the tag is not "articles".
                        if (isRoot && viewModel.hasOfflineItems() && archiveTag != "articles") {
                            list.add(ArchiveItem.getDownloadArchiveItem());
                        }
                        filterType?.let {
                            val filtered: MutableList<ArchiveItem> = ArrayList()
                            // Matching uses reference equality on the enum, so only entries with
                            // exactly the chosen type remain.
                            list.forEach { entry ->
                                if (entry.fileType === filterType) filtered.add(entry)

                            }
                            adapter.update(EndlessList.Ready(filtered))
                        } ?: adapter.update(EndlessList.Ready(list))

                    }
                    else -> {
                        // Non-ready states, such as loading or paging, go to the adapter
                        // unchanged.
                        adapter.update(it)
                    }
                }
            }
            // Runs for every state, including non-ready ones.
            setLoadingEnabled(false)
        })

        viewModel.onOwnedProductsLiveData.observe(viewLifecycleOwner, Observer { products ->
            products?.let {
                adapter.ownedProducts = products
                adapter.notifyDataSetChanged()
            }
        })

        viewModel.showArchiveErrorLiveData.observe(viewLifecycleOwner, Observer<String> {

        })

        viewModel.onItemDownloadedLiveData.observe(viewLifecycleOwner, Observer<ArchiveItem> { item ->
            if (item.fileType === ArchiveItemType.DOCUMENT) {
                this@ArchiveFolderFragment.folder = item;
                // A downloaded document is kept in folder and storage access is requested. The
                // permission callback then opens it through handleDocPermissionSuccessResult.
                viewModel.requestPdfAccess(this@ArchiveFolderFragment.activity as BaseActionBarActivity)
            }
            // Download flags are copied onto the adapter's own instance, if it is listed, so that
            // only that row is redrawn.
            val listedItem = adapter.getItemById(item.id)
            listedItem?.let {
                listedItem.beingDownloaded = item.beingDownloaded;
                listedItem.downloaded = item.downloaded;
                adapter.updateItem(listedItem)
            }

        })

        if (isOfflineFolder) {
            // The offline folder needs no network lookup: the synthetic downloads item is used as
            // the folder straight away.
            selectedItem = ArchiveItem.getDownloadArchiveItem();
            onFolderLoaded()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_archive_items;
    }

    override fun nextPage() {
        // Skips the request while a page is already loading or a refresh is in progress, so the
        // same page is not asked for twice.
        if (!adapter.isLoadingNextPage() && !refreshFlag) {
            viewModel.nextPage(folderId.toString())
        }
    }

    /**
     * Refreshes owned products as well as items. Items come from local downloads, subfolders or
     * files, depending on the current folder.
     */
    override fun refresh() {
        viewModel.getOwnedProducts()
        if (selectedItem != null && selectedItem!!.isDownloadArchiveFolder) {
            viewModel.getDownloadedItems()
        } else if (selectedItem != null && selectedItem!!.hasNestedFolders) {
            viewModel.getArchiveFolders(folderId.toString())
        } else {
            viewModel.getArchiveFiles(folderId.toString())
        }
    }

    // Action 1 opens the item, 2 downloads it, 3 offers to remove it from offline storage
    private fun onArchiveItemClicked(archiveItem: ArchiveItem, view: Int, ownedProducts: OwnedProducts, isSubscribed: Boolean, canUse: Boolean) {
        val baseActivity = activity as BaseActionBarActivity
        // Opening needs the current folder for context. Before that folder loads, a click only
        // records the item.
        if (view == 1) {
            folder = archiveItem
            selectedItem?.let {
                viewModel.onArchiveItemClicked(it, archiveItem, adapter.getCurrentItems(), archiveTag, this, baseActivity, ownedProducts, isSubscribed, canUse)
            }
        } else if (view == 2) {
            val currentActivity = activity ?: throw NullPointerException()
            // Without a network a snackbar is shown, but the download request is still passed to
            // the view model.
            if (!NetworkChecker.isAnyNetworkConnected(currentActivity)) {
                baseActivity.snackbarHelper?.showNoNetworkError()
            }
            viewModel.downloadArchiveItem(archiveItem)
        } else if (view == 3 && isOfflineFolder) {
            val currentActivity = activity ?: throw NullPointerException()
            val alertDialog = AlertDialog.Builder(currentActivity).create()
            alertDialog.setTitle(archiveItem.name)
            alertDialog.setMessage("Delete item from offline?")
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok", DialogInterface.OnClickListener { dialog, which ->
                viewModel.removeItem(archiveItem)
                viewModel.getDownloadedItems()
            })
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "cancel", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })
            alertDialog.show()
        }
    }

    fun showBuyArchiveDialog(archiveItem: ArchiveItem) {
        // The dialog takes the app-level model, so the core item is converted first. Dismissing
        // the dialog calls refresh, which picks up any purchase made.
        val item = uk.co.valroro.model.ArchiveItem.fromCore(archiveItem)
        val dialog = BuyArchiveDialog.newInstance(item)
        val activity = activity ?: throw NullPointerException()
        dialog.show(activity.supportFragmentManager, BaseDialogFragment.TAG)
        dialog.listener = (object : Dismissable {
            override fun dismiss() {
                refresh()
            }
        })
    }

    private fun updateFilterButtons(button: TextView, filterType: ArchiveItemType?) {
        // Deselects each child of the filter row, then selects the pressed button and records its
        // type. Indexes run from 0 to childCount; the last index returns no child and is skipped
        // by the null-safe call.
        val childCount = filters_layout.childCount
        if (childCount >= 0) {
            var index = 0
            while (true) {
                val childAt = filters_layout.getChildAt(index)
                childAt?.setSelected(false)
                if (index == childCount) {
                    break;
                }
                index++;
            }
        }
        this.filterType = filterType
        button.setSelected(true)
    }

    override fun onStartupUpdated(startupResponse: StartupResponse) {
        adapter.notifyDataSetChanged();
    }

    fun getChildFragmentCount(): Int {
        // Returns 0 when the fragment is not attached.
        return activity?.getBackStackEntryCount() ?: 0
    }

    companion object {

        private val archiveTagArgKey = "ARG_ARCHIVE_TAG"
        private val folderIdArgKey = "ARG_ARCHIVE_FOLDER_ID";
        private val allContentArgKey = "ALL_CONTENT"
        private val offlineFolderArgKey = "IS_OFFLINE_FOLDER"
        private val rootFolderArgKey = "IS_ROOT_FOLDER"

        init {
            // Runs once when the companion object is first loaded, before any vector icons in the
            // layout are inflated.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Use -1 as folderId to select the folder by archiveTag. The all-content flag is not
         * written, so it reads as false in onCreate.
         */
        fun newArguments(archiveTag: String?, folderId: Long, isOfflineFolder: Boolean = false, isRoot: Boolean = false): Bundle {
            return Bundle().apply {
                putLong(folderIdArgKey, folderId)
                archiveTag?.let { putString(archiveTagArgKey, it) }
                putBoolean(offlineFolderArgKey, isOfflineFolder)
                putBoolean(rootFolderArgKey, isRoot)
            }
        }
    }
}
