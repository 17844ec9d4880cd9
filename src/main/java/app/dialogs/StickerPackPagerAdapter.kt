/*
 * Supplies one ViewPager page per sticker pack, each a grid of that pack's stickers whose taps are
 * forwarded into one shared clicks subject. When a billing manager is given, each new page asks it
 * for the pack's in-app products and then labels the page on the main thread using the first
 * product's price. Each page object is the inflated view itself, which isViewFromObject and
 * destroyItem rely on.
 */
package app.dialogs

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.adapter.StickerGridAdapter
import app.billing.BillingServiceManager
import app.resource.ids.ViewIds
import app.rx.pipeTo
import app.util.ViewUtils
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.response.OwnedProducts
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.StickerInPack
import uk.co.valroro.model.StickerPack
import uk.co.valroro.omd.R

public class StickerPackPagerAdapter(activity: Activity,
                                     private val pageData: List<StickerPack>,
                                     private val ownedProducts: OwnedProducts,
                                     private val subscriptionManager: BillingServiceManager?) : PagerAdapter() {

    /**
     * Merged taps from every page's grid; owners subscribe here rather than to the per-page grid
     * adapters.
     */
    val clicks: PublishSubject<StickerInPack> = PublishSubject.create<StickerInPack>()

    init {
        DiscipleApplication.inject(this)
    }

    @Inject lateinit var purserApi: PurserApi

    override fun isViewFromObject(mView: View, mObject: Any): Boolean {
        return mView == mObject
    }

    // instantiateItem

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = LayoutInflater.from(container.context).inflate(R.layout.fragment_stickerpack, null)
        val pack = pageData[position]
        val adapter = StickerGridAdapter(pack)
        view.findViewById<GridView>(ViewIds.gridview).adapter = adapter

        // Every page that is created pushes its grid's taps into the same subject, so subscribers
        // see taps from all pages.
        adapter.clicks.pipeTo(clicks)

        view.findViewById<TextView>(ViewIds.stickerpack_premium_info)?.let {
            ViewUtils.setVisible(it)
        }

        // Skipped when there is no billing manager; an empty product list leaves the label as set
        // above.
        subscriptionManager?.lookupIapsForProduct(pack.getProductName())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({ iabSubs ->
            if (iabSubs.isNotEmpty()) {
                val premiumView = view.findViewById<TextView>(ViewIds.stickerpack_premium_info)
                // Only the first product's price is used, e.g. 12 stickers and price "0.99" give
                // "Premium - 12 stickers - 0.99" unless the pack is usable.
                setPremiumLabel(premiumView, ownedProducts, pack, iabSubs[0].price)
            }
        })

        container.addView(view)

        return view
    }

    private fun setPremiumLabel(premiumView: TextView, ownedProducts: OwnedProducts, pack: StickerPack, iapPrice: String) {
        val text: String
        // Packs that the manager reports as usable get the purchased text and no icon; the others
        // show the sticker count, the price and the premium icon on the left.
        val useIab = subscriptionManager != null && subscriptionManager.canUseStickerPack(pack, ownedProducts)
        if (useIab) {
            premiumView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            text = "Premium - purchased"
        } else {
            val price: String = iapPrice
            val count = pack.stickers.size
            text = "Premium - $count stickers - $price"
            premiumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sticker_premium, 0, 0, 0)
        }
        premiumView.setText(text)
        premiumView.visibility = View.VISIBLE
    }

    // destroyItem

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The object is the view returned by instantiateItem.
        container.removeView(obj as View)
    }

    // getCount

    override fun getCount(): Int {
        return pageData.size
    }
}
