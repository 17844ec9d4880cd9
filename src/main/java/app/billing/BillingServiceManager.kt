/*
 * Wraps the Google Play In-app Billing service (API version 3, passed on every call) for one
 * Activity: it binds the service, caches the user's owned products and subscriptions, looks up SKU
 * details and prices, starts purchases and checks content access. onCreate binds the service, and
 * the connection callback fills the purchase caches, updates the subscribed state and runs the
 * connected listener. A purchase runs from buy through handleResponse, which launches Play's buy
 * flow, then through onActivityResult and tellDiscipleServer to sendPurchaseDataToServer. That
 * last step posts the purchase to the backend, consumes consumables, records analytics and
 * notifies the stored PurchaseCompleteListener.
 */
package app.billing

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils

import com.android.vending.billing.IInAppBillingService

import com.google.gson.GsonBuilder

import java.util.ArrayList
import java.util.Arrays

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

import retrofit.client.Response

import rx.functions.Func1

import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.request.PurchaseRequest
import uk.co.valroro.api.response.AndroidProductsResponse
import uk.co.valroro.api.response.OwnedProducts
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.api.service.StartupService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.ArchiveItem
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.StickerPack
import uk.co.valroro.subscription.IabPurchase
import uk.co.valroro.subscription.IabSubscription

import app.data.PurchaseEventTracker
import app.trackers.UserSessionTracker
import app.helpers.ToastMaker
import app.log2.DebugLog
import app.mediaplayer.ui.SnackbarHelper

class BillingServiceManager(private val activity: Activity) {
	@Inject
	lateinit var purserApi: PurserApi
	@Inject
	lateinit var discipleApi: DiscipleApi
	@Inject
	lateinit var subscriptionStatusManager: SubscriptionStatusManager
	@Inject
	lateinit var userSessionTracker: UserSessionTracker
	@Inject
	lateinit var facebookEvents: PurchaseEventTracker
	@Inject
	lateinit var configurationService: ConfigurationServiceUncached
	@Inject
	lateinit var startupService: StartupService

	/**
	 * Bound Play billing interface, or null before the connection completes and after a
	 * disconnect; every query below needs it set.
	 */
	private var billingService: IInAppBillingService?=null

	/**
	 * Holds the pending backend purchase request; it is cleared once a response has been handled.
	 */
	private val subscription = rx.subscriptions.CompositeSubscription()

	/**
	 * Passed to startIntentSenderForResult and matched in onActivityResult, so results for other
	 * requests are ignored.
	 */
	val REQUEST_CODE = 1001

	/**
	 * Response codes of the Play In-app Billing API, compared with the RESPONSE_CODE value of the
	 * returned bundles.
	 */
	val BILLING_RESPONSE_RESULT_OK = 0
	val BILLING_RESPONSE_RESULT_USER_CANCELED = 1
	val BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 2
	val BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 3
	val BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4
	val BILLING_RESPONSE_RESULT_ERROR = 5
	val BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 6
	val BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7
	val BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8

	// Val below are for debugging purchase operations
	private val DEBUG_SIMULATED_PURCHASE = false
	/**
	 * When true, buy first consumes any owned copy of an "inapp" item so that it can be bought
	 * again.
	 */
	private val DEBUG_CONSUME_EXISTING = false

	/**
	 * Listener for the purchase in progress; buy replaces it and sendPurchaseDataToServer calls
	 * it.
	 */
	private var purchaseCompleteListener: PurchaseCompleteListener? = null
	/**
	 * Either "inapp" or "subs", saved by buy and later sent with the purchase request, so buy must
	 * come before onActivityResult.
	 */
	private var typeProductStr: String? = null
	/**
	 * Owned in-app purchases, cached when the service connects; hasPurchase reads only this list,
	 * not the subscriptions.
	 */
	private val currentPurchasedProducts = ArrayList<IabPurchase>()
	private val currentPurchasedSubscriptions = ArrayList<IabPurchase>()
	/**
	 * Runs after every connection; the default does nothing.
	 */
	private var connectedListener: () -> Unit = {}
	private val serviceConnection = object : ServiceConnection {
		override fun onServiceDisconnected(name: ComponentName) {
			DebugLog.logEvent("BillingServiceManager", this)
			billingService = null
		}

		// Once bound, it refreshes both caches before setting the subscription state and calling
		// the listener, so the listener sees current data.
		override fun onServiceConnected(name: ComponentName, service: IBinder) {
			DebugLog.logEvent("BillingServiceManager", this)
			billingService = IInAppBillingService.Stub.asInterface(service)
			currentPurchasedSubscriptions.clear()
			currentPurchasedSubscriptions.addAll(querySubscriptionPurchases())
			currentPurchasedProducts.clear()
			currentPurchasedProducts.addAll(queryInAppPurchases())
			// Any owned subscription at all counts as subscribed; an empty or failed query reports
			// not subscribed.
			subscriptionStatusManager.setSubscribed(!currentPurchasedSubscriptions.isEmpty())
			connectedListener()
		}
	}


