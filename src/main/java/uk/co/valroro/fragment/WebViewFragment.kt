/*
 * Hosts a WebView screen whose behaviour is driven by a WebviewPresenter. onCreate copies the
 * arguments built by createArguments into the presenter. onViewCreated then configures the WebView
 * and routes URL overrides, page-finished events and JavaScript HTML callbacks to the presenter,
 * which answers through the WebviewMVPView overrides to toggle controls, load URLs and fire
 * intents. A file upload requested by the page passes through onShowFileChooser, a storage and
 * camera permission check, a system chooser started with request code FCR, and onActivityResult,
 * which hands the chosen URIs back through the stored ValueCallback. Page custom views are shown
 * in a full_screen_parent container under immersive window flags.
 */
package uk.co.valroro.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import javax.inject.Inject
import javax.inject.Provider

import org.jetbrains.anko.onClick

import app.activity.base.BaseActionBarActivity
import app.webview.WebviewMVPView
import app.webview.WebviewPresenter
import app.webview.WebviewUrlParser
import uk.co.valroro.application.DiscipleApplication
import app.helpers.AppNavigator
import uk.co.valroro.model.AuthenticationToken
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings
import app.mediaplayer.tabs.RequestCode

open class WebViewFragment: BaseFragment2(), WebviewMVPView {
    /**
     * Assigned in onViewCreated before it is registered with the WebView, so it must not be read
     * earlier.
     */
    private lateinit var javascriptInterface:Any
    /**
     * Single-URI upload callback used only by the pre-Lollipop branch of onActivityResult, which
     * clears it after delivery.
     */
    private var mUM: ValueCallback<Uri>? = null
    /**
     * Multi-URI upload callback stored by onShowFileChooser. onActivityResult delivers to it
     * exactly once and then nulls it, and a denied permission answers it with an empty array.
     */
    private var mUMA: ValueCallback<Array<Uri>>? = null
    /**
     * When true, launchFileChooser allows multiple selection and onActivityResult reads every
     * clipData item instead of a single data URI.
     */
    private var multiple_files: Boolean = false
    /**
     * Fallback URI string used as the single upload result when the chooser returns OK but without
     * data.
     */
    private var mCM: String? = null
    // Request code of the file chooser activity
    private val FCR = 1348

    /**
     * Injection runs at construction, so authienticationProvider is ready before onViewCreated
     * passes it to the presenter.
     */
    init {
        DiscipleApplication.appComponent.inject(this)
    }


    @Inject
    lateinit var authienticationProvider: Provider<AuthenticationToken>

    /**
     * A null url is ignored. Otherwise the URL is handed to whatever app handles ACTION_VIEW.
     */
    override fun showSupportLink(url:String?) {
        if (url != null) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
    /**
     * Shows or hides the whole webcontrols bar.
     */
    override fun setShareVisible(visible: Boolean) {
        if (visible) {
            view?.findViewById<LinearLayout>(R.id.webcontrols)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.webcontrols)?.visibility = View.GONE
        }
    }
    /**
     * Built at construction with this fragment as its view, so setupPresenter can fill it in
     * onCreate before any view exists.
     */
    val presenter = WebviewPresenter(this, WebviewUrlParser())
    /**
     * Drives the forward button. Enabling restores full opacity and attaches a click handler that
     * moves the WebView forward. Disabling only dims the button to 0.3 alpha and leaves any
     * earlier listener in place.
     */
    override fun setZoomEnabled(enabled: Boolean) {
        if (enabled) {
            view?.findViewById<ImageButton>(R.id.webcontrol_forward)?.alpha = 1f
            view?.findViewById<ImageButton>(R.id.webcontrol_forward)?.let { button ->
                button.onClick {
                    view!!.findViewById<WebView>(R.id.webview).goForward()
                }
            }
        } else {
            view?.findViewById<ImageButton>(R.id.webcontrol_forward)?.alpha = .3f
        }
    }

