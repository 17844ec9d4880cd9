/*
 * Root activity class. It wraps its base context with CalligraphyContextWrapper and builds a fresh
 * AppNavigator when the screen is created and whenever its content changes. It routes RxJava 1
 * subscriptions through subscribe overloads that record each one in a shared list. Subclasses
 * decide when that list is unsubscribed and emptied, as SubscribeServicesBaseActionBarActivity
 * does in onDestroy.
 */
package app.activity.base

import android.content.Context
import android.os.Bundle
import app.helpers.AppNavigator
import androidx.appcompat.app.AppCompatActivity
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper
import uk.co.valroro.api.service.Service

/**
 * Base of every activity: wraps the context for the app's fonts, keeps the subscriptions that the
 * screen makes to observables and services, so it can end them together, and holds the screen's
 * [navigator].
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Subscriptions made through [subscribe]; the screen unsubscribes and clears them.
     */
    @JvmField
    val subscriptions: MutableList<Subscription> = ArrayList()

    /**
     * Opens the app's screens from this one. Made on create and made again when the content view
     * is set, so it finds the navigation host of the layout.
     */
    lateinit var navigator: AppNavigator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after super.onCreate, so the activity is initialised before the navigator receives
        // it. Reading navigator before this throws, because it is lateinit.
        navigator = AppNavigator(this)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // Replaces the earlier navigator each time the content changes; a reference kept from
        // before still points to the old one.
        navigator = AppNavigator(this)
    }

    override fun attachBaseContext(newBase: Context) {
        // The wrapping has to happen here, before any view is inflated, so that the font wrapper
        // sees every inflated view.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    /**
     * Subscribes [action] to [observable] and keeps the subscription.
     */
    fun <T> subscribe(observable: Observable<T>, action: Action1<in T>): Subscription {
        val subscription = observable.subscribe { value -> action.call(value) }
        // Recorded so that the subclass can end it later. The same Subscription is returned for
        // ending it early, but it stays in the list until the list is cleared.
        subscriptions.add(subscription)
        return subscription
    }

    /**
     * Subscribes [action] to the values of [service] and keeps the subscription.
     */
    fun <T> subscribe(service: Service<T, *>, action: Action1<in T>): Subscription {
        // Delegates to the observable overload, so the subscription lands in the same list.
        return subscribe(service.asObservable(), action)
    }

    /**
     * Subscribes [action] to the values of [service], and [onError] to a failure of its stream,
     * and keeps the subscription.
     */
    fun <T> subscribe(service: Service<T, *>, action: Action1<in T>, onError: Action1<Throwable>): Subscription {
        // Written out rather than delegated because the observable overload takes no error
        // handler; it records the subscription the same way.
        val subscription = service.asObservable().subscribe({ value -> action.call(value) }, { error -> onError.call(error) })
        subscriptions.add(subscription)
        return subscription
    }
}
