/*
 * Hosts a live stream screen: it injects its dependencies, builds a view model from them, and
 * hands child fragments for chat, the player and stream status to that view model as they attach.
 * Lifecycle callbacks drive the view model. It is attached in onResume with the player view and
 * detached in onPause, and the screen is kept on only between those two calls. The fragment also
 * handles orientation and fullscreen, hiding the system bars again in landscape. Comment posting
 * is gated behind subscription and email checks before a dialog is shown, and the dialog's
 * positive action sends the message through the view model.
 */
package uk.co.valroro.domain.livechat

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import app.activity.base.BaseActionBarActivity
import uk.co.valroro.activity.startup.PurchaseActivity
import uk.co.valroro.application.DiscipleApplication
import app.trackers.LiveStreamTracker
import w.a.b.l.d.b.logging.Logger2 as DiscipleLogger
import w.a.b.l.d.b.logging.PaperTrailLogger
import app.chat.repository.ChatRepository
import uk.co.valroro.disciple.core.repository.livestream.BroadcastReceiverFactory
import uk.co.valroro.disciple.core.repository.livestream.DiscipleBroadcastReceiver
import uk.co.valroro.disciple.core.repository.livestream.LiveStreamRepository
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.domain.kernel.provider.VMProvider
import uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory
import app.comment.ui.BaseFragment2
import uk.co.valroro.fragment.PostOnLiveStreamFragment
import uk.co.valroro.helpers.AlertHelper
import uk.co.valroro.listeners.LiveChatListener
import uk.co.valroro.listeners.LiveStreamListener
import app.callback.NoopEventListener
import app.callback.NoopSessionListener
import uk.co.valroro.listeners.UiRefreshListener
import app.log2.DebugLog
import uk.co.valroro.omd.R
import app.stream2.StreamState
import app.mediaplayer.tabs.ActionBarSettings
import uk.co.valroro.view.PlayerView

