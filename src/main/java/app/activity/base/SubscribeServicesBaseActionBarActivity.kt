package app.activity.base

/**
 * Base of the screens with an action bar. Their service subscriptions are made on resume and
 * ended on pause; whatever is still subscribed when the screen is destroyed is ended here.
 */
abstract class SubscribeServicesBaseActionBarActivity : BaseActivity() {

    override fun onDestroy() {
        for (subscription in subscriptions) {
            subscription.unsubscribe()
        }
        subscriptions.clear()
        super.onDestroy()
    }
}