	/**
	 * Injection must run before any lateinit field is read, including inside the connection
	 * callback.
	 */
	init {
		DiscipleApplication.appComponent.inject(this)
	}

	/**
	 * BIND_AUTO_CREATE creates the Play billing service if it is not running; results arrive
	 * through serviceConnection.
	 */
	fun startService() {
		DebugLog.logEvent(this@BillingServiceManager)
		// Setting the package limits the bind to the Play Store app.
		val serviceIntent = Intent("com.android.vending.billing.InAppBillingService.BIND")
		serviceIntent.setPackage("com.android.vending")
		activity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
	}


	// Builds purchase requests for the owned subscriptions; nothing subscribes to them.
	fun syncAAwithGooglePlay() {
		val purchases = querySubscriptionPurchases()
		val observables = ArrayList<Any>()
		for (purchase in purchases) {
			// Each purchase must have a package name, product id and token, or the !! throws.
			val packageName = purchase.packageName!!
			val productId = purchase.productId!!
			val purchaseToken = purchase.purchaseToken!!

			val request = PurchaseRequest.createRequest(packageName, "subs", productId, purchaseToken)
			// cache() makes a later subscriber share one request instead of sending it again.
			observables.add(discipleApi.purchase(request).cache())

		}
	}


	/**
	 * Asks Play for owned "inapp" items and parses each purchase JSON into an IabPurchase; a
	 * non-OK response gives an empty list.
	 */
	private fun queryInAppPurchases(): List<IabPurchase> {
		DebugLog.flush()
		val result = ArrayList<IabPurchase>()
		val gson = GsonBuilder().create()
		try {
			// With no bound service the elvis throws NullPointerException; only RemoteException is
			// caught below.
			val ownedItems = billingService?.getPurchases(3,
				activity.getPackageName(), "inapp", null) ?: throw NullPointerException()
			val response = ownedItems.getInt("RESPONSE_CODE")
			DebugLog.logEvent(response)
			if (response == BILLING_RESPONSE_RESULT_OK) {
				val ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
				DebugLog.logEvent(ownedSkus)
				// The purchase data list is read with !!, so an OK response without it throws.
				for (ownedSku in ownedSkus!!) {
					val purchase = gson.fromJson(ownedSku, IabPurchase::class.java)
					DebugLog.logEvent(purchase)
					result.add(purchase)
				}
			}
		} catch (e: RemoteException) {
			e.printStackTrace()
		}

		return result
	}


	/**
	 * In-app purchases come first, then subscriptions, both fetched fresh from Play rather than
	 * from the caches.
	 */
	fun listPurchases(): List<IabPurchase> {
		DebugLog.flush()
		val result = ArrayList<IabPurchase>()
		result.addAll(queryInAppPurchases())
		result.addAll(querySubscriptionPurchases())
		return result
	}

	/**
	 * Same query for "subs"; unlike the in-app query it catches every Throwable, so a missing
	 * service also gives an empty list.
	 */
	private fun querySubscriptionPurchases(): List<IabPurchase> {
		DebugLog.flush()
		val result = ArrayList<IabPurchase>()
		val gson = GsonBuilder().create()
		try {
			val ownedItems = billingService?.getPurchases(3,
				activity.getPackageName(), "subs", null) ?: throw NullPointerException()
			val response = ownedItems.getInt("RESPONSE_CODE")
			DebugLog.logEvent(response)
			if (response == BILLING_RESPONSE_RESULT_OK) {
				val ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
				DebugLog.logEvent(ownedSkus)
				for (ownedSku in ownedSkus!!) {
					val purchase = gson.fromJson(ownedSku, IabPurchase::class.java)
					DebugLog.logEvent(purchase)
					result.add(purchase)
				}
			}
		} catch (e: Throwable) {
			e.printStackTrace()
		}

		return result
	}


