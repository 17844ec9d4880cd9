/*
 * Base activity that ends every subscription recorded by BaseActivity when the screen is
 * destroyed. observeErrors records into the same list.
 */
package app.activity.base

import rx.Observable
import rx.Subscription
import rx.functions.Action1

/**
 * Base of the screens with an action bar. Their service subscriptions are made on resume and
 * ended on pause; whatever is still subscribed when the screen is destroyed is ended here.
 */
abstract class SubscribeServicesBaseActionBarActivity : BaseActivity() {

    /**
     * Watches [errors] with [action] until the screen pauses, like the other subscriptions.
     */
    fun <T> observeErrors(errors: Observable<T>, action: Action1<in T>): Subscription = subscribe(errors, action)

    override fun onDestroy() {
        for (subscription in subscriptions) {
            subscription.unsubscribe()
        }
        // Emptied after ending them so the list holds no dead subscriptions; super.onDestroy runs
        // last.
        subscriptions.clear()
        super.onDestroy()
    }
}