class ViewLiveStreamFragment : BaseFragment2(),
        View.OnSystemUiVisibilityChangeListener,
        PostOnLiveStreamFragment.OnPostCommentListener,
        LiveStreamChatFragment.WriteCommentCallback,
        ExoPlayerFragment2.ExoPlayerFragmentListener,
        UiRefreshListener,
        VMProvider<ViewLiveStreamActivityVM>,
        ViewLiveStreamView {

    @Inject
    lateinit var discipleLogger: DiscipleLogger

    @Inject
    lateinit var liveStreamRepository3: LiveStreamRepository

    @Inject
    lateinit var chatRepository3: ChatRepository<Any>

    @Inject
    lateinit var broadcastFactory: BroadcastReceiverFactory<DiscipleBroadcastReceiver>

    @Inject
    lateinit var liveStreamTracker3: LiveStreamTracker

    @Inject
    lateinit var paperTrailLogger: PaperTrailLogger

    /**
     * Built on first access, which happens in onCreateView after injection. The factory reads
     * injected lateinit fields and activity!!, so touching it earlier would throw. A null chat
     * channel name becomes an empty string.
     */
    private val viewModel: ViewLiveStreamActivityVM by lazy {
        ViewModelProviders.of(this, ViewModelFactory{
            ViewLiveStreamActivityVM(
                    activity!!,
                    discipleLogger,
                    configurationService.latestConfiguration.pubnub.getChannelName(ChannelDto.CHAT) ?: "",
                    chatRepository3,
                    liveStreamRepository3,
                    subscriptionStatusManager,
                    configurationService,
                    liveStreamTracker3,
                    paperTrailLogger
            )
        }).get(ViewLiveStreamActivityVM::class.java)
    }

    /**
     * Holds the dialog this fragment created. As a plain field it does not survive recreation, so
     * dismissal also looks the dialog up by tag.
     */
    private var postCommentDialog: DialogFragment? = null

    /**
     * Prefers the remembered dialog and falls back to a tag lookup in the child fragment manager.
     * If neither exists, nothing happens.
     */
    override fun dissmisPostCommentDialog() {
        (postCommentDialog ?: childFragmentManager.findFragmentByTag(PostOnLiveStreamFragment.TAG) as? DialogFragment)?.dismiss()
    }
    private var mPlayerView: PlayerView? = null

    /**
     * The stream listener starts as a no-op object, so calls made before a child fragment
     * attaches, such as the onStats call in onResume, are safe to make and do nothing; the chat
     * listener is the chat fragment once it attaches.
     */
    private var mChatListener: LiveChatListener? = null
    private var mStreamListener: LiveStreamListener = NoopEventListener()

    override fun onRefresh() {
        DebugLog.tagCount("Refreshing")
    }

    /**
     * Called by the comment dialog; the text goes straight to the view model to be sent.
     */
    override fun onClickPositive(message: String) {
        viewModel.sendMessage(message)
    }

    /**
     * Flushes the debug log before asking the view model to update its stream monitor.
     */
    override fun onShittyNetworkDetected() {
        DebugLog.flush()
        viewModel.updateStreamMonitor()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result is inspected. The purchase-completed extra defaults to false,
        // so a result without it triggers no refresh.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            val refresh = data!!.getBooleanExtra(PurchaseActivity.purchaseCompletedExtra, false)
            if (refresh) {
                onRefresh()
            }
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // The checks are exclusive, so a fragment implementing both listener types becomes only
        // the chat listener. A new stream listener is told at once that the stream is offline. The
        // player check is separate, so one fragment can also be the player view.
        if (fragment is LiveChatListener) {
            mChatListener = fragment
            viewModel.setChatListener(fragment)
        } else if (fragment is LiveStreamListener) {
            mStreamListener = fragment
            mStreamListener.onOnlineChanged(false)
        }
        if (fragment is PlayerView) {
            mPlayerView = fragment
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Kept in sync here so the delayed system-bar hiding sees the current orientation.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Full sensor rotation is requested here, but onViewCreated replaces it with plain sensor
        // rotation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        // Injection must come first, because the next line creates the view model lazily from the
        // injected fields.
        DiscipleApplication.appComponent.inject(this)
        viewModel.initCapacitor(broadcastFactory)
        return inflater.inflate(R.layout.activity_liveview, container, false)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onDestroy() {
        super.onDestroy()
        // After teardown, the stream URL is cleared and the host activity is locked back to
        // portrait.
        viewModel.setLiveStreamUrl(null)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()
        DebugLog.flush()
        // Mirrors the attach in onResume; the keep-screen-on flag is cleared as part of the same
        // pair.
        viewModel.detach()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        // When the subscription check fails, the not-allowed state is pushed to the stream
        // listener before the view model attaches.
        if (!subscriptionStatusManager.isAllowed()) {
            mStreamListener.onStats(StreamState.notAllowedFreeUser)
        }
        DebugLog.flush()
        // mPlayerView may still be null if no player fragment has attached yet.
        viewModel.attach(this, mPlayerView)
        (activity as? BaseActionBarActivity)?.let { mainActivity ->
            mainActivity.stopMediaPlayerService()
            mainActivity.hideLiveStreamBanner()
            mainActivity.hideNotificationBanner()
        }
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private var landscape: Boolean = false

    private var rootView: View? = null

    // In landscape, hide the system bars again a few seconds after they reappear.
    override fun onSystemUiVisibilityChange(flag: Int) {
        // A flag of 0 means no hide flags are set, so the bars are showing. The 3000 ms callback
        // checks landscape again, because the device may have turned to portrait during the wait.
        if (flag == 0) {
            if (landscape) {
                rootView?.postDelayed({
                    if (landscape) {
                        rootView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                                View.SYSTEM_UI_FLAG_FULLSCREEN
                    }
                }, 3000)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // The listener is set on the window's decor view, so it reports system-bar changes for the
        // whole activity.
        rootView = activity?.window?.decorView
        rootView?.setOnSystemUiVisibilityChangeListener(this)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    override fun onWriteCommentRequested() {
        // The condition short-circuits: the email check runs only after the subscription check
        // passes.
        if (ensureSubscribed() && ensureEmailConfirmed()) {
            showPostCommentDialog()
        }
    }

    private fun showPostCommentDialog() {
        val ft = childFragmentManager.beginTransaction()
        // The dialog gets this fragment as its post-comment listener and is kept in
        // postCommentDialog so it can be dismissed later.
        val dialog = PostOnLiveStreamFragment(this)
        postCommentDialog = dialog
        dialog.show(ft, PostOnLiveStreamFragment.TAG)
    }

    override fun onLiveStreamClicked() {
        // The returned value is not used here.
        ensureSubscribed()
    }

    override fun showAlert(title: String, message: String) {
        AlertHelper.showAlert(activity!!, title, message)
    }

    override fun getVM(): ViewLiveStreamActivityVM = viewModel

    /**
     * This screen hides both the action bar and the bottom navigation bar and supplies no action
     * bar settings.
     */
    override fun getActionBarVisibility(): Int = View.GONE

    override fun getActionBarSettings(): ActionBarSettings? = null

    override fun getBottomNavBarVisibility(): Int = View.GONE

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
