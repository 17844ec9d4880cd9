/*
 * Clears the signed-in user's local data and returns the app to its startup flow once a server
 * logout finishes. clearAppDataAndLogout subscribes one handler to the logout service's result
 * stream and another to its error stream, then starts the request with the device id. Whichever
 * stream emits runs logout. That method drops both subscriptions, clears the token, user state,
 * caches, local storage, push registration and subscription status, and then restarts startup.
 */
package app.data

import androidx.fragment.app.FragmentActivity
import com.google.firebase.appindexing.FirebaseAppIndex
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.service.FriendsService
import uk.co.valroro.api.service.LogoutService
import account.repository.AccountService as AccountRepository
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage
import app.helpers.AppNavigator
import app.helpers.GoogleSignInHelper
import uk.co.valroro.model.AuthenticationToken
import uk.co.valroro.model.UserState
import app.billing.SubscriptionStatusManager
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication

class AppDataClearer {
    private val compositeSubscription = CompositeSubscription()
    @Inject lateinit var localDataStorage: LocalDataStorage
    @Inject lateinit var logoutService: LogoutService
    @Inject lateinit var friendsService: FriendsService
    @Inject lateinit var gcmManager: GcmRegistrar
    @Inject lateinit var subscriptionStatusManager: SubscriptionStatusManager
    @Inject lateinit var googleSignInHelper: GoogleSignInHelper
    @Inject lateinit var accountRepository: AccountRepository

    private fun logout(activity: FragmentActivity) {
        // Clearing the composite unsubscribes both logout listeners, so a later emission from the
        // other stream cannot run this cleanup a second time.
        compositeSubscription.clear()

        AuthenticationToken.clear(activity)
        UserState.reset()
        friendsService.clearCache()
        accountRepository.clear()
        localDataStorage.clearAll()
        gcmManager.clearRegistration()

        subscriptionStatusManager.reset(0)

        val app = DiscipleApplication.getInstance()
        // App index entries are removed only when the Google sign-in helper reports a signed-in
        // account.
        if(googleSignInHelper.signedIn(app)) {
            FirebaseAppIndex.getInstance().removeAll()
        }

        // Navigation comes last, so the startup screens find no token or cached user data.
        AppNavigator(activity).restartStartup()
    }

    fun clearAppDataAndLogout(activity: FragmentActivity) {
        // Local data is cleared whether the server logout succeeds or fails
        compositeSubscription.add(logoutService.asObservable().subscribe { logout(activity) })
        compositeSubscription.add(logoutService.errorObservable().subscribe { logout(activity) })
        val deviceId = DeviceIdentifier.load(activity).deviceId
        // Both listeners are added before the request starts, so a result that arrives during
        // refresh still reaches logout.
        logoutService.refresh(deviceId)
    }
}
