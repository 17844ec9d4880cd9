/*
 * Runs the artist side of a live broadcast. onCreate injects the services, binds the views and
 * asks the server for a stream, whose publishing URL and id are stored. The connection test then
 * shows until the bandwidth dialog is closed. After that, the standby button starts the camera
 * stream, the live button tells viewers the broadcast has begun, and the stop button ends it and
 * returns the stream id as the result. showState keeps the buttons, overlays and standby timer in
 * step with the state, and the companion's broadcasting flag records whether a standby or live
 * broadcast is under way.
 */
package uk.co.valroro.domain.livechat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.activity.base.BaseActionBarActivity
import app.chat.repository.ChatRepository
import app.chat.ui.ArtistBroadcastActivityVM
import app.helpers.OrientationMonitor
import app.livestream.listener.Converter2
import app.livestream.listener.Marker
import app.log2.DebugLog
import app.mediaplayer.tabs.ActionBarSettings
import app.stream.RollingAverage
import app.stream.StreamPublisher
import app.stream2.StreamCallbacks
import butterknife.ButterKnife
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.CreateLiveStreamRequest
import uk.co.valroro.api.service.CreateLiveStreamService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.dialog.BandwidthDialogFragment
import uk.co.valroro.dialog.DiscipleProgressDialog
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.domain.kernel.provider.VMProvider
import uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory
import uk.co.valroro.omd.R
import w.a.b.l.d.b.logging.Logger2
import w.a.b.l.d.b.logging.PaperTrailLogger

/**
 * The artist's live broadcast: it creates the live stream on the server, tests the connection,
 * shows the camera preview, and goes to standby, live and stopped on the artist's taps, telling
 * the viewers through the stream messenger. The live chat runs beside it.
 */
class ArtistBroadcastActivity : BaseActionBarActivity(), VMProvider<ArtistBroadcastActivityVM> {

    enum class ConnectionStatus {
        POOR,
        AVERAGE,
        GOOD
    }

    /** Where the broadcast is: preparing, in standby (viewers wait), live, or stopped. */
    enum class BroadcastState {
        PREPARING,
        STANDBY,
        LIVE,
        STOPPED
    }

