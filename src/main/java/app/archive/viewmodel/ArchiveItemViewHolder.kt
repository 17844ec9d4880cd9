/*
 * Binds an ArchiveItem's title, subtitle, picture, and premium and download state into a row. It
 * turns taps on the row, the download button and the remove icon into calls of onArchiveClicked.
 * Subscription, owned products and view type are set from outside before binding, because
 * bindCustomView and the tap reports read them. canUse combines them with the item's premium flag.
 */
package app.archive.viewmodel

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.billing.BillingServiceManager
import app.image.GlideImageDisplayer
import app.image.ImageScaleType
import app.posts.feed.PostViewState
import org.jetbrains.anko.onClick
import uk.co.valroro.api.response.OwnedProducts
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveViewType
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

/**
 * One file or folder of the archive, in whichever of the archive row layouts the adapter chose.
 * Taps are reported with a code: 1 opens the item, 2 downloads it, 3 removes it from the offline
 * folder; each with the owned products, whether the user is a subscriber, and whether the user
 * may open the item (it is free, the user subscribes, or owns the item's product).
 */
class ArchiveItemViewHolder(
    private val root: View,
    private val onArchiveClicked: (ArchiveItem, Int, OwnedProducts, Boolean, Boolean) -> Unit
) : BaseEndlessListViewHolder2<ArchiveItem, PostViewState>(root) {

    /**
     * Null until the first bind; taps before then report nothing.
     */
    private var item: ArchiveItem? = null
    private var subscribed = false
    private var ownedProducts = OwnedProducts(arrayListOf())
    private var billingService: BillingServiceManager? = null
    /**
     * Defaults to FOLDER, so subtitles show the description until setViewType sets LIST.
     */
    private var viewType = ArchiveViewType.FOLDER

    /**
     * Each view is looked up as nullable because the archive layouts differ and a layout may lack
     * any of them; every use is guarded.
     */
    private val image: ImageView? = root.findViewById(R.id.image)
    private val title: TextView? = root.findViewById(R.id.title)
    private val subtitle: TextView? = root.findViewById(R.id.subtitle)
    private val premiumIndicator: View? = root.findViewById(R.id.premium_indicator)
    private val downloadButton: View? = root.findViewById(R.id.download_button)
    private val downloadProgress: View? = root.findViewById(R.id.download_progress)
    private val downloadImage: View? = root.findViewById(R.id.download_image)
    private val removeIcon: View? = root.findViewById(R.id.remove_icon)

    /**
     * The listeners are set once here and read the bound item at tap time, so a recycled row
     * reports its current item.
     */
    init {
        root.onClick { report(1) }
        downloadButton?.onClick { report(2) }
        removeIcon?.onClick { report(3) }
    }

    /**
     * Whether the user subscribes, which opens every premium item.
     */
    fun setSelectionEnabled(enabled: Boolean) {
        subscribed = enabled
    }

    fun setOwnedProducts(products: OwnedProducts) {
        ownedProducts = products
    }

    fun setBillingService(billingServiceManager: BillingServiceManager) {
        billingService = billingServiceManager
    }

    fun setViewType(type: ArchiveViewType) {
        viewType = type
    }

    /**
     * For example, a premium item whose productName is owned opens without a subscription, and a
     * non-premium item always opens.
     */
    private fun canUse(item: ArchiveItem): Boolean =
        !item.premiumOnly || subscribed || ownedProducts.contains(item.productName)

    private fun report(code: Int) {
        val current = item ?: return
        onArchiveClicked(current, code, ownedProducts, subscribed, canUse(current))
    }

    override fun bindCustomView(item: ArchiveItem, viewState: PostViewState?) {
        super.bindCustomView(item, viewState)
        this.item = item
        title?.text = item.meta?.title ?: item.name
        subtitle?.let {
            // List rows show the artists joined by commas: "A" and "B" become "A, B". Other types
            // show the description. A null or empty text hides the subtitle.
            val text = if (viewType == ArchiveViewType.LIST) item.meta?.artistsNames?.joinToString(", ")
            else item.meta?.description
            it.text = text ?: ""
            it.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        image?.let {
            // The meta thumbnail is used first and the file's image is the fallback; both may be
            // null.
            val picture = item.meta?.thumbnail?.imageFromApi ?: item.file?.imageFromApi
            GlideImageDisplayer.displayImage(picture, it, ImageScaleType.PLAIN)
        }
        // Premium items the user can't open yet show the premium badge.
        premiumIndicator?.visibility = if (item.premiumOnly && !canUse(item)) View.VISIBLE else View.GONE
        // Shown only for a downloadable item that is not yet downloaded. The progress view and the
        // downloaded mark each follow their own flag, independently of this one.
        downloadButton?.visibility = if (item.downloadable && !item.downloaded) View.VISIBLE else View.GONE
        downloadProgress?.visibility = if (item.beingDownloaded) View.VISIBLE else View.GONE
        downloadImage?.visibility = if (item.downloaded) View.VISIBLE else View.GONE
    }
}
