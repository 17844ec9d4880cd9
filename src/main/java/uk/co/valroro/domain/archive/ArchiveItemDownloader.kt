/*
 * Keeps a saved list of archive items and their download state. Audio and document files go to the
 * system DownloadManager, and image URLs are loaded through Glide. Each item's downloaded and
 * beingDownloaded flags are saved as a JSON list in per-user SharedPreferences.
 * downloadArchiveItem does this work on an IO thread and emits the item on itemStatusObservable.
 * The receiver registered in init then updates the item when DownloadManager reports the download
 * finished, finding it through redirectedLookup. initSharedPreferences must run before anything
 * reads or writes the saved list, because sharedPreferences is lateinit.
 */
package uk.co.valroro.domain.archive

import android.annotation.SuppressLint
import android.app.Application
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Environment

import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.google.gson.Gson

import com.google.common.io.ByteStreams

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import uk.co.valroro.activity.NoPdfViewerActivity
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItemType
import uk.co.valroro.disciple.core.repository.archive.model.getAllImages

import app.log2.DebugLog
import app.net.NetworkChecker
import app.net.RedirectResolver as RedirectHeadRequest

class ArchiveItemDownloader(val application: Application) {
    val PDF_MIME_TYPE = "application/pdf"

    lateinit var sharedPreferences: SharedPreferences
    val KEY_DOWNLOADED = "DOWNLOAD"

    /**
     * Emits on the main thread, from downloadArchiveItem's subscriber and from the receiver.
     * Subscribers only see items emitted after they subscribe.
     */
    val itemStatusObservable = PublishSubject.create<ArchiveItem>()
    /**
     * Keyed by the exact URL string given to DownloadManager, after redirect resolution. The
     * completion broadcast reports that same string as COLUMN_URI, which is how the receiver finds
     * the item.
     */
    private val redirectedLookup = HashMap<String, ArchiveItem>()