    companion object {
        /**
         * The intent extra holding the group the stream is opened for; onCreate reads it.
         */
        private const val groupNameKey = "group_name"

        /** The result extra holding the id of the live stream that was broadcast. */
        val livestreamId = "livestream_id"

        /** Below this upload rate (kbit/s) the connection is too poor to stream. */
        val minimumBitrate = 400L

        /** The upload rate (kbit/s) the stream is encoded at. */
        val targetBitrate = 800L

        /** The publishing URL of the live stream being broadcast. */
        var streamName: String? = null

        /** Whether a broadcast is under way. */
        private var broadcasting: Boolean = false

        /**
         * Companion state, shared by every instance of the screen; showState sets it on each
         * change and onDestroy clears it.
         */
        fun setBroadcasting(broadcasting: Boolean) {
            this.broadcasting = broadcasting
        }

        fun isBroadcasting(): Boolean = broadcasting

        fun newIntent(context: Context, groupName: String): Intent =
            Intent(context, ArtistBroadcastActivity::class.java).putExtra(groupNameKey, groupName)

        /**
         * Shows a connection test's result in two lines, in a colour that tells good from poor.
         */
        fun showConnectionStatus(visible: Boolean, status: ConnectionStatus, title: TextView, detail: TextView) {
            // Hiding the lines still sets their text and colour below, so showing them later needs
            // no second call.
            title.visibility = if (visible) View.VISIBLE else View.GONE
            detail.visibility = if (visible) View.VISIBLE else View.GONE
            when (status) {
                ConnectionStatus.GOOD -> {
                    title.setText(R.string.live_stream_connection_good)
                    detail.setText(R.string.live_stream_connection_good_desc)
                    // Only the title is coloured; the detail keeps the colour from its layout.
                    title.setTextColor(Color.rgb(0x2E, 0x7D, 0x32))
                }
                ConnectionStatus.AVERAGE -> {
                    title.setText(R.string.live_stream_connection_average)
                    detail.setText(R.string.live_stream_connection_average_desc)
                    title.setTextColor(Color.rgb(0xEF, 0x6C, 0x00))
                }
                ConnectionStatus.POOR -> {
                    title.setText(R.string.live_stream_connection_poor)
                    detail.setText(R.string.live_stream_connection_poor_desc)
                    title.setTextColor(Color.rgb(0xC6, 0x28, 0x28))
                }
            }
        }

        /**
         * Asks the server to open a live stream for the group; when it is open the broadcast
         * screen starts (see StreamStartCallback).
         */
        fun connectionTest(wall: String, activity: BaseActionBarActivity,
                           liveStreamRepository: app.livestream.listener.LiveStreamCapacitor,
                           logger: PaperTrailLogger) {
            // The dialog stays up until StreamStartCallback hears back.
            val progressDialog = DiscipleProgressDialog.newInstance(false)
            progressDialog.show(activity.supportFragmentManager, "stream_start")
            logger.logLiveStream(wall, "Requesting a live stream", true)
            // The first answer completes the subscription.
            liveStreamRepository.checkNoOtherStreamer()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StreamStartCallback(progressDialog, activity, logger, wall))
            // The subscription is made before connect, so the callback is already listening when
            // the connection is made.
            liveStreamRepository.connect(ChannelDto.LIVESTREAM, wall)
        }
    }

    lateinit var api: DiscipleApi
    lateinit var appLogger: Logger2
    lateinit var artistStreamMessenger: StreamCallbacks
    lateinit var bandwidthSubject: RollingAverage
    lateinit var broadcastFactory: Converter2<Marker>
    lateinit var chatRepository: ChatRepository<Any>
    lateinit var createLiveStreamService: CreateLiveStreamService
    lateinit var logger: PaperTrailLogger
    lateinit var nanoWrapper: StreamPublisher
    lateinit var sensorOrientationChecker: OrientationMonitor

    lateinit var broadcastSurface: RelativeLayout
    lateinit var cameraStandbyButton: ImageView
    lateinit var cameraLiveButton: ImageView
    lateinit var cameraStopButton: ImageView
    lateinit var glowingLiveIndicator: View
    lateinit var switchCameraButton: ImageView
    lateinit var viewersCount: TextView
    lateinit var timeInStandBySecs: TextView
    lateinit var standbyOverlay: View
    lateinit var thisWayUpOverlay: View
    lateinit var nanoStats: TextView
    lateinit var netStats: TextView
    lateinit var urlInfo: TextView
    lateinit var flip: Button
    lateinit var pubnubState: TextView
    lateinit var pubnubMessage: TextView
    lateinit var connectionOverlay: View
    lateinit var testingOverlay: View
    lateinit var testingConnectionStatus: TextView
    lateinit var testingConnectionStatus2: TextView
    lateinit var waitingPeriodForStandBy: TextView

    private var groupName: String = ""
    private var streamId: String? = null
    /**
     * Moves from PREPARING to STANDBY, then LIVE, then STOPPED; stopping is also possible straight
     * from STANDBY.
     */
    private var state = BroadcastState.PREPARING
    /**
     * True while the connection test runs; standby taps are ignored during that time.
     */
    private var testing = false
    /**
     * Whether the camera stream is running; toggleStreaming flips it without touching the state.
     */
    private var streaming = false
    private var standbyStartedAt = 0L
    /**
     * Runs the standby ticker on the main thread.
     */
    private val handler = Handler()
    private val disposables = CompositeDisposable()
    /**
     * An RxJava 1 composite, kept apart from the RxJava 2 disposables and renewed in every
     * onPause.
     */
    private var rxSubscriptions = rx.subscriptions.CompositeSubscription()

    /**
     * The factory lambda runs only when no view model is stored for this screen yet. Because it
     * reads injected fields, the first use must come after injection in onCreate. An empty channel
     * name is passed when the configuration has none.
     */
    private val viewModel: ArtistBroadcastActivityVM by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            ArtistBroadcastActivityVM(
                appLogger,
                configurationService.latestConfiguration.pubnub.getChannelName(ChannelDto.CHAT) ?: "",
                chatRepository,
                liveStreamRepository,
                subscriptionStatusManager,
                configurationService,
                logger
            )
        }).get(ArtistBroadcastActivityVM::class.java)
    }

    /** Counts the seconds spent in standby, once a second. */
    private val standbyTicker = object : Runnable {
        override fun run() {
            // Ends the chain: once the state leaves standby, the ticker stops posting itself.
            if (state != BroadcastState.STANDBY) return
            // For example, entering standby 65,400 ms ago shows 65.
            val seconds = (System.currentTimeMillis() - standbyStartedAt) / 1000
            timeInStandBySecs.text = seconds.toString()
            handler.postDelayed(this, 1000)
        }
    }

    override fun getVM(): ArtistBroadcastActivityVM = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate and before the lazy view model is first read,
        // since that lambda reads lateinit fields.
        DiscipleApplication.appComponent.injectArtistBroadcastActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_artist_broadcast)
        ButterKnife.bind(this)

        groupName = intent.getStringExtra(groupNameKey) ?: ""
        viewModel.initCapacitor(broadcastFactory)
        nanoWrapper.setPreviewContainer(broadcastSurface)
        // The screen starts in PREPARING, so only overlays show until the stream exists and the
        // test is over.
        showState(BroadcastState.PREPARING)
        createStream()
    }

    override fun getActionBarSettings(): ActionBarSettings? = null

    /**
     * Opens the live stream on the server; its publishing URL is where the camera streams to.
     */
    private fun createStream() {
        connectionOverlay.visibility = View.VISIBLE
        disposables.add(Observable.fromCallable {
            // This blocking server call runs on the io scheduler.
            createLiveStreamService.doWork(CreateLiveStreamRequest(groupName, true, true))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                connectionOverlay.visibility = View.GONE
                streamId = response.id
                // streamName lives in the companion, so it outlasts this screen; standby and
                // toggleStreaming read it.
                streamName = response.publishingUrl
                urlInfo.text = response.publishingUrl
                logger.logLiveStream(response.id, "Live stream created", true)
                // Once the stream is created, the connection test starts at once.
                setTesting(true)
            }, { error ->
                connectionOverlay.visibility = View.GONE
                logger.logLiveStream(groupName, "Creating the live stream failed: ${error.message}", true)
                DebugLog.logObject(error)
                // If the stream cannot be created, the screen ends with RESULT_CANCELED and no
                // stream id.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }))
    }

    /**
     * While the connection is tested the testing overlay and the bandwidth dialog show; after it,
     * the artist can go to standby.
     */
    fun setTesting(testing: Boolean) {
        this.testing = testing
        testingOverlay.visibility = if (testing) View.VISIBLE else View.GONE
        if (testing) {
            // The tag check stops a second dialog from stacking on the first when setTesting(true)
            // runs while one is still shown.
            if (supportFragmentManager.findFragmentByTag("bandwidth") == null) {
                // Closing the dialog ends the test, whatever the two values passed to the callback
                // are.
                BandwidthDialogFragment { _, _ -> setTesting(false) }.show(supportFragmentManager, "bandwidth")
            }
        } else if (state == BroadcastState.PREPARING) {
            cameraStandbyButton.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.attach()
        sensorOrientationChecker.start()
        rxSubscriptions.add(sensorOrientationChecker.observeOrientation().subscribe { orientation ->
            // The broadcast is sent in landscape: in portrait the artist is asked to turn the phone.
            thisWayUpOverlay.visibility =
                if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) View.VISIBLE else View.GONE
        })
        rxSubscriptions.add(nanoWrapper.observeEvents().subscribe { event ->
            nanoStats.text = event.GetDescription()
            // Only events of type 2 feed the rolling average; their first parameter is divided by
            // 1024 (for example, 819200 gives 800), and the average is shown as the upload rate.
            if (event.GetType() == 2) {
                val kilobits = event.GetParam1().toLong() / 1024
                bandwidthSubject.addSample(kilobits)
                netStats.text = getString(R.string.live_stream_upload_rate, bandwidthSubject.average())
            }
        })
        disposables.add(liveStreamRepository.observeViewerCount(ChannelDto.LIVESTREAM)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { count -> viewersCount.text = count.toString() })
        // Removing observers first keeps repeated resumes from piling up observers for this
        // screen.
        viewModel.chatStatus.removeObservers(this)
        viewModel.chatStatus.observe(this, androidx.lifecycle.Observer { status ->
            status?.let {
                pubnubState.text = it.name
                // Each non-null status is shown and then handed back to the view model.
                viewModel.onChatStatus(it)
            }
        })
    }

    override fun onPause() {
        super.onPause()
        viewModel.detach()
        sensorOrientationChecker.stop()
        rxSubscriptions.unsubscribe()
        // A fresh composite is needed, because an unsubscribed RxJava 1 composite unsubscribes
        // anything added to it later, such as the next resume's subscriptions.
        rxSubscriptions = rx.subscriptions.CompositeSubscription()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the standby ticker so it no longer runs against the destroyed screen.
        handler.removeCallbacks(standbyTicker)
        disposables.dispose()
        // After onStopCameraButton the stream is already stopped; in any other state it is stopped
        // here.
        if (state != BroadcastState.STOPPED) {
            nanoWrapper.stopStream()
        }
        nanoWrapper.removePreview()
        // Clears the shared flag, so isBroadcasting reports false once this screen is gone.
        setBroadcasting(false)
    }

    fun onCameraStandbyButton() {
        // Requires a finished test and a publishing URL; a tap before then does nothing.
        if (testing || streamName == null) return
        // The rate is in kbit/s, so it is scaled by 1024: 800 gives 819200.
        nanoWrapper.setBitrate((targetBitrate * 1024).toInt())
        nanoWrapper.startStream(streamName, streamId)
        streaming = true
        // Viewers are told the stream is being prepared before the state changes to STANDBY.
        artistStreamMessenger.onStreamPrepare(groupName, streamId)
        logger.logLiveStream(streamId ?: groupName, "Standby", true)
        showState(BroadcastState.STANDBY)
    }

    fun onCameraLiveButton() {
        // Only a standby broadcast can go live, so taps in other states are ignored.
        if (state != BroadcastState.STANDBY) return
        artistStreamMessenger.onStreamBegin()
        logger.logLiveStream(streamId ?: groupName, "Live", true)
        showState(BroadcastState.LIVE)
    }

    /**
     * Stops the broadcast and hands the stream's id back to the screen that started it.
     */
    fun onStopCameraButton() {
        // Makes the stop run once; onDestroy then skips stopping the stream again.
        if (state == BroadcastState.STOPPED) return
        nanoWrapper.stopStream()
        streaming = false
        artistStreamMessenger.onStreamEnd()
        artistStreamMessenger.onStreamFinish()
        viewModel.finishStreaming()
        logger.logLiveStream(streamId ?: groupName, "Stopped", true)
        showState(BroadcastState.STOPPED)
        // The stream id goes back to the caller under livestreamId and may be null.
        setResult(Activity.RESULT_OK, Intent().putExtra(livestreamId, streamId))
        finish()
    }

    fun onSwitchCameraButton() {
        nanoWrapper.switchCamera()
    }

    /** Shows or hides the stream's statistics over the preview. */
    fun flip() {
        // The statistics line decides for all three views, so they show or hide together.
        val show = nanoStats.visibility != View.VISIBLE
        val visibility = if (show) View.VISIBLE else View.GONE
        nanoStats.visibility = visibility
        netStats.visibility = visibility
        urlInfo.visibility = visibility
    }

    /** Shows or hides the chat connection's state and last message. */
    fun togglePubnub(view: View) {
        val show = pubnubState.visibility != View.VISIBLE
        pubnubState.visibility = if (show) View.VISIBLE else View.GONE
        pubnubMessage.visibility = if (show) View.VISIBLE else View.GONE
        // The view model is told whether the chat bubbles are on, in step with the two status
        // lines.
        viewModel.onEnableDisableChatBubbles(show)
    }

    /** Stops the camera's stream, or starts it again, without changing the broadcast's state. */
    fun toggleStreaming() {
        // Only the camera stream is toggled; the state, the buttons and the messages to viewers
        // stay as they are.
        if (streaming) {
            nanoWrapper.stopStream()
            streaming = false
        } else if (streamName != null && streamId != null) {
            // Restarting needs both the URL and the stream id; without them a tap does nothing.
            nanoWrapper.startStream(streamName, streamId)
            streaming = true
        }
    }

    private fun showState(newState: BroadcastState) {
        state = newState
        // Broadcasting is true in STANDBY and LIVE only.
        setBroadcasting(newState == BroadcastState.STANDBY || newState == BroadcastState.LIVE)
        // The standby button shows only while preparing, after the test, once the stream exists;
        // during the test it stays hidden.
        cameraStandbyButton.visibility = if (newState == BroadcastState.PREPARING && !testing && streamId != null) View.VISIBLE else View.GONE
        cameraLiveButton.visibility = if (newState == BroadcastState.STANDBY) View.VISIBLE else View.GONE
        // Stop is offered from both standby and live.
        cameraStopButton.visibility = if (newState == BroadcastState.STANDBY || newState == BroadcastState.LIVE) View.VISIBLE else View.GONE
        glowingLiveIndicator.visibility = if (newState == BroadcastState.LIVE) View.VISIBLE else View.GONE
        standbyOverlay.visibility = if (newState == BroadcastState.STANDBY) View.VISIBLE else View.GONE
        // The waiting-period text always follows the standby overlay.
        waitingPeriodForStandBy.visibility = standbyOverlay.visibility
        if (newState == BroadcastState.STANDBY) {
            // Entering standby stamps the start time and starts the ticker; any other state
            // removes pending ticks.
            standbyStartedAt = System.currentTimeMillis()
            handler.post(standbyTicker)
        } else {
            handler.removeCallbacks(standbyTicker)
        }
    }
}