	/**
	 * Binding starts at creation; the caches stay empty until the connection callback runs.
	 */
	fun onCreate() {
		DebugLog.logEvent(this@BillingServiceManager)
		startService()
	}

	/**
	 * Unbinds only while a service is held.
	 */
	fun onDestroy() {
		DebugLog.logEvent(this@BillingServiceManager)
		if (billingService != null) {
			activity.unbindService(serviceConnection)
		}
	}

	/**
	 * Looks up subscription details through a service the caller supplies, which may be null.
	 */
	fun listSubscriptions(activity: Activity, service: IInAppBillingService?, subscriptions: Array<String>): List<IabSubscription> {
		return getSkuDetails(activity, service, subscriptions, "subs")
	}


	/**
	 * The same premium SKU array is queried as subscriptions and as in-app products, subscriptions
	 * first.
	 */
	fun listAllSkus(configuration: Configuration): List<IabSubscription> {
		// The private overload returns a MutableList, which allows the addAll on the next line.
		val prods = listSubscriptions(configuration.iap.getAndroidPremiumSkusAsArray())
		prods.addAll(listProductPurchases(configuration.iap.getAndroidPremiumSkusAsArray()))

		return prods
	}


	/**
	 * Asks the backend for the product's SKU ids, then reads their Play details; a backend error
	 * becomes an empty response, so the stream emits an empty list instead of failing.
	 */
	fun lookupIapsForProduct(productName: String): rx.Observable<List<IabSubscription>> {
		return purserApi.getAndroidProducts(productName)
			.onErrorReturn(EmptyProductsOnError)
			.flatMap(object : Func1<AndroidProductsResponse, rx.Observable<List<IabSubscription>>> {
				override fun call(response: AndroidProductsResponse): rx.Observable<List<IabSubscription>> {
					// listAll makes blocking calls to the billing service inside this mapping.
					return rx.Observable.just(listAll(response.productsIdsArray()))
				}
			})
	}


	private object EmptyProductsOnError : Func1<Throwable, AndroidProductsResponse> {
		override fun call(throwable: Throwable): AndroidProductsResponse {
			return AndroidProductsResponse(emptyList())
		}
	}


	/**
	 * Uses the bound service; an unbound service gives an empty list because getSkuDetails catches
	 * the exception.
	 */
	private fun listSubscriptions(subs: Array<String>): MutableList<IabSubscription> {
		DebugLog.flush()
		return getSkuDetails(activity, billingService, subs, "subs")

	}

	/**
	 * If the service is already bound the listener runs at once; otherwise it runs when the
	 * connection completes.
	 */
	fun setConnectedListener(connectedListener: () -> Unit) {
		this.connectedListener = connectedListener
		if (billingService != null) {
			connectedListener()
		}
	}

	/**
	 * First checks the cached in-app purchases by product id, then the startup response's owned
	 * products by product name; with neither it returns false.
	 */
	private fun hasPurchase(skuString: String): Boolean {
		val matchingPurchases = currentPurchasedProducts.filter { purchase -> purchase.productId == skuString }
		if (matchingPurchases.getOrNull(0) != null) {
			return true
		} else if (startupService.getStartupResponse() != null) {
			// getStartupResponse is called twice, once for the null check and once to read owned
			// products.
			return startupService.getStartupResponse().getOwned_products().any { p -> p.product_name == skuString }
		} else {
			return false
		}
	}

	/**
	 * Unlike listAllSkus, subscriptions and products come from separate configuration lists.
	 */
	fun listAndroidPremium(configuration: Configuration): List<IabSubscription> {
		val subs = ArrayList<IabSubscription>()
		subs.addAll(listSubscriptions(configuration.iap.getAndroidSubscriptions()))
		subs.addAll(listProductPurchases(configuration.iap.getAndroidProducts()))
		return subs
	}

