/*
 * Backs the archive screens. attach subscribes to repository, downloader and owned-product streams
 * and republishes each emission through the LiveData fields the UI observes, and detach clears
 * those subscriptions. Loaded item lists are merged with the downloader's local state before
 * posting. The request methods getArchiveFiles, nextPage, getArchiveFolders and getOwnedProducts
 * post nothing themselves, so their effect shows only through what the streams subscribed in
 * attach emit. onArchiveItemClicked routes a tapped item to a purchase dialog, a folder, a link,
 * the music player, the media viewer or an article.
 */
package app.archive.viewmodel

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.activity.base.BaseActionBarActivity
import app.archive.repository.ArchiveRepository
import app.helpers.AppNavigator
import app.helpers.MusicServiceLauncher as MusicServiceManager
import app.helpers.PermissionHelper
import app.list.EndlessList
import app.log2.DebugLog
import app.mediaplayer.tabs.RequestCode
import io.reactivex.disposables.CompositeDisposable
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.response.OwnedProducts
import uk.co.valroro.api.service.OwnedProductsService
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItemType
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbumTrack
import uk.co.valroro.disciple.core.repository.music.model.entity.toMusicAlbum
import uk.co.valroro.domain.archive.ArchiveFolderFragment
import uk.co.valroro.domain.archive.ArchiveItemDownloader

