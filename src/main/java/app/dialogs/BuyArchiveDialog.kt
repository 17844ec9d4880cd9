/*
 * Shows a purchase dialog for one archive item and fills it with store details once billing is
 * ready. newInstance puts the item in the fragment arguments, and onCreateView reads it back
 * before inflating the layout. onStart injects dependencies and takes the billing manager from the
 * host activity. Once billing connects, it looks up the item's product by name and fills the
 * title, description and buy button. A completed purchase closes this dialog and the listener.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import app.activity.base.BaseActionBarActivity
import app.billing.BillingServiceManager
import app.data.PurchaseEventTracker
import app.mediaplayer.ui.SnackbarHelper
import app.resource.ids.ViewIds
import app.trackers.UserSessionTracker
import org.jetbrains.anko.onClick
import rx.android.schedulers.AndroidSchedulers
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.ArchiveItem
import uk.co.valroro.omd.R
import uk.co.valroro.subscription.IabSubscription
import uk.co.valroro.theme.widget.button.DButton
import uk.co.valroro.theme.widget.text.DTextView
import java.util.HashMap
import javax.inject.Inject

public class BuyArchiveDialog : DialogFragment(), PurchaseDialog {

    /**
     * Dismissed together with this dialog when a purchase completes.
     */
    public var listener: Dismissable? = null

    private var viewCache: HashMap<Int, View>? = null

    public lateinit var archiveItem : ArchiveItem

    public companion object {

        private const val ARG_ARCHIVE_ITEM = "ARG_ARCHIVE_ITEM"

        /**
         * Keeps the item in the arguments bundle so a recreated fragment still has it;
         * onCreateView reads it back under the same key.
         */
        public fun newInstance(archiveItem: ArchiveItem): BuyArchiveDialog {
            val dialog = BuyArchiveDialog()
            val args = Bundle()
            args.putParcelable(ARG_ARCHIVE_ITEM, archiveItem)
            dialog.arguments = args
            return dialog
        }
    }

    override public fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Must run before onStart, which uses archiveItem's product name; a dialog without these
        // arguments throws on the !! here.
        archiveItem = arguments!!.getParcelable<ArchiveItem>(ARG_ARCHIVE_ITEM)!!
        return layoutInflater.inflate(R.layout.archive_buy_dialog, null)
    }

    override public fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    @Inject lateinit var discipleApi: DiscipleApi
    @Inject lateinit var purserApi: PurserApi
    @Inject lateinit var facebookEvents: PurchaseEventTracker
    @Inject lateinit var userSessionTracker: UserSessionTracker
    @Inject lateinit var configurationService: ConfigurationServiceUncached
    /**
     * Not injected: onStart assigns it from the host activity's lifecycleHelper.
     */
    lateinit var subscriptionManager: BillingServiceManager

    override fun onStart() {
        super<DialogFragment>.onStart()
        // Injection runs on every start, so the @Inject fields are filled before the billing code
        // below uses them.
        DiscipleApplication.getAppComponent().inject(this)

        val activity = getActivity()
        if(activity is BaseActionBarActivity) {
            subscriptionManager = activity.lifecycleHelper
        }

        // The product lookup is deferred until the billing manager reports a connection.
        this.subscriptionManager.setConnectedListener {
            subscriptionManager.lookupIapsForProduct(archiveItem.getProductName())
                    // results are handled on the main thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // the first product found fills in the dialog
                            if (it.size > 0) {
                                // If the dialog's view is gone when results arrive, the ?. calls
                                // skip these updates.
                                view?.findViewById<DTextView>(ViewIds.iap_title)?.text = it[0].title
                                view?.findViewById<DTextView>(ViewIds.iap_description)?.text = it[0].description
                                setupBuyButton(it[0])
                            }
                        },
                        {
                            // Any lookup error, whatever its cause, is shown as a no-network
                            // message.
                            SnackbarHelper(getActivity()).showNoNetworkError()
                        }
                    )
        }
    }

    private fun setupBuyButton(iapConfig: IabSubscription) {
        // For a price of "2.99" the label reads "Buy - 2.99".
        view?.findViewById<DButton>(ViewIds.iap_buy_button)?.text = "Buy - ${iapConfig.price}"
        view?.findViewById<DButton>(ViewIds.iap_buy_button)?.onClick {
            this@BuyArchiveDialog.subscriptionManager.buy(iapConfig, object: BillingServiceManager.PurchaseCompleteListener {
                override fun onPurchaseComplete() {
                    // Closes this dialog first, then asks the listener to dismiss as well.
                    dismiss()
                    listener?.dismiss()
                }
            })
        }
        // The buy layout replaces the progress bar only once a product is found; with an empty
        // result the progress bar stays visible.
        view?.findViewById<ProgressBar>(ViewIds.progress_bar)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(ViewIds.layout_buy)?.visibility = View.VISIBLE
    }

    fun clearViews() {
        viewCache?.clear()
    }

    /**
     * The view cache is cleared whenever the dialog's view is destroyed.
     */
    override fun onDestroyView() {
        super<DialogFragment>.onDestroyView()
        clearViews()
    }
}
