/*
 * Runs a screen that switches between sign-up and log-in and handles email/password, Facebook and
 * Google credentials by pushing requests into injected services and reacting to their result and
 * error streams. Each entry point sets credentialsMode, validates input and calls a service's
 * update; subscribeServices, re-run on every resume, chains the outcomes: registration leads to
 * login, login leads to startupService, startup leads to loadUser, and the fetched account leads
 * to signedIn. A Facebook login error falls back to Facebook registration, whose success retries
 * the Facebook login. signedIn optionally posts the legal document versions, then uses
 * credentialsMode to pick the avatar source before navigating on. isRegistration records which of
 * the two layouts setupRegistration or setupLogin last applied.
 */
package uk.co.valroro.activity.startup

import org.apache.commons.lang3.StringUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import org.jetbrains.anko.onClick

import retrofit.RetrofitError

import rx.functions.Action1

import app.activity.base.BaseActionBarActivity
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.LegalDocumentUpdateRequest
import uk.co.valroro.api.request.LoginFacebookRequest
import uk.co.valroro.api.request.LoginParams
import uk.co.valroro.api.request.RegisterAnonymousUserRequest
import uk.co.valroro.api.request.RegisterFacebookRequest
import uk.co.valroro.api.request.RegisterRequest
import uk.co.valroro.api.response.LoginResponse
import uk.co.valroro.api.response.RegisterResponse
import uk.co.valroro.api.response.StartupResponse
import uk.co.valroro.api.service.LegalDocumentsService
import uk.co.valroro.api.service.LoginFacebookService
import uk.co.valroro.api.service.LoginService
import uk.co.valroro.api.service.RegisterAnonymousUserService
import uk.co.valroro.api.service.RegisterFacebookService
import uk.co.valroro.api.service.RegisterService
import uk.co.valroro.application.DiscipleApplication
import app.data.PurchaseEventTracker as EventTracker
import app.data.GcmRegistrar
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import app.helpers.AppNavigator
import app.helpers.DialogHelper
import app.helpers.FacebookHelper
import app.helpers.GoogleSignInHelper
import app.helpers.ImageUtils
import app.helpers.ToastMaker as ToastHelper
import app.log2.DebugLog
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.ErrorResponse
import uk.co.valroro.model.User
import app.net.NetworkChecker
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.RequestCode as GoogleRequestCode
import uk.co.valroro.validation.InputValidator
import uk.co.valroro.view.PaddingToggleInputLayout

/**
 * Both layouts share one set of views, so switching modes only rewrites texts, hints, colours,
 * visibility and the sign-in button's click handler.
 */
class RegisterUserActivity : BaseActionBarActivity() {

    private lateinit var createAnonymousUser: TextView
    private lateinit var backgroundImage: ImageView
    private lateinit var backgroundOverlayImage: ImageView
    private lateinit var loginRegisterTitle: TextView

    private lateinit var facebookRegisterButton: LinearLayout
    private lateinit var facebookRegisterButtonText: TextView
    private lateinit var googleRegisterButton: LinearLayout
    private lateinit var googleRegisterButtonText: TextView

    private lateinit var emailContainer: LinearLayout
    private lateinit var emailLabel: TextView
    private lateinit var emailEditText: EditText

    private lateinit var passwordContainer: LinearLayout
    private lateinit var passwordLabel: TextView
    private lateinit var passwordEditText: EditText

    private lateinit var passwordSubTest: TextView

    private lateinit var signInButton: TextView
    private lateinit var logInButton: TextView

    private lateinit var progressBarContainer: RelativeLayout

