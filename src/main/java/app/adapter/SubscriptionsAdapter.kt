/*
 * Lists in-app billing products as RecyclerView rows and starts a purchase when a row is tapped.
 * The adapter keeps a nullable list and passes it to ViewHolder.bind, together with the billing
 * manager, the outer listener and the status manager. bind fills the row's texts and installs the
 * click handler. When a purchase completes, the handler logs tracking events, refreshes
 * subscription status and then notifies the outer listener. setData swaps the list and redraws
 * every row.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.billing.BillingServiceManager
import app.billing.SubscriptionStatusManager
import app.data.PurchaseEventTracker
import app.resource.ids.ViewIds
import org.jetbrains.anko.onClick
import uk.co.valroro.omd.R
import uk.co.valroro.subscription.IabSubscription
import uk.co.valroro.theme.widget.text.DTextView

class SubscriptionsAdapter(
    var list: List<IabSubscription>?,
    var listener: BillingServiceManager.PurchaseCompleteListener?,
    var subscriptionManager: BillingServiceManager?,
    var subscriptionStatusManager: SubscriptionStatusManager) : RecyclerView.Adapter<SubscriptionsAdapter.ViewHolder>() {

    companion object {
        /**
         * Shared by all instances. When true, bind makes the save container and the save triangle
         * invisible. When false, bind leaves their visibility as the layout sets it.
         */
        var showSavings = true

        /**
         * matches() needs the whole string to fit. "P1Y" matches the year pattern, while a
         * combined period such as "P1Y6M" matches none of these patterns.
         */
        val yearPattern = Regex("P[0-9]+Y")
        val monthPattern = Regex("P[0-9]+M")
        val weekPattern = Regex("P[0-9]+W")
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so no bind happens until setData supplies data.
        return list?.count() ?: 0
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(subscriptionList: List<IabSubscription>, position: Int,
                 listener: BillingServiceManager.PurchaseCompleteListener?,
                 subscriptionManager: BillingServiceManager?, subscriptionStatusManager: SubscriptionStatusManager) {
            val subscription = subscriptionList[position]
            // For subscriptions, the free-trial text becomes dialog_no_subscription_start only
            // when the description is non-null and not blank. Otherwise that view's text is left
            // as it was.
            if (subscription.isSubscription()) {
                itemView.findViewById<DTextView>(ViewIds.subscription_free_trial_text).apply {
                    val description: String? = subscription.getDescription()
                    description?.let {
                        if (!it.isBlank()) {
                            text = itemView.context.getString(R.string.dialog_no_subscription_start)
                        }
                    }
                }
            } else {
                // One-off products show their own description and a fixed one_off_purchase
                // explanation in place of the trial text.
                itemView.findViewById<DTextView>(ViewIds.subscription_free_trial_text).text = subscription.getDescription()
                itemView.findViewById<DTextView>(ViewIds.subscription_explanation).text = itemView.context.resources.getString(R.string.one_off_purchase)
            }
            itemView.findViewById<DTextView>(ViewIds.subscription_type).text = subscription.getTitle()
            itemView.findViewById<DTextView>(ViewIds.subscription_cost).text = subscription.getPrice()
            if (showSavings) {
                itemView.findViewById<LinearLayout>(ViewIds.subscription_save_container).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(ViewIds.subscription_save_triangle).visibility = View.INVISIBLE
            }

            itemView.findViewById<DTextView>(ViewIds.subscription_cost).apply {
                text = subscription.getPrice()
            }

            val subscriptionPeriod = subscription.getSubscriptionPeriod()

            // The year pattern is checked first, then the week pattern. For example, "P1W" gives
            // per_week, while "P6M" and any unmatched period fall through to per_month.
            val descriptionResource = when {
                yearPattern.matches(subscriptionPeriod) -> R.string.per_year
                weekPattern.matches(subscriptionPeriod) -> R.string.per_week
                else -> R.string.per_month
            }

            itemView.findViewById<DTextView>(ViewIds.subscription_cost_desc).apply {
                setText(descriptionResource)
            }

            // Tapping does nothing if subscriptionManager is null. The listener handed to buy logs
            // the purchase, the begin-subscription event and the activation through a new tracker.
            // It then refreshes status before the outer listener runs, so that listener sees the
            // refreshed status request already made.
            itemView.onClick {
                subscriptionManager?.let {
                    it.buy(subscription, object : BillingServiceManager.PurchaseCompleteListener {
                        override fun onPurchaseComplete() {
                            val tracker = PurchaseEventTracker()
                            tracker.logPurchase(subscription)
                            tracker.logEventWithEmail(PurchaseEventTracker.BEGIN_SUBSCRIPTION_EVENT)
                            tracker.logActivation()
                            subscriptionStatusManager.refreshStatus()
                            listener?.onPurchaseComplete()
                        }
                    })
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null list skips binding entirely.
        list?.let {
            holder.bind(it, position, listener, subscriptionManager, subscriptionStatusManager)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_subscription,
                        parent,
                        false)
        return ViewHolder(itemView)
    }

    /**
     * There is no diffing: each call reloads all rows.
     */
    fun setData(data: List<IabSubscription>) {
        this.list = data
        notifyDataSetChanged()
    }
}
