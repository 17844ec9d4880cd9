/*
 * Shows archive entries in an endless list, choosing a row layout for each item from the adapter's
 * view mode and the item's type. The chosen layout id is returned as the item view type, and the
 * base adapter creates every custom row through createCustomViewHolder. Adapter-wide settings
 * (selection mode, owned products, billing manager and view mode) are held in public fields and
 * pushed into each ArchiveItemViewHolder on every bind. Row clicks go to the onArchiveClicked
 * callback given to each holder.
 */
package app.archive.viewmodel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.billing.BillingServiceManager
import app.endlesslist.adapter.BaseEndlessListAdapter2
import app.posts.feed.PostViewState

import uk.co.valroro.api.response.OwnedProducts
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItemType
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveViewType
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class ArchiveAdapter(
    val billingServiceManager: BillingServiceManager,
    val onArchiveClicked: (ArchiveItem, Int, OwnedProducts, Boolean, Boolean) -> Unit,
    emptyLayout: Int = R.layout.empty_list_generic
) : BaseEndlessListAdapter2<ArchiveItem, PostViewState>(
    emptyLayout,
    loaderLayout = R.layout.fragment_empty,
    customLayout = R.layout.item_archive_folder
) {
    /**
     * These three fields reach the rows only through onBindViewHolder, so a change shows only once
     * the affected rows are bound again; viewType also picks the layout in getCustomItemViewType.
     */
    var selectionEnabled = false
    var viewType = ArchiveViewType.FOLDER
    var ownedProducts = OwnedProducts(arrayListOf())

    override fun shimmerEnabled() = false

    override fun getCustomItemViewType(position: Int): Int {
        // With no items there is nothing for getItemAtPosition to return, so the base class picks
        // the type.
        if (getCurrentItems().isEmpty()) {
            return super.getCustomItemViewType(position)
        }
        val item = getItemAtPosition(position)
        // In LIST mode every item gets the same row whatever its type. Otherwise the
        // download-folder flag wins over fileType: a VIDEO item with isDownloadArchiveFolder set
        // gets item_archive_download.
        return if (viewType == ArchiveViewType.LIST) {
            R.layout.item_archive_folder_list_item
        } else when {
            item.isDownloadArchiveFolder -> {
                R.layout.item_archive_download
            }
            else -> {
                when (item.fileType) {
                    ArchiveItemType.DOCUMENT -> R.layout.item_archive_document_item
                    ArchiveItemType.ARTICLE -> R.layout.item_archive_article_item
                    ArchiveItemType.VIDEO, ArchiveItemType.LIVE_STREAM -> R.layout.item_archive_video_item
                    ArchiveItemType.FOLDER -> R.layout.item_archive_folder
                    else -> R.layout.item_archive_item
                }
            }
        }
    }

    override fun inflateCustomItemLayout(context: Context, layoutId: Int, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(layoutId, null)
    }

    override fun createCustomViewHolder(view: View): BaseEndlessListViewHolder2<ArchiveItem, PostViewState> {
        return ArchiveItemViewHolder(view, onArchiveClicked)
    }

    override fun onBindViewHolder(holder: BaseEndlessListViewHolder2<ArchiveItem, PostViewState>, position: Int) {
        // The holder gets the current adapter settings before super runs, so they are already set
        // when the base bind happens.
        if (holder is ArchiveItemViewHolder) {
            holder.setSelectionEnabled(selectionEnabled)
            holder.setOwnedProducts(ownedProducts)
            holder.setBillingService(billingServiceManager)
            holder.setViewType(viewType)
        }

        super.onBindViewHolder(holder, position)
    }
}
