/*
 * Shows a sticker pack's stickers in a grid, then fills in store details and a priced buy button
 * once billing is ready. The pack travels in the fragment arguments from newInstance, and
 * onCreateView reads it from there. onStart injects the dependencies and takes the billing manager
 * from the host activity. It then waits for the billing connection before it looks up the pack's
 * in-app product. The first product found sets the title, the description and the buy button. A
 * completed purchase dismisses this dialog and notifies the listener.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager

import app.activity.base.BaseActionBarActivity
import app.adapter.StickerRecyclerAdapter
import app.billing.BillingServiceManager
import app.data.FacebookEvents
import app.trackers.UserSessionTracker
import app.image.ImageLoader
import app.image.ImageScaleType
import app.resource.ids.ViewIds
import app.mediaplayer.ui.SnackbarHelper

import javax.inject.Inject

import org.jetbrains.anko.onClick

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.StickerPack
import uk.co.valroro.omd.R
import uk.co.valroro.subscription.IabSubscription
import uk.co.valroro.theme.widget.button.DButton
import uk.co.valroro.theme.widget.text.DTextView
import uk.co.valroro.view.NestedRecyclerView

class StickerPackDetailsDialog : DialogFragment(), PurchaseDialog {

  /**
   * Set in onCreateView; onStart and the lookup callback both read it afterwards.
   */
  private  lateinit var stickerPack : StickerPack
  @Inject lateinit var discipleApi: DiscipleApi
  @Inject lateinit var purserApi: PurserApi
  @Inject lateinit var facebookEvents: FacebookEvents
  @Inject lateinit var userSessionTracker: UserSessionTracker
  @Inject lateinit var configurationService: ConfigurationServiceUncached

  /**
   * Assigned in onStart only when the host is a BaseActionBarActivity, so the host must be one
   * before setConnectedListener is reached.
   */
  lateinit var subscriptionManager: BillingServiceManager
  /**
   * Its dismiss is called after a completed purchase, following this dialog's own dismiss.
   */
  var listener: OnPurchaseListener? = null

  companion object {
    private const val ARG_STICKER_PACK = "ARG_STICKER_PACK"

    /**
     * Stores the pack as a Parcelable in the arguments, which Android restores when the fragment
     * is recreated; onCreateView's non-null assertion depends on this.
     */
    fun newInstance(stickerPack: StickerPack): StickerPackDetailsDialog {
      val args = Bundle()
      args.putParcelable(ARG_STICKER_PACK, stickerPack)
      val fragment = StickerPackDetailsDialog()
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    stickerPack = arguments!!.getParcelable<StickerPack>(ARG_STICKER_PACK)
    val view = layoutInflater.inflate(R.layout.sticker_pack_detail_dialog, null)

    val recyclerView = view.findViewById<NestedRecyclerView>(ViewIds.sticker_dialog_gridview)
    // Lays the stickers out four per row.
    recyclerView.layoutManager = GridLayoutManager(context, 4)

    val adapter = StickerRecyclerAdapter(stickerPack)
    recyclerView.adapter = adapter

    // Binds the thumbnail's PNG versions to the header image; a missing PNG passes null versions.
    ImageLoader.bindVersion(stickerPack.thumbnail.png?.versions, view.findViewById<ImageView>(ViewIds.title_sticker), ImageScaleType.PLAIN)

    return view
  }

  override fun onStart() {
    super.onStart()

    val dialog = dialog
    // Makes the dialog window full width with wrap-content height; the window exists only once the
    // dialog has been created.
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    // Injection happens here, so the @Inject fields are unusable in onCreateView.
    DiscipleApplication.inject(this)
    if (activity is BaseActionBarActivity) {
      subscriptionManager = (activity as BaseActionBarActivity).lifecycleHelper
    }

    // The lookup runs only after billing reports that it is connected.
    subscriptionManager.setConnectedListener {

      //Lookup the subscription
      subscriptionManager.lookupIapsForProduct(stickerPack.getProductName())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(object : Action1<List<IabSubscription>> {
            override fun call(subscriptions: List<IabSubscription>) {
              // An empty result changes nothing, so the progress bar stays shown and the buy
              // button stays hidden.
              if (subscriptions.size > 0) {
                // The view can be gone if the dialog closed before the result arrived.
                val view = view
                if (view != null) {
                  val title = view.findViewById<DTextView>(ViewIds.iap_title)
                  if (title != null) {
                    title.text = subscriptions[0].title
                  }

                  val desc = view.findViewById<DTextView>(ViewIds.iap_description)
                  if (desc != null) {
                    desc.text = subscriptions[0].description
                  }
                }
                // Only the first matching product is used.
                setupBuyButton(subscriptions[0])
              }
            }
          }, object : Action1<Throwable> {
            override fun call(throwable: Throwable) {
              // Every lookup error is shown as a no-network message.
              SnackbarHelper(activity).showNoNetworkError()
            }
          })
    }
  }


  /**
   * Setup the buy button to respond to subscription events
   */
  private fun setupBuyButton(subscription: IabSubscription) {

    val view = view
    if (view != null) {
      // Hides the progress bar once the price is known.
      val progressBar = view?.findViewById<ProgressBar>(ViewIds.progressBar)
      progressBar?.visibility = View.GONE
    }

    view?.findViewById<DButton>(ViewIds.sticker_pack_buy_button)?.visibility = View.VISIBLE
    // A price of "0.99" gives the label "Buy - 0.99".
    view?.findViewById<DButton>(ViewIds.sticker_pack_buy_button)?.text = "Buy - " + subscription.price
    view?.findViewById<DButton>(ViewIds.sticker_pack_buy_button)?.onClick {
      // Each tap starts a new purchase flow for this product.
      subscriptionManager.purchaseSubscription(subscription, object : BillingServiceManager.PurchaseCompleteListener {
        override fun onPurchaseComplete() {
          dismiss()
          listener?.dismiss()
        }
      })
    }
  }
}
