/*
 * Turns the result of Google's account picker into a session on the app's server.
 * handleActivityResult checks the request code, then takes the account and its ID token. It
 * subscribes to the sign-in service, and on the sign-up path also to the register service, before
 * sending any request. A successful registration leads straight into sign-in with the same token.
 * All subscriptions share one list, which clearSubscriptions empties before each attempt and on
 * any server error, so answers from an earlier attempt cannot reach a later callback.
 */
package app.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.mediaplayer.tabs.RequestCode
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import retrofit.RetrofitError
import rx.Subscription
import uk.co.valroro.api.request.GoogleRegisterRequest
import uk.co.valroro.api.request.GoogleSignInRequest
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.api.service.GoogleRegisterService
import uk.co.valroro.api.service.GoogleSignInService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.User

/**
 * Signs in to the app's server with a Google account: takes the account that Google's sign-in
 * screen returns and signs in with its token, registering the user first on the sign-up path.
 * Google sign-in is on when the app has a Google web client id (string default_web_client_id).
 * The services are filled by GoogleLoginMembersInjector, through the injector, as the helper is made.
 */
class GoogleSignInHelper {

    lateinit var signInService: GoogleSignInService

    lateinit var registerService: GoogleRegisterService

    lateinit var configService: ConfigurationServiceUncached

    private var avatarUrl: String? = null

    private val subscriptions = ArrayList<Subscription>()

    /**
     * Fills the lateinit services; reading one before this runs would throw.
     */
    init {
        DiscipleApplication.appComponent.inject(this)
    }

    /**
     * What came of a Google sign-in.
     */
    interface Callback {
        /** The user registered with the Google account. */
        fun onUserReceived(userIn: User)

        /**
         * Any failure that is neither a cancellation nor a taken e-mail: no account, no ID token,
         * or a server error other than 409 and 422.
         */
        fun onError()

        /** The app's server signed the user in; its token is saved. */
        fun onSignedIn()

        /** The Google account's e-mail address belongs to another account already. */
        fun onEmailTaken()

        /** The user left Google's sign-in screen without choosing an account. */
        fun onCancelled()
    }

    /**
     * getIdentifier gives 0 when no string resource of that name exists, so builds without a web
     * client id report Google sign-in as off.
     */
    fun isEnabled(context: Context): Boolean =
        context.resources.getIdentifier("default_web_client_id", "string", context.packageName) != 0

    /**
     * Whether a Google account is signed in on this device for the app.
     */
    fun signedIn(context: Context): Boolean = GoogleSignIn.getLastSignedInAccount(context) != null

    /**
     * The picture of the Google account last signed in with, or null.
     */
    fun getAvatarUrl(): String? = avatarUrl

    /**
     * Takes the answer of Google's sign-in screen (request code GOOGLE_SIGN_IN; others are not
     * for it) and signs in with the account's token ([signIn]) or registers with it first.
     */
    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        activity: Activity,
        signIn: Boolean,
        callback: Callback
    ) {
        // Results are matched on the enum's ordinal; any other code belongs to another flow and is
        // left alone.
        if (requestCode != RequestCode.GOOGLE_SIGN_IN.ordinal) {
            return
        }
        // Only a cancel that carries no data counts as backing out. A cancel with data goes on,
        // and a failure reported by Google then ends in onError.
        if (resultCode == Activity.RESULT_CANCELED && data == null) {
            callback.onCancelled()
            return
        }
        // getResult throws ApiException for a failed sign-in and can also yield null; both end in
        // onError before any service is touched.
        val account: GoogleSignInAccount = try {
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        } catch (e: ApiException) {
            callback.onError()
            return
        } ?: run {
            callback.onError()
            return
        }
        // Both requests carry the ID token, so with none there is nothing to send.
        val token = account.idToken
        if (token == null) {
            callback.onError()
            return
        }
        // Stored before the server answers, so getAvatarUrl reflects this account even when
        // sign-in later fails.
        avatarUrl = account.photoUrl?.toString()

        clearSubscriptions()
        // first() makes each subscription take one answer and then finish. Success does not clear
        // the list, so these entries stay until the next attempt or an error.
        subscriptions.add(signInService.asObservable().first().subscribe { callback.onSignedIn() })
        subscriptions.add(signInService.errorObservable().first().subscribe { error -> reportError(error, callback) })

        if (signIn) {
            signInService.update(GoogleSignInRequest(token))
        } else {
            // On the register path, the user from the response (when it has one) goes to the
            // callback. Sign-in then runs with the same token, and the listeners above receive its
            // answer.
            subscriptions.add(registerService.asObservable().first().subscribe { response ->
                response.user?.let { callback.onUserReceived(it) }
                signInService.update(GoogleSignInRequest(token))
            })
            subscriptions.add(registerService.errorObservable().first().subscribe { error -> reportError(error, callback) })
            // The accepted legal versions come from the last fetched configuration; each falls
            // back to 0 when none is loaded.
            val legal = configService.latestConfiguration?.legal
            val appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(activity)
            registerService.update(
                GoogleRegisterRequest(
                    token,
                    appsflyerId,
                    legal?.termsConditions?.version ?: 0,
                    legal?.privacyPolicy?.version ?: 0
                )
            )
        }
    }

    private fun reportError(error: RetrofitError?, callback: Callback) {
        clearSubscriptions()
        val status = error?.response?.status
        // 409 and 422 are both reported as a taken e-mail. Any other status, or an error without a
        // response, is a plain error.
        if (status == HTTP_CONFLICT || status == HTTP_UNPROCESSABLE) {
            callback.onEmailTaken()
        } else {
            callback.onError()
        }
    }

    private fun clearSubscriptions() {
        subscriptions.forEach { it.unsubscribe() }
        subscriptions.clear()
    }

    companion object {
        private const val HTTP_CONFLICT = 409
        private const val HTTP_UNPROCESSABLE = 422
    }
}