	/**
	 * The same ids are queried as "inapp" and as "subs"; products come first in the result.
	 */
	private fun listAll(skus: Array<String>): List<IabSubscription> {
		val result = ArrayList<IabSubscription>()

		result.addAll(listProducts(activity, billingService, skus))
		result.addAll(listSubscriptions(activity, billingService, skus))

		return result
	}


	/**
	 * Passes the SKU's own type, so the purchase is recorded as "inapp" or "subs" to match.
	 */
	fun buy(iabSubscription: IabSubscription, purchaseCompleteListener: PurchaseCompleteListener) {
		DebugLog.logEvent(iabSubscription)
		this.buy(iabSubscription.productId, purchaseCompleteListener, iabSubscription.type)
	}

	/**
	 * Parses Play's purchase JSON, then looks up the SKU's price; getString throws JSONException
	 * on a missing key, which is logged and stops the send.
	 */
	private fun tellDiscipleServer(purchaseData: String) {
		try {
			val json = JSONObject(purchaseData)
			val productId = json.getString("productId")
			val packageName = json.getString("packageName")
			val purchaseToken = json.getString("purchaseToken")

			// Products are searched before subscriptions and the first match supplies the price;
			// with no match both stay null and nothing is sent.
			val skus = arrayOf<String>(productId)
			val prods = ArrayList<IabSubscription>()
			prods.addAll(listProductPurchases(skus))
			prods.addAll(listSubscriptions(skus))
			var price: String? = null
			var priceCurrencyCode: String? = null
			if (prods.size > 0) {
				val subscription = prods[0]
				price = subscription.realPriceValue
				priceCurrencyCode = subscription.priceCurrencyCode
			}

			// The price and currency checks mean a failed SKU lookup sends no purchase to the
			// backend.
			if (productId != null && packageName != null && purchaseToken != null && price != null && priceCurrencyCode != null) {
				sendPurchaseDataToServer(packageName, typeProductStr, productId, purchaseToken, price, priceCurrencyCode)
			}
		} catch (e: JSONException) {
			DebugLog.logEvent("Failed to parse purchase data.")
			e.printStackTrace()
		}

	}

	// Consumes the purchase with the given token at Google Play.
	private fun consumePurchase(purchaseToken: String?) {
		DebugLog.logEvent(purchaseToken)
		try {
			billingService?.consumePurchase(3,
				activity.getPackageName(), purchaseToken) ?: throw NullPointerException()
		} catch (e: RemoteException) {
			e.printStackTrace()
		}

	}



	/**
	 * Saves the type and listener for the result callback, fetches a buy intent from Play and
	 * passes it to handleResponse.
	 */
	private fun buy(itemId: String, listener: PurchaseCompleteListener, type: String) {
		this.typeProductStr = type
		purchaseCompleteListener = listener
		// Both the debug flag and an "inapp" type are needed; subscriptions are never consumed
		// here.
		if (DEBUG_CONSUME_EXISTING && "inapp" == type) {
			// Consume existing purchases of this item first.
			val curPurchases = listPurchases()
			for (purchase in curPurchases) {
				if (purchase.productId == itemId) {
					consumePurchase(purchase.purchaseToken)
				}
			}
		}


		try {
			// An empty developer payload is sent; a missing service or a remote failure is logged
			// and the purchase does not start.
			val buyIntentBundle = billingService?.getBuyIntent(3, activity.getPackageName(),
				itemId, type, "") ?: throw NullPointerException()
			// In simulated mode the buy intent is fetched but never launched, so no result comes
			// back.
			if(!DEBUG_SIMULATED_PURCHASE) {
				handleResponse(buyIntentBundle)
			}
		} catch (e: Exception) {
			DebugLog.logError(e.message)
		}

	}