    init {
        // Registered once per instance. ACTION_DOWNLOAD_COMPLETE is sent for both successful and
        // failed downloads, so the status is read from the query.
        val downloadCompleteIntentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        application.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                DebugLog.tagCount(action)
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                    val query = DownloadManager.Query()
                    // The -1 default means the broadcast carried no id, and the filter is then
                    // skipped.
                    val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                    if (id != -1L) query.setFilterById(id)
                    val c = getDownloadManager(context).query(query)
                    // The query is filtered by the id of the download that just finished, so the
                    // first row holds its status and URI; a broadcast without an id reads the
                    // first row listed.
                    if (c.moveToFirst()) {
                        val columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        val downloadUriIndex = c.getColumnIndex(DownloadManager.COLUMN_URI)
                        val status = c.getInt(columnIndex)
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            val url = c.getString(downloadUriIndex)
                            // Downloads not queued by this instance, or whose URI differs from the
                            // stored key, find no item and are ignored.
                            val item = redirectedLookup.get(url)
                            if (item != null) {
                                item.downloaded = true
                                item.beingDownloaded = false
                                downloadItemToShared(item)
                                itemStatusObservable.onNext(item)
                            }
                        }
                        if (DownloadManager.STATUS_FAILED == status) {
                            // Deletes any partial file at COLUMN_LOCAL_URI, then resets and saves
                            // the item so that it can be queued again.
                            val uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                            if (uriString != null) {
                                val url = Uri.parse(uriString)
                                val path = url.path
                                val file = File(path)
                                file.delete() //cleanup crap
                            }
                            val url = c.getString(downloadUriIndex)
                            val item = redirectedLookup[url]
                            if (item != null) {
                                item.downloaded = false
                                item.beingDownloaded = false
                                downloadItemToShared(item)
                                itemStatusObservable.onNext(item)
                            }

                        }
                    }
                }
            }
        }, downloadCompleteIntentFilter)
    }

    // returns true when no image was fetched or the last fetched image came back empty
    private fun downloadImages(item: ArchiveItem): Boolean {
        // Starts at true, so an item with no image URLs returns true.
        var downloadResult = true
        val downloadMap = ArrayList<String>()
        val images = item.getAllImages()
        images.forEach {
            // Collects the base URL of every version of every image.
            val urls = it.getVersions().getVersions().values.map { version -> version.getBaseUrl() }
            downloadMap.addAll(urls)
        }

        downloadMap.forEach {
            // submit().get() blocks until Glide has loaded the bitmap, so this must run off the
            // main thread. A failed load throws from get(), which leaves the Callable in
            // downloadArchiveItem and reaches its onErrorReturn.
            val futureTarget = Glide.with(application).asBitmap().load(it).diskCacheStrategy(DiskCacheStrategy.ALL).submit()
            val cachedFile = futureTarget.get()
            downloadResult = cachedFile == null
        }
        return downloadResult
    }

    /**
     * Scans every successful download and returns the local URI of the first one whose authority
     * and path match uriStr's. Scheme and query are ignored. A null uriStr or no match gives null.
     */
    private fun checkIfDownloaded(uriStr: String?): Uri? {
        if (uriStr == null) return null

        val filterUri = stripQueryParams(uriStr)
        val query = DownloadManager.Query()
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
        val c = getDownloadManager(application).query(query)
        while (c.moveToNext()) {
            val columnIndex = c.getColumnIndex(DownloadManager.COLUMN_URI)
            val itUri = c.getString(columnIndex)
            if (filterUri == stripQueryParams(itUri)) {
                val localUriStr = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                return Uri.parse(localUriStr)
            }
        }
        return null
    }

    private fun stripQueryParams(uriStr: String): String {
        val uri = Uri.parse(uriStr)
        // Example: authority "h", path "/f.pdf" and query "?t=1" give "h/f.pdf".
        return uri.authority + uri.path
    }

    private fun downloadAudio(item: ArchiveItem): Boolean {
        if (item.getFileUrl() != null && item.fileType == ArchiveItemType.AUDIO) {
            val downloadManager = getDownloadManager(application)
            // The redirect is resolved before queueing so that the redirectedLookup key matches
            // what the broadcast reports. On IllegalArgumentException, which URI.create throws for
            // a malformed string, the raw URL is used instead.
            val redirectedUrl = try { RedirectHeadRequest().resolveRedirect(application, URI.create(item.getFileUrl())).toString() } catch (e: IllegalArgumentException) { item.getFileUrl()!! }
            val request = DownloadManager.Request(Uri.parse(redirectedUrl))
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setTitle(item.name)
            request.setVisibleInDownloadsUi(true)
            // The file is saved under the app-specific external files directory, in that
            // subfolder, using the item's audio file name.
            request.setDestinationInExternalFilesDir(application, "TrackDownloads4", item.getAudioDownloadFileName())
            downloadManager.enqueue(request)
            redirectedLookup[redirectedUrl] = item
            return true
        }
        return false
    }

    private fun downloadDocument(item: ArchiveItem): Boolean {
        if (item.getFileUrl() != null && item.fileType == ArchiveItemType.DOCUMENT) {
            val downloadManager = getDownloadManager(application)
            item.getFileUrl()?.let {
                val redirectedUrl = try { RedirectHeadRequest().resolveRedirect(application, URI.create(it)).toString() } catch (e: IllegalArgumentException) { it }
                // Kept on the item because startApp passes it to checkIfDownloaded to find the
                // finished file later.
                item.redirectedUrl = redirectedUrl
                val request = DownloadManager.Request(Uri.parse(redirectedUrl))
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setTitle(item.name + ".pdf")
                request.setVisibleInDownloadsUi(true)
                // No destination is set, so DownloadManager chooses the storage location.
                request.setMimeType(PDF_MIME_TYPE)
                downloadManager.enqueue(request)
                redirectedLookup[redirectedUrl] = item
            }
            return true
        }
        return false
    }

    private fun downloadItemToShared(item: ArchiveItem) {
        // Items that are not downloadable are never written to the saved list.
        if (!item.downloadable) return

        val archiveItems = loadDownloadedItems()
        // Matches by id. A match is replaced in place so the order is kept; otherwise the item is
        // appended.
        val oldItem = archiveItems.firstOrNull { it.id == item.id }
        val newList = if (oldItem != null) {
            archiveItems.map {
                if (it.id == item.id) {
                    item
                } else {
                    it
                }
            }
        }
        else {
            //must be new item
            val appended = ArrayList(archiveItems)
            appended.add(item)
            appended
        }

        val serialize = Gson().toJson(newList)
        // commit() writes synchronously. The caller therefore waits for the disk write, whether on
        // the IO thread or in the receiver.
        sharedPreferences.edit().putString(KEY_DOWNLOADED, serialize).commit()
    }

    @SuppressLint("CheckResult")
    fun downloadArchiveItem(archiveItem: ArchiveItem) {
        // With no network, the item is emitted unchanged and nothing is queued.
        if (!NetworkChecker.isAnyNetworkConnected(application)) {
            itemStatusObservable.onNext(archiveItem)
            return
        }
        Observable.fromCallable(Callable {
            archiveItem.downloaded = false

            archiveItem.beingDownloaded = true
            // Saved as in progress before any network work, so reading the saved list during the
            // download shows it as being downloaded.
            downloadItemToShared(archiveItem)

            downloadImages(archiveItem)

            val downloadAudio = downloadAudio(archiveItem)
            val downloadDocument = downloadDocument(archiveItem)

            // Both methods run. Each checks fileType, so at most one can return true. Example: an
            // item with no file URL gets false from both and ends with downloaded=true. An audio
            // item ends with beingDownloaded=true until the receiver updates it.
            val somethingBeingDownloaded = downloadAudio || downloadDocument

            archiveItem.downloaded = !somethingBeingDownloaded
            archiveItem.beingDownloaded = somethingBeingDownloaded

            //quick save
            downloadItemToShared(archiveItem)
            true
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(Function<Throwable, Boolean> {
                    archiveItem.beingDownloaded = false
                    archiveItem.downloaded = false

                    downloadItemToShared(archiveItem)

                    false
                })
                .subscribe { _ ->
                    itemStatusObservable.onNext(archiveItem)
                }
    }

    fun initSharedPreferences(userId: String) {
        // The name joins the package name, fixed text and userId, so each user has a separate
        // list. Calling this again switches to another user's list.
        sharedPreferences = application.getSharedPreferences("${application.packageName}archive_shared$userId", Context.MODE_PRIVATE)
    }

    fun loadDownloadedItems(): List<ArchiveItem> {
        // "[]" is used when nothing is saved yet, so the result is an empty list.
        val downloadDefault = "[]"
        val downloaded = sharedPreferences.getString(KEY_DOWNLOADED, downloadDefault)
        // ArchiveItemListType supplies the generic List<ArchiveItem> type that Gson needs to build
        // the list.
        return Gson().fromJson<Any>(downloaded, ArchiveItemListType().getType()) as List<ArchiveItem>
    }

    @SuppressLint("CheckResult")
    fun openPdf(archiveItem: ArchiveItem) {
        // startApp runs on the calling thread, including a DownloadManager query and a file copy.
        val app = startApp(archiveItem)
        if (!app) {

            // The document is queued on the IO thread, and the result is only logged. When the
            // download completes, the receiver only updates the item; a later openPdf call opens
            // the file.
            Observable.fromCallable(Callable {
                downloadDocument(archiveItem)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DownloadLogConsumer.instance)
        }
    }

    fun startApp(archiveItem: ArchiveItem): Boolean {
        var pickerIntent: Intent?
        // Create the intent with data and type
        var somethingOpened = false
        // If redirectedUrl was never set, this is null and the method returns false.
        val contentUri = checkIfDownloaded(archiveItem.redirectedUrl)
        if (contentUri != null) {
            // copyFile returns null on failure; nothing is opened then, and true keeps openPdf
            // from queueing the document again.
            val pdfContentUri = copyFile(application, contentUri, archiveItem.name + ".pdf") ?: return true

            pickerIntent = Intent(Intent.ACTION_VIEW)
            var pdfPath = pdfContentUri.toString()
            if (pdfPath.startsWith("file://")) pdfPath = pdfPath.substring(7)

            val file = File(pdfPath)
            val uri = FileProvider.getUriForFile(application, "uk.co.valroro.omd.provider", file)
            pickerIntent.setDataAndType(uri, PDF_MIME_TYPE)
            pickerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            pickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                application.startActivity(pickerIntent)
                somethingOpened = true
            } catch (e: Exception) {
                DebugLog.tagCount("No pdf viewer, showing dialog : $e")

                // no app can show the pdf, fall back to our own screen
                val intent2 = Intent(application, NoPdfViewerActivity::class.java)
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                application.startActivity(intent2)
                // Also returns true here, so openPdf does not queue the document again.
                somethingOpened = true
            }
        }
        return somethingOpened
    }

    fun makeFileUri(localFilename: String): Uri {
        return Uri.parse("file://" + localFilename)
    }

    internal fun getDownloadManager(context: Context): DownloadManager {
        return context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    private fun copyFile(context: Context, uri: Uri, fileOutName: CharSequence): Uri? {
        try {
            //
            //copy the file over to external storage
            //
            val containerInputStream = context.contentResolver.openInputStream(uri)
            val sdCard = Environment.getExternalStorageDirectory()
            sdCard.mkdirs()
            val containerOutputFile = File(sdCard, fileOutName.toString())
            // Rejects names that resolve outside the storage root. For example, a name of "../x"
            // gives "../x.pdf", which resolves to the parent directory, so an IOException is
            // thrown and null is returned.
            if (!containerOutputFile.canonicalPath.startsWith(sdCard.canonicalPath + File.separator)) {
                containerInputStream?.close()
                throw IOException("Output file is outside of external storage: $fileOutName")
            }
            val containerOutputStream = FileOutputStream(containerOutputFile)

            // A null input stream makes ByteStreams.copy throw NullPointerException, which is
            // caught below.
            ByteStreams.copy(containerInputStream, containerOutputStream)

            containerOutputStream.close()

            val filePath = containerOutputFile.absolutePath
            return makeFileUri(filePath)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (npe: NullPointerException) {
            DebugLog.logObject("Error copying file. Maybe context was null? context=$context")
        }

        // Reached after either caught exception.
        return null
    }

    fun removeItem(archiveItem: ArchiveItem) {
        // Only the saved list changes. The downloaded file and its DownloadManager entry stay in
        // place. If the id is not found, nothing is written.
        val archiveItems = ArrayList(loadDownloadedItems())
        val existing = archiveItems.find { it.id == archiveItem.id }
        if (existing != null) {
            archiveItems.remove(existing)
            val serialise = Gson().toJson(archiveItems)
            sharedPreferences.edit().putString(KEY_DOWNLOADED, serialise).commit()
        }
    }

}