    /**
     * Shows or hides the webcontrol_more button.
     */
    override fun setShareButtonVisible(enable: Boolean) {
        if (enable) {
            view?.findViewById<ImageButton>(R.id.webcontrol_more)?.visibility =View.VISIBLE
        } else {
            view?.findViewById<ImageButton>(R.id.webcontrol_more)?.visibility =View.GONE
        }
    }
    /**
     * Returns true when the WebView had history to go back through, meaning the press was
     * consumed. False lets the host handle it. It needs the view to exist.
     */
    override fun onBackPressed(): Boolean {
        val canGoBack = view!!.findViewById<WebView>(R.id.webview).canGoBack();
        if (canGoBack) {
            view!!.findViewById<WebView>(R.id.webview).goBack();
        }
        return canGoBack;

    }
    /**
     * Clears the WebView back/forward history.
     */
    override fun hideLoading() {
        view?.findViewById<WebView>(R.id.webview)?.clearHistory()
    }
    /**
     * Same pattern as setZoomEnabled, but for the back button and goBack.
     */
    override fun setMenuVisible(enabled: Boolean) {
        if (enabled) {
            view?.findViewById<ImageButton>(R.id.webcontrol_back)?.alpha = 1f
            view?.findViewById<ImageButton>(R.id.webcontrol_back)?.let { button ->
                button.onClick {
                    view!!.findViewById<WebView>(R.id.webview).goBack()
                }
            }
        } else {
            view?.findViewById<ImageButton>(R.id.webcontrol_back)?.alpha = .3f
        }
    }
    /**
     * Turns the WebView's built-in zoom controls on or off.
     */
    override fun setCloseVisible(enable: Boolean) {
        view?.findViewById<WebView>(R.id.webview)?.settings?.setBuiltInZoomControls(enable)
    }
    /**
     * Opens a chooser for an ACTION_SENDTO intent on the given URI string, titled with the
     * contact_us_subject string.
     */
    override fun setPageTitle(uriString:String) {
        val chooser = Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse(uriString)), getResources().getString(R.string.contact_us_subject))
        startActivity(chooser)
    }
    override fun getActionBarSettings(): ActionBarSettings? = ActionBarSettings.defaultSettings()
    /**
     * May be called off the main thread, so the share URL is posted to the UI thread. The activity
     * is checked again inside because it can detach or finish before the posted block runs.
     */
    override fun showShareUrl(url:String?) {
        if (activity == null) return
        activity?.runOnUiThread {
            if (activity == null || activity!!.isFinishing) return@runOnUiThread
            (activity as BaseActionBarActivity?)?.setShareUrl(url, presenter.shareTitle)
        }
    }

    /**
     * Before Android M, permissions are granted at install, so this returns true. From M on it
     * returns true only when both storage-write and camera are granted. Otherwise it requests both
     * under the WEBVIEW_FILE_LOAD ordinal and returns false, and the answer arrives
     * asynchronously.
     */
    fun filePermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                return true
            } else {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                    RequestCode.WEBVIEW_FILE_LOAD.ordinal
                );
                return false
            }
        } else return true
    }

    /**
     * Completes a pending page upload started by launchFileChooser. Any other request code, or a
     * cancelled chooser, yields null, which tells the WebView nothing was chosen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Decision order: no result intent or no data uses mCM. A data string gives a
            // one-element array. Otherwise, with multiple_files, every clipData item is used. Any
            // remaining case is null.
            val results: Array<Uri>?
            if (resultCode == Activity.RESULT_OK && requestCode == FCR) {
                // Without a pending callback there is nobody to answer, so the result is dropped.
                if (mUMA == null) return
                if (intent == null || intent.getData() == null) {
                    if (mCM == null) {
                        results = null

                    } else {
                        results = arrayOf(Uri.parse(mCM))
                    }
                } else {
                    val dataString = intent.getDataString()
                    Toast.makeText(activity, "FILE:" + dataString, Toast.LENGTH_SHORT).show()
                    if (dataString != null) {
                        results = arrayOf(Uri.parse(dataString))
                    } else {
                        if (multiple_files) {
                            if (intent.getClipData() != null) {
                                val numSelectedFiles = intent.clipData!!.itemCount
                                // Sized to the clip item count, and every slot is then
                                // overwritten. Two picked files give a two-element array of their
                                // URIs.
                                results = Array(numSelectedFiles) { Uri.parse("") }
                                for (i in 0 until numSelectedFiles) {
                                    results[i] = intent.clipData!!.getItemAt(i).uri
                                }

                            } else {
                                results = null
                            }
                        } else {
                            results = null
                        }
                    }
                }
            } else {
                results = null
            }
            // The WebView expects exactly one answer per chooser request, so the callback is
            // cleared right after use.
            mUMA?.onReceiveValue(results)
            mUMA = null

        } else {
            // Older WebViews use the single-URI callback. A null result signals a cancelled or
            // failed pick.
            if (requestCode == FCR) {
                if (null == mUM) return
                val result =
                    if (intent == null || resultCode != Activity.RESULT_OK) null else intent.getData()
                mUM!!.onReceiveValue(result)
                mUM = null
            }
        }
    }

    /**
     * Arguments are applied before the menu is requested, because onCreateOptionsMenu reads
     * presenter.showLoading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            setupPresenter(it)
        }
        setHasOptionsMenu(true)

    }
    /**
     * The web menu is inflated only when presenter.showLoading is set. That flag comes from the
     * show_share_title argument in setupPresenter.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        if (presenter.showLoading) {
            menuInflater.inflate(R.menu.menu_web_activity, menu)
        } else super.onCreateOptionsMenu(menu, menuInflater)
    }
    /**
     * Inflates the layout from getLayoutId. Subclass layouts must keep the webview and control ids
     * that this class looks up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }
    override fun getBottomNavBarVisibility(): Int = View.GONE
    /**
     * Clears the host's share URL so it does not outlive this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        showShareUrl(null)
    }
    /**
     * Opens the presenter's current url externally, then still defers to the superclass.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.getItemId() == R.id.open_in_browser) {
            activity?.let {
                AppNavigator(it).openUrlInBrowser(presenter.url)
            }

        }
        return super.onOptionsItemSelected(menuItem)
    }
    /**
     * Only the WEBVIEW_FILE_LOAD ordinal resumes the chooser. An empty grantResults array passes
     * the check, because all() is true for no elements. On denial, the pending page callback gets
     * an empty array so the page's file input is released.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val allPermissionsGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (allPermissionsGranted) {
            val code = RequestCode.fromOrdinal(requestCode)
            when (code) {
                RequestCode.WEBVIEW_FILE_LOAD -> launchFileChooser()
                else -> {
                }
            }
        } else {
            Toast.makeText(this.activity, R.string.pdf_permission_request_explanation, Toast.LENGTH_SHORT).show();
            mUMA?.onReceiveValue(arrayOf());
        }
    }
    /**
     * Recomputes the share indicator from the presenter's url each time the screen returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        refreshPresenter()
    }
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Page scripts call HtmlViewer.showHtml(html) on this object. The method is invoked on a
        // WebView thread, and the HTML is passed straight to presenter.parseHtml.
        javascriptInterface = object : Any() {
            @JavascriptInterface
            fun showHtml(html: String) {
                presenter.parseHtml(html)
            }
        }
        val tw = view.findViewById<WebView>(R.id.webview)
        // Downloads are not handled in-app. The URL is handed to an ACTION_VIEW intent.
        tw?.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        })
        // Called before the clients and settings are attached. onViewCreatedFinished is called
        // only after they are all in place.
        presenter.onViewCreatedStarted()
        tw?.webViewClient = object : WebViewClient() {
            // The presenter decides. A true result stops the WebView from loading the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return presenter.onUrlOverrideLoading(url)
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                // A null WebView reports no back or forward history, which leaves both navigation
                // buttons unavailable.
                presenter.onPageFinished(view?.canGoBack() ?: false, view?.canGoForward() ?: false)

            }

        }
        tw?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                hideFullScreen()
            }



            // Page elements requesting a custom view, such as fullscreen video, are moved into the
            // full-screen container.
            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                showFullScreen(view)
            }

            @SuppressLint("InlinedApi")
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                mUMA = filePathCallback
                if (filePermission()) {
                    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    // Request whichever of storage and camera access is still missing
                    if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity!!, permissions, RequestCode.WEBVIEW_FILE_LOAD.ordinal)
                    } else if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity!!,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                            RequestCode.WEBVIEW_FILE_LOAD.ordinal)
                    } else if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA),
                            RequestCode.WEBVIEW_FILE_LOAD.ordinal)
                    }
                    launchFileChooser()
                }
                return true
            }
        }
        // Scripts, DOM storage and databases are enabled because pages here depend on them, and
        // the HtmlViewer bridge needs JavaScript.
        tw?.settings?.javaScriptEnabled = true
        tw?.settings?.domStorageEnabled = true
        tw?.settings?.databaseEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking them all.
            tw?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        tw?.addJavascriptInterface(javascriptInterface, "HtmlViewer");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When cookies are not accepted globally, third-party cookies are still enabled for
            // this WebView.
            if (!CookieManager.getInstance().acceptCookie()) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(tw, true);
            }
        }
        // Receives the injected token provider once the WebView is fully configured.
        presenter.onViewCreatedFinished(authienticationProvider)
        applyBarVisibility()
    }
    /**
     * Hides the activity's action bar, shows the full-screen container, and applies immersive,
     * fullscreen and translucent bar flags. A null view is ignored.
     */
    open fun showFullScreen(view: View?) {
        if (view == null) return
        val activity = getActivity()
        activity?.findViewById<ViewGroup>(R.id.actionbar_layout)?.visibility = View.GONE
        getView()?.findViewById<FrameLayout>(R.id.full_screen_parent)?.visibility = View.VISIBLE
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        getView()?.findViewById<FrameLayout>(R.id.full_screen_parent)?.addView(view)
    }
    /**
     * Reverses showFullScreen. The container is emptied so the page's custom view is released, and
     * systemUiVisibility is reset to 0, dropping every flag set earlier.
     */
    open fun hideFullScreen() {
        val activity = getActivity()
        activity?.findViewById<ViewGroup>(R.id.actionbar_layout)?.visibility = View.VISIBLE
        view?.findViewById<FrameLayout>(R.id.full_screen_parent)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.full_screen_parent)?.removeAllViews()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        activity?.window?.decorView?.systemUiVisibility = 0
    }

    /**
     * Offers any openable content type through a system chooser with no extra initial intents. The
     * result returns to onActivityResult under FCR.
     */
    fun launchFileChooser() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "*/*"
        if (multiple_files) {
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        val extraIntents = arrayOf<Intent>()
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents)
        startActivityForResult(chooserIntent, FCR)
    }

    /**
     * Public entry that reopens the file chooser after permission has been granted elsewhere.
     */
    fun onPermissionResultCallback() {
        launchFileChooser()
    }
    open fun refreshPresenter() {
        presenter.setShareIndicatorVisibility(presenter.url)
    }
    override fun openExternal(uri: Uri) {
        startActivity(Intent(Intent.ACTION_DIAL, uri))
    }
    /**
     * The headers are sent with this request only, through WebView.loadUrl. Nothing happens when
     * the view is gone.
     */
    override fun loadUrl(url: String, headers: Map<String, String>) {
        view?.findViewById<WebView>(R.id.webview)?.loadUrl(url, headers)
    }
    /**
     * Each presenter field takes the argument key named beside it. Missing booleans read as false,
     * a missing url reads as an empty string, and a missing share_title reads as null.
     */
    open fun setupPresenter(it: Bundle) {
        presenter.showButtons = it.getBoolean("show_sharing")
        presenter.url = it.getString("url", "")
        presenter.allowUrlShare = it.getBoolean("show_buttons")
        presenter.allowZoom = it.getBoolean("allow_zoom")
        presenter.externalLinksInBrowser = it.getBoolean("ext_links_in_browser")
        presenter.showMenu = it.getBoolean("show_loading")
        presenter.shareTitle = it.getString("share_title")
        presenter.showLoading = it.getBoolean("show_share_title")
    }
    /**
     * Subclasses can swap the layout while keeping the ids this class looks up.
     */
    protected open fun getLayoutId(): Int = R.layout.fragment_webview
    companion object {
        /**
         * Builds the argument Bundle with the keys that setupPresenter reads back in onCreate.
         */
        fun createArguments(
            url: String,
            showButtons: Boolean,
            allowZoom: Boolean,
            showSharing: Boolean,
            externalLinksInBrowser: Boolean,
            showLoading: Boolean,
            shareTitle: String?,
            showShareTitle: Boolean
        ) =
            Bundle().apply {
                putString("url", url)
                putBoolean("show_buttons", showButtons)
                putBoolean("allow_zoom", allowZoom)
                putBoolean("show_sharing", showSharing)
                putBoolean("ext_links_in_browser", externalLinksInBrowser)
                putBoolean("show_loading", showLoading)
                putString("share_title", shareTitle)
                putBoolean("show_share_title", showShareTitle)
            }
    }
}