	/**
	 * Turns the buy-intent response code into a toast, or launches Play's purchase screen on OK.
	 */
	private fun handleResponse(buyIntentBundle: Bundle) {
		val response = buyIntentBundle.getInt("RESPONSE_CODE")
		if (response == BILLING_RESPONSE_RESULT_DEVELOPER_ERROR || response == BILLING_RESPONSE_RESULT_ERROR || response == BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE) {
			ToastMaker().makeToast(activity, "Error buying product", false, false).show()
		} else if (response == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
			ToastMaker().makeToast(activity, "Item already owned", false, false).show()
		} else if (response == BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED || response == BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE || response == BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE || response == BILLING_RESPONSE_RESULT_USER_CANCELED) {
			// User cancel and billing-unavailable fall into this general message.
			ToastMaker().makeToast(activity, "Item purchase: Geneal Error", false, false).show()
		} else if (response == BILLING_RESPONSE_RESULT_OK) {
			// BUY_INTENT is read only on OK; its absence makes the !! throw, which the catch below
			// logs.
			val pendingIntent = buyIntentBundle.getParcelable<PendingIntent>("BUY_INTENT")
			DebugLog.logEvent(pendingIntent)
			try {
				// The result returns to the Activity with REQUEST_CODE, which must pass it on to
				// onActivityResult.
				activity.startIntentSenderForResult(pendingIntent!!.getIntentSender(), REQUEST_CODE, Intent(),
					0, 0, 0)
			} catch (e: Exception) {
				e.printStackTrace()
			}

		}
	}