    private var callbackManager: CallbackManager? = null
    private var bag = CompositeDisposable()
    /**
     * Set when a registration error reports an e-mail problem and a login is retried; the login
     * error handler reads it to choose a different field message and resets it to false.
     */
    private var loginFromRegister = false
    /**
     * Shared by the e-mail and password fields, so each field's selected state follows its focus.
     */
    private val focusChangeListener: View.OnFocusChangeListener =
            View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                view?.isSelected = hasFocus
            }

    @Inject lateinit var registerService: RegisterService
    @Inject lateinit var registerAnonymousUserService: RegisterAnonymousUserService
    @Inject lateinit var loginService: LoginService
    @Inject lateinit var loginFacebookService: LoginFacebookService
    @Inject lateinit var registerFacebookService: RegisterFacebookService
    @Inject lateinit var mToastHelper: ToastHelper
    @Inject lateinit var discipleApi: DiscipleApi
    @Inject lateinit var googleSignInHelper: GoogleSignInHelper
    @Inject lateinit var legalDocumentsService: LegalDocumentsService

    /**
     * Stored when the Facebook SDK reports success. It is reused for the registration request, the
     * retried login and the Graph "me" request that builds the Facebook avatar.
     */
    private var accessToken: AccessToken? = null
    private var facebookName: String? = null
    private var mGoogleApiClient: GoogleApiClient? = null

    /**
     * True while the registration layout is shown. It decides the background set, what the back
     * button does, and the flag passed to the Google result handler.
     */
    var isRegistration = false
    /**
     * Read from configuration in onCreate; when false, neither onCreate nor onBackPressed ever
     * calls setupRegistration, so only the log-in layout appears.
     */
    var isRegistrationEnabled = true
    /**
     * Written at every entry point (performLogin, performRegister, the Facebook and Google clicks)
     * and read only in continueToNextActivityForSelectedProvider to pick the avatar.
     */
    var credentialsMode: CredentialsMode = CredentialsMode.email


    companion object {
        // When set, the accepted legal document versions are sent to the server after sign-in.
        @JvmField
        var updateLegalDocuments: Boolean = true
    }


    /**
     * A failed account fetch hides the progress view and shows an error. Only a successful fetch
     * continues to signedIn().
     */
    fun loadUser() {
        // observeOn moves the result to the main thread because both branches touch views and
        // toasts.
        accountRepository.fetchAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // fold takes the failure handler first and the account handler second.
                    it.fold({
                        hideLoading()
                        mToastHelper.makeToast(this, this.getString(R.string.error_message_login_server), false, false)
                                .show()
                    }, { account -> signedIn(account) })
                }
    }

    /**
     * Also called from the registration error path, so a login retried after registration keeps
     * email mode and uses the account thumbnail as avatar.
     */
    private fun performLogin() {
        credentialsMode = CredentialsMode.email
        // Both fields are validated so that each one shows its own error.
        val isEmailValid = InputValidator.isValidEmail(emailEditText)
        val isPasswordValid = InputValidator.isValidPassword(passwordEditText)
        if (isEmailValid && isPasswordValid) {
            val email = emailEditText.text.toString()
            val password = passwordEditText.text.toString()

            loginService.update(LoginParams(StringUtils.trim(email), StringUtils.trim(password)))
            showLoading()
        }
    }

    /**
     * Validates the same way as performLogin. On success, the registerService subscription logs in
     * with whatever the fields hold at that moment.
     */
    private fun performRegister() {
        credentialsMode = CredentialsMode.email
        val isEmailValid = InputValidator.isValidEmail(emailEditText)
        val isPasswordValid = InputValidator.isValidPassword(passwordEditText)
        if (isEmailValid && isPasswordValid) {
            val email = emailEditText.text.toString()
            val password = passwordEditText.text.toString()
            val configuration: Configuration = configurationService.getLatestConfiguration()
            // A missing terms or privacy document yields version 0 here, e.g. no privacy policy in
            // the configuration sends privacyVersion = 0.
            val termsVersion = configuration.getLegal().getTermsConditions()?.getVersion() ?: 0
            val privacyVersion = configuration.getLegal().getPrivacyPolicy()?.getVersion() ?: 0

            registerService.update(RegisterRequest(StringUtils.trim(email), StringUtils.trim(password), termsVersion, privacyVersion))
            showLoading()
        }
    }

    /**
     * Picks the drawable, overlay colour and overlay opacity resource as one set from
     * isRegistration. It is called only from onCreate, so later switches between layouts leave the
     * background as it was.
     */
    private fun setupBackgroundBlur() {
        val background =
                if (isRegistration) {
                    R.drawable.ref_register_background
                } else {
                    R.drawable.ref_welcome_signin_background
                }
        val overLayColor =
                if (isRegistration) {
                    R.color.ref_register_overlay_color
                } else {
                    R.color.ref_welcome_signin_overlay_color
                }
        val overLayOpacity =
                if (isRegistration) {
                    R.integer.ref_register_overlay_color_opacity_percent
                } else {
                    R.integer.ref_welcome_signin_overlay_color_opacity_percent
                }

        ImageUtils.setBackgroundWithOverlay(
                this,
                background,
                overLayColor,
                overLayOpacity,
                backgroundImage,
                backgroundOverlayImage)
    }

    /**
     * Only builds a client when the helper reports Google sign-in enabled; otherwise
     * mGoogleApiClient stays null, and googleSignIn, onEmailTaken and destroyGoogleSignin check
     * isEnabled before using it.
     */
    private fun setupGoogleSignIn() {
        if (googleSignInHelper.isEnabled(this)) {
            // The web client id is looked up by resource name at runtime and passed to
            // requestIdToken, so the sign-in result carries an ID token for that client.
            val serverClientId =
                    this.resources
                            .getIdentifier("default_web_client_id",
                                    "string",
                                    this.packageName)
            val gso =
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestScopes(Scope("profile"), Scope("email"))
                            .requestIdToken(getString(serverClientId))
                            .build()
            // enableAutoManage ties the client's connection to this activity's lifecycle; the
            // connection-failure listener does nothing.
            mGoogleApiClient =
                    GoogleApiClient.Builder(this)
                            .enableAutoManage(this, GoogleApiClient.OnConnectionFailedListener { })
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build()
        }
    }

    /**
     * Clears hints and field errors, turns the password sub-text into a forgotten-password link
     * and routes the main button to performLogin.
     */
    private fun setupLogin() {
        isRegistration = false

        emailEditText.hint = ""
        passwordEditText.hint = ""

        loginRegisterTitle.text = getString(R.string.com_facebook_loginview_log_in_button)
        passwordSubTest.text = getString(R.string.login_forgotten_password)

        emailEditText.error = null
        passwordEditText.error = null
        passwordSubTest.onClick {
            AppNavigator(this).startPasswordReset(null)
        }

        signInButton.text = getString(R.string.sign_up_p_log_in)
        signInButton.background =
                this.resources.getDrawable(R.color.ref_signin_login_button_background)
        signInButton.setTextColor(resources.getColor(R.color.ref_signin_login_button_text_color))

        facebookRegisterButtonText.text = getString(R.string.log_in_with_facebook)
        googleRegisterButtonText.text = getString(R.string.log_in_with_google)

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        logInButton.visibility = View.INVISIBLE

        signInButton.setOnClickListener { _: View ->
            performLogin()
        }
    }

    /**
     * Mirror of setupLogin: sets hints, clears errors, routes the main button to performRegister
     * and shows the log-in switch button.
     */
    private fun setupRegistration() {
        isRegistration = true

        passwordSubTest.text = getString(R.string.minimum_eight_characters)
        // Replaces the forgotten-password handler installed by setupLogin with an empty one, so
        // tapping the sub-text does nothing in registration.
        passwordSubTest.onClick { }

        loginRegisterTitle.text = getString(R.string.sign_up_label)

        emailEditText.hint = getString(R.string.sign_up_email_hint)
        passwordEditText.hint = getString(R.string.sign_up_password_hint)

        emailEditText.error = null
        passwordEditText.error = null

        signInButton.background =
                this.resources.getDrawable(R.color.ref_register_button_background)
        signInButton.setTextColor(resources.getColor(R.color.ref_register_button_text_color))

        facebookRegisterButtonText.text = getString(R.string.sign_up_with_facebook)
        googleRegisterButtonText.text = getString(R.string.sign_up_with_google)

        logInButton.visibility = View.VISIBLE

        signInButton.text = getString(R.string.register_signup)
        signInButton.setOnClickListener { _: View -> performRegister() }
    }

    /**
     * Paired with hideLoading, which uses GONE; every path that ends a request, whether it
     * succeeds, fails or is cancelled, calls hideLoading.
     */
    protected fun showLoading() {
        progressBarContainer.visibility = View.VISIBLE
    }

    /**
     * Called from every onResume. Each subscription feeds the next service, forming the register,
     * login, startup, account chain described above.
     */
    private fun subscribeServices() {
        subscribe(registerService, Action1<RegisterResponse> { response ->
            val email = response.user.email
            // The completion event is logged with the e-mail returned by the server, not the one
            // typed.
            EventTracker(email).logEventWithEmail("fb_mobile_complete_registration")

            // Logs in with the current field contents, trimmed the same way as performLogin.
            val emailEntered = emailEditText.text.toString()
            val passwordEntered = passwordEditText.text.toString()
            loginService.update(LoginParams(StringUtils.trim(emailEntered), StringUtils.trim(passwordEntered)))
        })

        // Every registration error hides the progress view; only e-mail errors go on to a login
        // attempt with the same credentials.
        subscribe(registerService.serviceErrorObservable(), Action1<RegisterService.RegisterError> { e ->
            hideLoading()
            // The e-mail is already registered, so try to log in with the entered credentials.
            if (e.isEmailError()) {
                loginFromRegister = true
                performLogin()
            }
        })

        // A successful login, by email or Google, continues to startupService, and a startup
        // response continues to loadUser.
        subscribe(loginService, Action1<LoginResponse> { response ->
            startupService.update()
        })

        subscribe(startupService, Action1<StartupResponse> { response ->
            loadUser()
        })

        // Chooses the field error in order: a login retried from registration first, then HTTP
        // 403, otherwise no field error. E.g. a 403 from a plain login sets the login message on
        // the e-mail field, while a 500 leaves the field untouched. The toast below is shown in
        // every case.
        subscribe(loginService.errorObservable(), Action1<RetrofitError> { retrofitError ->
            val error = retrofitError.response
            val errorMessage: String?
            if (loginFromRegister) {
                loginFromRegister = false
                errorMessage =
                        emailEditText.resources.getString(R.string.error_message_login_from_register)
            } else if (error != null && retrofitError.response.status == 403) {
                errorMessage =
                        emailEditText.resources.getString(R.string.error_message_login)
            } else {
                errorMessage = null
            }

            errorMessage?.let {
                emailEditText.error = it
                emailEditText.requestFocus()
            }

            hideLoading()

            Toast.makeText(this, this.getString(R.string.login_email_failed), Toast.LENGTH_LONG)
                    .show()
        })

        // startupService runs from both GCM callbacks, so a failed push registration does not stop
        // the sign-in.
        subscribe(loginFacebookService, Action1<LoginResponse> { response ->
            gcmManager.register(this, object : GcmRegistrar.RegistrationCallback {
                override fun onFailure() {
                    startupService.update()
                }

                override fun onSuccess() {
                    startupService.update()
                }
            })
        })

        // Any Facebook login error is treated as an account that does not exist yet and leads to a
        // Facebook registration with the stored token and current legal versions.
        subscribe(loginFacebookService.errorObservable(), Action1<RetrofitError> {
            DebugLog.logEvent("Facebook account not registered yet... trying to register")

            val configuration: Configuration = configurationService.getLatestConfiguration()
            val termsVersion =
                    configuration.getLegal().getTermsConditions()?.getVersion() ?: 0
            val privacyVersion =
                    configuration.getLegal().getPrivacyPolicy()?.getVersion() ?: 0

            val request = RegisterFacebookRequest(facebookName, accessToken?.token, termsVersion, privacyVersion)
            registerFacebookService.update(request)
        })

        // After Facebook registration succeeds, the same token is sent to login again, which goes
        // back through the loginFacebookService subscription above.
        subscribe(registerFacebookService, Action1<RegisterResponse> { response ->
            val request = LoginFacebookRequest(accessToken?.token)
            loginFacebookService.update(request)
        })

        // Only HTTP 400 responses show a toast; other statuses or a missing response just hide the
        // progress view. A missing Facebook e-mail is checked before an e-mail already taken, and
        // any other 400 shows the generic server error.
        subscribe(registerFacebookService.errorObservable(), Action1<RetrofitError> { error ->
            hideLoading()
            val response = error.response
            if (response == null || response.status != 400) return@Action1
            val errorResponse = ErrorResponse.fromRetrofitError(error)
            if (errorResponse != null && errorResponse.errors["facebook_token"] == "email_not_available")
                mToastHelper.makeToast(this, this.getString(R.string.facebook_register_email_missing), true, false)
                        .show()
            else if (errorResponse != null && errorResponse.errors["email"] == "not_available")
                mToastHelper.makeToast(this, this.getString(R.string.email_already_taken), true, false)
                        .show()
            else
                mToastHelper.makeToast(this, this.getString(R.string.error_message_login_server), false, false)
                        .show()
        })

        // Anonymous registration ends here with a toast and a hidden progress view; it does not
        // start the startup or account chain.
        subscribe(registerAnonymousUserService, Action1<RegisterResponse> {
            Toast.makeText(this, "Anonymous user registered: " + it.user.displayName, Toast.LENGTH_SHORT).show()
            hideLoading()
        })
    }

    /**
     * Results are forwarded both to the Facebook callback manager and, when enabled, to the Google
     * helper, without checking requestCode here. !isRegistration is true while the log-in layout
     * is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (callbackManager != null)
            callbackManager!!.onActivityResult(requestCode, resultCode, data)

        if (googleSignInHelper.isEnabled(this))
            googleSignInHelper.handleActivityResult(
                requestCode,
                resultCode,
                data,
                this,
                !isRegistration,
                object : GoogleSignInHelper.Callback {
                    override fun onUserReceived(userIn: User) {}

                    // Every callback except onUserReceived flushes DebugLog first.
                    override fun onError() {
                        DebugLog.flush()

                        hideLoading()
                        DialogHelper.showInfoDialog(
                                R.string.something_wrong,
                                R.string.something_wrong_body,
                                this@RegisterUserActivity)
                    }

                    // A Google sign-in joins the shared chain at startupService, like the email
                    // and Facebook paths.
                    override fun onSignedIn() {
                        DebugLog.flush()
                        startupService.update()
                    }

                    override fun onEmailTaken() {
                        DebugLog.flush()
                        hideLoading()
                        Toast.makeText(
                                this@RegisterUserActivity,
                                "Email address already taken.",
                                Toast.LENGTH_SHORT)
                                .show()

                        // Signs the Google client out after the e-mail-taken message.
                        if (googleSignInHelper.isEnabled(this@RegisterUserActivity)) {
                            Auth.GoogleSignInApi.signOut(
                                    mGoogleApiClient
                            )
                        }
                    }

                    override fun onCancelled() {
                        DebugLog.flush()
                        hideLoading()
                    }
                })
    }

    /**
     * From the log-in layout with registration enabled, back returns to registration. Otherwise
     * finishAffinity closes this activity and those below it in the task that share its affinity.
     */
    override fun onBackPressed() {
        if (isRegistrationEnabled && !isRegistration) {
            setupRegistration()
        } else {
            finishAffinity()
        }
    }

    /**
     * The order matters: injection comes before any injected field is used, setContentView before
     * findViewById, and isRegistration is set from configuration before setupBackgroundBlur reads
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DiscipleApplication.getAppComponent().inject(this)

        setContentView(R.layout.activity_register_user)

        callbackManager = FacebookHelper.getCallbackManager(this)
        isRegistrationEnabled = jsonConfiguration.getRegistrationEnabled()
        this.isRegistration = isRegistrationEnabled

        backgroundImage = findViewById(R.id.register_background_image_blurred)
        backgroundOverlayImage = findViewById(R.id.register_background_image_overlay)
        createAnonymousUser = findViewById(R.id.create_anonymous_user)
        loginRegisterTitle = findViewById(R.id.login_register_title)
        facebookRegisterButton = findViewById(R.id.facebook_register_button)
        facebookRegisterButtonText = findViewById(R.id.facebook_register_button_text)
        googleRegisterButton = findViewById(R.id.google_register)
        googleRegisterButtonText = findViewById(R.id.google_register_text)
        emailContainer = findViewById(R.id.reg_email_container)
        emailLabel = findViewById(R.id.reg_email_label)
        emailEditText = findViewById(R.id.reg_email)
        passwordContainer = findViewById(R.id.reg_password_container)
        passwordLabel = findViewById(R.id.reg_password_label)
        passwordEditText = findViewById(R.id.reg_password)
        passwordSubTest = findViewById(R.id.password_sub_text)
        signInButton = findViewById(R.id.sign_up_p_sign_up_button)
        logInButton = findViewById(R.id.sign_up_p_log_in_button)
        progressBarContainer = findViewById(R.id.progress_bar_container)
        val passwordInput: PaddingToggleInputLayout = findViewById(R.id.password_text_input)


        passwordEditText.onFocusChangeListener = focusChangeListener
        emailEditText.onFocusChangeListener = focusChangeListener

        // Taps on labels and containers move focus to the matching field, so the whole row works
        // as a touch target.
        emailLabel.onClick { emailEditText.requestFocus() }
        emailContainer.onClick { emailEditText.requestFocus() }
        passwordLabel.onClick { passwordEditText.requestFocus() }
        passwordContainer.onClick { passwordEditText.requestFocus() }
        // credentialsMode is set before the network check, so it changes even when there is no
        // connection.
        facebookRegisterButton.onClick {
            credentialsMode = CredentialsMode.facebook
            if (checkNetworkAndShowError()) {
                facebookRegister()
            }
        }

        // No network check here, unlike the Facebook button.
        googleRegisterButton.onClick {
                    credentialsMode = CredentialsMode.gmail
                    if (!googleSignInHelper.isEnabled(this@RegisterUserActivity)) return@onClick
                    googleSignIn()
                }
        logInButton.onClick {
            setupLogin()
        }
        // Only the password is validated for anonymous registration; the e-mail field is ignored.
        createAnonymousUser.onClick {
            val isConnected = checkNetworkAndShowError()
            val isPasswordValid = InputValidator.isValidPassword(passwordEditText)
            if (isConnected && isPasswordValid) {
                registerAnonymousUserService.update(
                        RegisterAnonymousUserRequest(
                                findViewById<EditText>(R.id.reg_password).text.toString()))
                showLoading()
            }
        }


        // Disabled providers are hidden with INVISIBLE, keeping their space in the layout.
        facebookRegisterButton.visibility = if (FacebookHelper.isFacebookLoginEnabled(this)) View.VISIBLE else View.INVISIBLE
        googleRegisterButton.visibility = if (googleSignInHelper.isEnabled(this)) View.VISIBLE else View.INVISIBLE

        setupGoogleSignIn()
        setupBackgroundBlur()

        // The starting layout follows the configuration: registration when enabled, log-in
        // otherwise.
        if (isRegistrationEnabled) {
            setupRegistration()
        } else {
            setupLogin()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyGoogleSignin()
    }

    /**
     * A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
     * created for the next resume.
     */
    override fun onPause() {
        super.onPause()
        bag.dispose()
        bag = CompositeDisposable()
    }

    /**
     * Subscriptions are set up each time the activity comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        subscribeServices()
    }

    /**
     * Returns the connectivity state and shows a toast when no network is connected.
     */
    private fun checkNetworkAndShowError(): Boolean {
        val isConnected: Boolean = NetworkChecker.isAnyNetworkConnected(this)
        if (!isConnected) {
            Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show()
        }
        return isConnected
    }

    /**
     * This screen shows no live-stream banner.
     */
    override fun showLiveStreamBanner(liveNow: Boolean) {}

    /**
     * Runs only when the client exists and is connected; auto-management is stopped before the
     * manual disconnect.
     */
    private fun destroyGoogleSignin() {
        if (googleSignInHelper.isEnabled(this) && mGoogleApiClient != null && mGoogleApiClient!!.isConnected) {
            mGoogleApiClient!!.stopAutoManage(this)
            mGoogleApiClient!!.disconnect()
        }
    }

    /**
     * Registers a callback on the shared LoginManager on every click, then starts the Facebook
     * login; the result arrives through onActivityResult and callbackManager. Success tries a
     * login first, and registration happens only through the login error path.
     */
    private fun facebookRegister() {
        if (callbackManager == null) return

        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                accessToken = loginResult.accessToken
                showLoading()

                val request = LoginFacebookRequest(accessToken?.token)
                loginFacebookService.update(request)
            }

            override fun onCancel() {
                DebugLog.logEvent("User cancelled!")
                hideLoading()
                mToastHelper.makeToast(this@RegisterUserActivity, this@RegisterUserActivity.getString(R.string.facebook_login_or_register_user_cancelled), true, true)
                        .show()
            }

            override fun onError(e: FacebookException) {
                hideLoading()
                mToastHelper.makeToast(this@RegisterUserActivity, this@RegisterUserActivity.getString(R.string.error_message_login_server), false, false)
                        .show()
            }
        })

        FacebookHelper.logInWithReadPermissions(this)
    }

    /**
     * The result comes back to onActivityResult with the ordinal of GOOGLE_SIGN_IN as request
     * code.
     */
    fun googleSignIn() {
        if (googleSignInHelper.isEnabled(this)) {
            showLoading()
            startActivityForResult(
                    Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient),
                    GoogleRequestCode.GOOGLE_SIGN_IN.ordinal)
        }
    }

    protected fun hideLoading() {
        progressBarContainer.visibility = View.GONE
    }

    /**
     * Unlike the registration requests, the versions here stay null when a document or the
     * configuration is absent instead of defaulting to 0.
     */
    private fun signedIn(account: Account) {
        val configuration = configurationService.getLatestConfiguration()
        val privacyPolicyVersion = configuration?.getLegal()?.getPrivacyPolicy()?.getVersion()
        val termsAndConditionsVersion = configuration?.getLegal()?.getTermsConditions()?.getVersion()
        if (updateLegalDocuments) legalDocumentsService.update(LegalDocumentUpdateRequest(privacyPolicyVersion, termsAndConditionsVersion))

        continueToNextActivityForSelectedProvider(account)
    }

    /**
     * Runs the login-completed hook, hides the progress view and hands the account and avatar to
     * the navigator.
     */
    private fun continueToNextActivity(account: Account, avatar: String?) {
        lifecycleHelper.onLoginCompleted()
        hideLoading()
        AppNavigator(this).routeAfterLogin(account, avatar)
    }

    /**
     * The avatar comes from the Google helper, the account thumbnail or the Facebook Graph API.
     * The Facebook case is asynchronous: navigation happens only inside the Graph callback, using
     * the returned id, e.g. id 123 gives the large picture address for user 123.
     */
    private fun continueToNextActivityForSelectedProvider(account: Account) {
        when (credentialsMode) {
            CredentialsMode.gmail -> continueToNextActivity(
                    account,
                    googleSignInHelper.getAvatarUrl())
            CredentialsMode.email -> continueToNextActivity(
                    account,
                    account.getThumbnailUrl())
            CredentialsMode.facebook -> {
                val request = GraphRequest.newMeRequest(
                        accessToken,
                        GraphRequest.GraphJSONObjectCallback { jSONObject, _ ->
                            continueToNextActivity(
                                    account,
                                    "https://graph.facebook.com/" + jSONObject.opt("id") + "/picture?type=large")
                        }
                )
                val parameters = Bundle()
                // Asks for id, name and email, though only id is used to build the avatar.
                parameters.putString("fields", "id,name,email")
                request.setParameters(parameters)
                request.executeAsync()
            }
        }
    }
}