class ArchiveViewModel(
    private val archiveRepository: ArchiveRepository,
    private val archiveItemDownloader: ArchiveItemDownloader,
    private val ownedProductsService: OwnedProductsService,
    private val musicServiceManager: MusicServiceManager,
    private val deepLinkExecutor: DeepLinkExecutor) : ViewModel() {

    var onFolderLoadedLiveData = MutableLiveData<ArchiveItem>()
    var onItemsLoadedLiveData = MutableLiveData<EndlessList<ArchiveItem>>()
    var onOwnedProductsLiveData = MutableLiveData<OwnedProducts>()
    var showArchiveErrorLiveData = MutableLiveData<String>()
    var archiveListErrorLiveData = MutableLiveData<Void>()
    var onItemDownloadedLiveData = MutableLiveData<ArchiveItem>()

    /**
     * Holds the RxJava 2 disposables, while oldBag holds the RxJava 1 subscription from
     * ownedProductsService; both must be cleared in detach.
     */
    var bag = CompositeDisposable()
    private var oldBag = CompositeSubscription()

    fun removeItem(archiveItem: ArchiveItem) {
        archiveItemDownloader.removeItem(archiveItem)
    }

    fun attach() {
        // postValue is used because it may be called from any thread, so emissions need not arrive
        // on the main thread.
        bag.add(archiveRepository.getArchiveItems()
                .map { updateOfflineItems(it) }
                .subscribe { onItemsLoadedLiveData.postValue(it) })
        // The error carries no payload; null is posted only to signal observers.
        bag.add(archiveRepository.getErrors()
                .subscribe { archiveListErrorLiveData.postValue(null) })

        bag.add(archiveItemDownloader.itemStatusObservable
                .subscribe { onItemDownloadedLiveData.postValue(it) })
        oldBag.add(ownedProductsService.asObservable().subscribe { ownedProducts ->
            onOwnedProductsLiveData.postValue(ownedProducts)
        })
    }

    fun detach() {
        // bag is cleared and then replaced with a new container, so a later attach adds to a fresh
        // one.
        bag.clear()
        bag = CompositeDisposable()
        oldBag.clear()
    }

    fun getDownloadedItems() {
        // Replaces the shown list with only the locally stored items, wrapped as a Ready list.
        val items = archiveItemDownloader.loadDownloadedItems()
        onItemsLoadedLiveData.postValue(EndlessList.Ready(items))
    }

    // Copies the download state of locally stored items onto the loaded ones
    private fun updateOfflineItems(items: EndlessList<ArchiveItem>): EndlessList<ArchiveItem> {
        // Keyed by id; if two stored items share an id, toMap keeps the later one.
        val downloadedItemMap = archiveItemDownloader.loadDownloadedItems().map { it.id to it }.toMap()
        // Items are changed in place and the same list object is returned, so the posted list
        // carries the local download flags.
        items.list.forEach {
            if (downloadedItemMap.containsKey(it.id)) {
                val downloadedItem = downloadedItemMap[it.id]!!
                it.downloaded = downloadedItem.downloaded
                it.beingDownloaded = downloadedItem.beingDownloaded
            }
        }
        return items
    }

    fun getArchiveFiles(folderId: String) {
        archiveRepository.getArchiveFiles(folderId, null)
    }

    fun getOwnedProducts() {
        ownedProductsService.update()
    }

    /**
     * Loads every stored item only to test whether the result is empty.
     */
    fun hasOfflineItems() = archiveItemDownloader.loadDownloadedItems().isNotEmpty()

    @SuppressLint("CheckResult")
    fun getTaggedArchiveFolder(archiveTag: String) {
        // This subscription is not added to bag, so detach does not cancel it; the left side of
        // the Either posts the tag as an error.
        archiveRepository.getTaggedArchiveFolder(archiveTag).subscribe { either ->
            either.fold({
                showArchiveErrorLiveData.postValue(archiveTag)
            }, { data ->
                onFolderLoadedLiveData.postValue(data)
            })
        }
    }


    fun nextPage(folderId: String) {
        archiveRepository.getNextPage(folderId)
    }

    fun getArchiveFolders(folderId: String) {
        archiveRepository.getArchiveFolders(folderId)
    }

    @SuppressLint("CheckResult")
    fun getArchiveFolder(folderId: String) {

        archiveRepository.getArchiveFolder(folderId).subscribe { either ->
            either.fold({
                showArchiveErrorLiveData.postValue(folderId)
            }, { data ->
                onFolderLoadedLiveData.postValue(data)
            })
        }
    }

    fun downloadArchiveItem(archiveItem: ArchiveItem) {
        archiveItemDownloader.downloadArchiveItem(archiveItem)
    }

    private fun showFolder(activity: BaseActionBarActivity, item: ArchiveItem, archiveTag: String?) {
        // meta must be non-null for every folder passed here, or the !! throws.
        if(item.meta!!.androidLinkUrl != null) {
            // Links starting with "/" are handled as in-app deep links
            if (item.meta!!.androidLinkUrl!!.startsWith("/")) {
                activity.executeDeepLink(deepLinkExecutor.create(item.meta!!.androidLinkUrl!!, false))
                return
            }

            // The music launcher gets the link next; it returns true when it handled it, which
            // ends handling here.
            if (musicServiceManager.openSpotifyUri(item.meta!!.androidLinkUrl!!)) {
                DebugLog.logEvent("Opening uri")
                return
            }

            // Always the inverse of linksAppearNative.
            val linksUseInAppBrowser = !item.meta!!.linksAppearNative
            val link = item.meta!!.androidLinkUrl!!

            // In this branch linksAppearNative is true, so both the second argument and
            // linksUseInAppBrowser are false.
            if(item.meta!!.linksAppearNative) {
                AppNavigator(activity).navigateToWebView(link, !item.meta!!.linksAppearNative, false, item.meta!!.linksShareable, item.meta!!.linksAppearNative, linksUseInAppBrowser, "")
            } else {
                AppNavigator(activity).openUrlInBrowser(item.meta!!.androidLinkUrl)
            }
        } else {
            // Folders without a link open by id; toLong throws NumberFormatException if the id is
            // not numeric.
            AppNavigator(activity).navigateToArchiveFolder(archiveTag, item.id.toLong())
        }
    }

    fun requestPdfAccess(activity: BaseActionBarActivity) {
        PermissionHelper().requestPermissions(
                activity,
                arrayListOf("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"),
                RequestCode.ACCESS_PDF_REQUEST)
    }

    private fun showMedia(folder: ArchiveItem, item: ArchiveItem, ownedProducts: OwnedProducts, archiveItems: List<ArchiveItem>, activity: BaseActionBarActivity) {
        var position = archiveItems.indexOf(item)
        when(item.fileType) {
            ArchiveItemType.DOCUMENT -> {
                // Documents only trigger the storage permission request here; nothing else is
                // opened in this branch.
                requestPdfAccess(activity)
            }

            ArchiveItemType.AUDIO -> {
                // The queue holds just the tapped item, and playback starts at index 0 of it.
                val queue = listOf(item.toMusicAlbum())
                AppNavigator(activity).startMusicPlayerWithTrack(
                        MusicAlbumTrack(
                                folder.toMusicAlbum(),
                                queue,
                                0),
                        false
                )
            }
            ArchiveItemType.IMAGE, ArchiveItemType.VIDEO -> {
                // The media viewer gets at most 25 items on each side of the selected one
                val from = Math.max(position - 25, 0)
                val to = Math.min(position + 25, archiveItems.size)

                val range = archiveItems.subList(from, to)
                position = range.indexOf(item)
                if (position < 0) {
                    return
                }
                AppNavigator(activity).navigateToMediaView(range.map { mediaItem -> uk.co.valroro.model.ArchiveItem.fromCore(mediaItem) }, ownedProducts, position)
            }
            ArchiveItemType.ARTICLE -> {
                // Articles need a non-null file, or the !! throws.
                AppNavigator(activity).navigateToArticle(item.file!!.id, true, item.name, item.file?.displayUrl)
            }
            else -> {
            }
        }
    }

    /**
     * Checks run in order: the downloads entry, then items with a product name, which skip
     * checkAccess, then the access check, then the type and subscription checks.
     */
    fun onArchiveItemClicked(folder: ArchiveItem, archiveItem: ArchiveItem, archiveItems: List<ArchiveItem>, archiveTag: String?, fragment: ArchiveFolderFragment, activity: BaseActionBarActivity, ownedProducts: OwnedProducts, isSubscribed: Boolean, canUse: Boolean) {

        if(archiveItem.isDownloadArchiveFolder) {
            // The downloads entry opens the folder view with an empty tag, id -1 and true as its
            // third argument.
            AppNavigator(activity).navigateToArchiveFolder("", -1, true)
            return
        }

        // Items with a product name open only when canUse is true, and otherwise show the purchase
        // dialog.
        if(!TextUtils.isEmpty(archiveItem.productName)) {
            if(!canUse) {
                fragment.showBuyArchiveDialog(archiveItem)
            } else {
                showMedia(folder, archiveItem, ownedProducts, archiveItems, activity)
            }
            return
        }

        // If checkAccess returns false, the click is dropped.
        if(!activity.checkAccess(archiveItem.premiumOnly)){
            return
        }

        when(archiveItem.fileType) {
            ArchiveItemType.FOLDER -> {
                // Subscribers open any folder, and non-subscribers still open folders that are not
                // premium-only.
                if(isSubscribed) {
                    showFolder(activity, archiveItem, archiveTag)
                } else {
                    if(archiveItem.premiumOnly) {
                        activity.showNoSubscriptionDialog()
                    } else {
                        showFolder(activity, archiveItem, archiveTag)
                    }
                }
            }
            else -> {
                showMedia(folder, archiveItem, ownedProducts, archiveItems, activity)
            }
        }

    }

    companion object
}