	/**
	 * The Activity forwards its result here; only our request code with data and RESULT_OK goes on
	 * to the server step.
	 */
	fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		DebugLog.logEvent(requestCode, resultCode)
		if (requestCode == REQUEST_CODE) {

			if (data != null) {
				val purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA")
				DebugLog.logEvent(purchaseData)
				val dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE")
				DebugLog.logEvent(dataSignature)
				// The signature is logged but not checked or sent.
				if (resultCode == Activity.RESULT_OK) {
					tellDiscipleServer(purchaseData)
				}
			}
		}
	}

	/**
	 * Posts the purchase to the backend and handles the reply on the main thread.
	 */
	private fun sendPurchaseDataToServer(packageName: String, type: String?, productId: String, purchaseToken: String, price: String, currency: String) {
		val request = PurchaseRequest.createRequest(packageName, type, productId, purchaseToken)

		subscription.add(discipleApi.purchase(request).cache().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(object : rx.functions.Action1<Response> {
			override fun call(response: Response?) {
				val configuration = configurationService.latestConfiguration
				// Consumable products are consumed on any reply, even a null one, so they can be
				// bought again.
				if (configuration.iap.isConsumable(productId)) {
					consumePurchase(purchaseToken)
				}
				// Analytics are reported only for a 2xx status; trackPurchase and the listener run
				// for any non-null or null reply.
				if (response == null) {
					SnackbarHelper(activity).showErrorSnackbar("Error buying product")
				} else if (response.getStatus() >= 200 && response.getStatus() < 300) {
					reportAnalyticsForProduct(productId, productId)
				}
				userSessionTracker.trackPurchase(productId, price, currency)
				if (purchaseCompleteListener != null) {
					purchaseCompleteListener!!.onPurchaseComplete()
				}
				// Clearing unsubscribes everything in the composite, ending this cached request.
				subscription.clear()
			}
		}))
	}

	/**
	 * Looks up in-app product details through the given service.
	 */
	fun listProducts(activity: Activity, service: IInAppBillingService?, products: Array<String>): List<IabSubscription> {
		return getSkuDetails(activity, service, products, "inapp")
	}

	/**
	 * Builds an ITEM_ID_LIST bundle, asks Play for details of that type and parses each
	 * DETAILS_LIST entry; any exception returns the entries parsed so far.
	 */
	fun getSkuDetails(activity: Activity, service: IInAppBillingService?, skus: Array<String>?, type: String): MutableList<IabSubscription> {
		// No skus, nothing to look up.
		if (skus == null) {
			return ArrayList()
		}

		val querySkus = Bundle()
		val array = ArrayList<String>()
		// The spread copies the array into the ArrayList the bundle needs.
		array.addAll(Arrays.asList(*skus))


		querySkus.putStringArrayList("ITEM_ID_LIST", array)

		val result = ArrayList<IabSubscription>()
		val gson = GsonBuilder().create()
		try {
			val skuDetails = service?.getSkuDetails(3,
				activity.getPackageName(), type, querySkus) ?: throw NullPointerException()
			val response = skuDetails.getInt("RESPONSE_CODE")
			DebugLog.logEvent(response)
			// Zero is BILLING_RESPONSE_RESULT_OK; any other code gives an empty list.
			if (response == 0) {
				val responseList = skuDetails.getStringArrayList("DETAILS_LIST")
				DebugLog.logEvent(responseList)
				for (thisResponse in responseList!!) {
					DebugLog.logEvent(thisResponse)
					val subscription = gson.fromJson(thisResponse, IabSubscription::class.java)
					DebugLog.logEvent(subscription)
					// Keep the title up to the first '('.
					val title = subscription.title
					val idx = title.indexOf('(')
					// For example a title "Gold Pack (My App)" becomes "Gold Pack ", keeping the
					// space before the bracket.
					subscription.title = title.substring(0, idx)
					result.add(subscription)
				}
			}
			DebugLog.logEvent(result)
			return result
		} catch (e: Exception) {
			e.printStackTrace()
			DebugLog.logEvent(result)
			return result
		}

	}

	/**
	 * Uses the bound service, like the private listSubscriptions.
	 */
	private fun listProductPurchases(array: Array<String>): List<IabSubscription> {
		DebugLog.flush()
		return listProducts(activity, billingService, array)
	}


	/**
	 * Looks up the product again to get its price and kind; if Play returns no details, nothing is
	 * logged.
	 */
	private fun reportAnalyticsForProduct(productName: String, productId: String) {
		val prods = listAll(arrayOf(productId))
		if (!prods.isEmpty()) {
			// The first match decides the type; listAll puts products before subscriptions.
			val purchaseType = if (prods[0].isSubscription) PurchaseEventTracker.PurchaseType.SUBSCRIPTION else PurchaseEventTracker.PurchaseType.PRODUCT
			facebookEvents.logPurchaseEvent(prods[0].priceValue, prods[0].priceCurrencyCode, productName, productId, purchaseType)
		}
	}


	/**
	 * Free packs are always usable; premium ones need ownership in the given list or a Play or
	 * startup record.
	 */
	fun canUse(stickerPack: StickerPack, ownedProducts: OwnedProducts): Boolean {
		return !stickerPack.isPremium || ownedProducts.contains(stickerPack.getProductName()) || this.hasPurchase(stickerPack.getProductName())
	}

	fun canUse(archiveItem: uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem, ownedProducts: OwnedProducts): Boolean {
		DebugLog.logEvent(this@BillingServiceManager, archiveItem, archiveItem.productName)
		// An item with an empty or null product name is free; otherwise the given owned list is
		// checked before hasPurchase.
		return if (!TextUtils.isEmpty(archiveItem.productName) && !ownedProducts.contains(archiveItem.productName!!)) {
			this.hasPurchase(archiveItem.productName!!)
		} else true
	}


	fun canUse(archiveItem: ArchiveItem, ownedProducts: OwnedProducts): Boolean {
		DebugLog.logEvent(this@BillingServiceManager, archiveItem, archiveItem.getProductName())
		return if (!TextUtils.isEmpty(archiveItem.getProductName()) && !ownedProducts.contains(archiveItem.getProductName())) {
			this.hasPurchase(archiveItem.getProductName())
		} else true
	}

	// The screens call these by other names: the checks and the purchase above, and the purchase
	// sync once a user has signed in.
	fun canUseStickerPack(stickerPack: StickerPack, ownedProducts: OwnedProducts): Boolean = canUse(stickerPack, ownedProducts)

	fun canUseArchiveItem(archiveItem: uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem, ownedProducts: OwnedProducts): Boolean =
		canUse(archiveItem, ownedProducts)

	fun hasAccess(archiveItem: ArchiveItem, ownedProducts: OwnedProducts): Boolean = canUse(archiveItem, ownedProducts)

	fun purchaseSubscription(iabSubscription: IabSubscription, purchaseCompleteListener: PurchaseCompleteListener) =
		buy(iabSubscription, purchaseCompleteListener)

	fun onLoginCompleted() = syncAAwithGooglePlay()

	/**
	 * As a fun interface it can be written as a lambda for onPurchaseComplete;
	 * onBillingStateChanged has a body, so it does not need one.
	 */
	fun interface PurchaseCompleteListener {
		fun onPurchaseComplete()

		/**
		 * Told whether billing is available; a listener that only waits for the purchase leaves it
		 * as is.
		 */
		fun onBillingStateChanged(enabled: Boolean) {
		}
	}
}
