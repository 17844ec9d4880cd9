/*
 * An Android bound service that owns one lazily created MediaPlayer and serves as the view for
 * MediaPlayerServicePresenter. The presenter decides what happens and calls back into the service
 * through methods such as preparePlayUrl, startPlaying, pausePlaying and seekMediaPlayerTo. Player
 * and audio-focus callbacks (prepared, completion, error, buffering) go the other way, to the
 * presenter. Bound clients receive MediaPlayerBinder, which exposes the service and a
 * BehaviorSubject that updateStatus feeds with MediaPlayerStatus snapshots. onCreate has to run
 * first, because audioManager and presenter are lateinit and are only assigned and injected there.
 */
package uk.co.valroro.domain.music.player.service

import android.annotation.TargetApi
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RemoteControlClient
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast

import java.io.IOException
import java.net.URI
import javax.inject.Inject

import io.reactivex.subjects.BehaviorSubject

import uk.co.valroro.accounting.TrackPlayAccountingManager
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.AlertHelper
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbumTrack
import uk.co.valroro.disciple.core.repository.player.MediaPlayerServiceModel
import uk.co.valroro.disciple.core.repository.player.MediaPlayerServicePresenter
import uk.co.valroro.domain.music.player.service.view.MediaPlayerServiceView
import uk.co.valroro.domain.music.player.status.MediaPlayerStatus
import uk.co.valroro.domain.music.player.status.MediaPlayerStatusBuilder
import app.helpers.BaseBroadcastReceiver
import app.image.GlideImageDisplayer
import app.log2.DebugLog
import app.net.NetworkChecker
import app.net.RedirectResolver
import app.mediaplayer.ui.MediaNotificationHelper
import uk.co.valroro.omd.R

/**
 * mpPrepareAsync, setOnPrepared and setDatasource are open, so a subclass can replace these calls
 * on the real MediaPlayer.
 */
open class MediaPlayerService3 : Service(), MediaPlayerServiceView, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Injected in onCreate; updateStatus uses it to record the current track id and its playback
     * position while playing.
     */
    @Inject
    lateinit var trackPlayAccountingManager: TrackPlayAccountingManager

    /**
     * Holds the playback model, which getModel returns; it is attached to this view in onCreate
     * and destroyed in onDestroy.
     */
    @Inject
    lateinit var presenter: MediaPlayerServicePresenter

    /**
     * Assigned in onCreate before setUpRemoteControlClient, which registers with it; using it
     * earlier throws.
     */
    lateinit var audioManager: AudioManager
    /**
     * Created at most once, because setUpRemoteControlClient only builds a client while this is
     * null.
     */
    private var remoteControlClient: RemoteControlClient? = null
    private var errorToast: Toast? = null
    /**
     * Set in onDestroy; the receiver's live() checks it, so broadcasts that arrive after
     * destruction are dropped.
     */
    private var destroyed = false
    /**
     * The MediaPlayer is built on the first getMp call; onDestroy checks isInitialized so it never
     * creates a player only to release it.
     */
    private val mpDelegate = lazy { MediaPlayer() }
    /**
     * A single instance returned by every onBind, so all bound clients share the same status
     * subject.
     */
    val binder: MediaPlayerBinder = MediaPlayerBinder()

    inner class MediaPlayerBinder() : Binder() {
        // BehaviorSubject replays the latest status to each new subscriber, so a client that binds
        // late still gets the current state.
        private val subject = BehaviorSubject.create<MediaPlayerStatus>()

        fun getService(): MediaPlayerService3 {
            return this@MediaPlayerService3
        }

        fun getSubject(): BehaviorSubject<MediaPlayerStatus> {
            return subject
        }
    }


    /* Registers the media button receiver and a RemoteControlClient so that
    media buttons can control playback
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    fun setUpRemoteControlClient() {
        val currentContext = applicationContext
        // Targets the nested receiver, so media button broadcasts are delivered to
        // RemoteControlBroadcastReceiver.handleIntent.
        val rccName: ComponentName = ComponentName(currentContext, RemoteControlBroadcastReceiver::class.java)
        // Only runs on API levels above 14; at level 14 or lower nothing is registered and
        // remoteControlClient stays null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            audioManager.registerMediaButtonEventReceiver(rccName)
            if (remoteControlClient == null) {
                val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.component = rccName
                // The client fires this broadcast PendingIntent (request code 0, no flags) when a
                // transport key is pressed.
                remoteControlClient = RemoteControlClient(PendingIntent.getBroadcast(currentContext, 0, mediaButtonIntent, 0))
                // Declares the four transport keys the client handles; these match the key codes
                // that handleIntent dispatches.
                remoteControlClient!!.setTransportControlFlags(
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY or
                                RemoteControlClient.FLAG_KEY_MEDIA_PAUSE or
                                RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS or
                                RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                )
                audioManager.registerRemoteControlClient(remoteControlClient);
            }
        }
    }

    class RemoteControlBroadcastReceiver : BaseBroadcastReceiver() {
        /**
         * The service is a static lateinit field, which the service's onCreate assigns (the system
         * makes a new receiver for each broadcast); handleIntent ignores intents that arrive while
         * no live service is assigned.
         */
        companion object {
            lateinit var service: MediaPlayerService3
            private fun live(): MediaPlayerService3? =
                    if (::service.isInitialized && !service.destroyed) service else null
        }

        override fun handleIntent(context: Context, intent: Intent) {
            val service = live() ?: return
            if (intent.action == Intent.ACTION_MEDIA_BUTTON) {
                val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                // Acting only on key-up means each press triggers one action, not one for down and
                // one for up.
                if (event.action == KeyEvent.ACTION_UP) {
                    val keycode = event.keyCode
                    when (keycode) {
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                            service.playPause()
                        }
                        KeyEvent.KEYCODE_MEDIA_PAUSE -> service.pause()
                        KeyEvent.KEYCODE_MEDIA_PLAY -> service.play()
                        KeyEvent.KEYCODE_MEDIA_NEXT -> {
                            service.nextTrack(true)
                        }
                        // Uses the same arguments as the ACTION_PREVIOUS notification action in
                        // onStart.
                        KeyEvent.KEYCODE_MEDIA_PREVIOUS -> service.previousTrack(true, true)
                        else -> {
                        }
                    }
                }
            } else if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                // Playback pauses when audio output is about to become noisy, for example when
                // headphones are unplugged.
                service.pause()
            }
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // The presenter decides how to react to each focus change; the service only forwards it.
        presenter.onAudioFocusChange(focusChange)
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        Log.i(TAG, "onBufferingUpdate")
        // playAlbum also calls this directly with 100, because that path registers no buffering
        // listener.
        presenter.setBuffering(percent)

    }

    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        Log.i(TAG, "onCompletion")
        // This does not fire after an error, because onError removes the completion listener;
        // onPrepared attaches it again.
        presenter.onCompletion(applicationContext)
    }

    override fun onCreate() {
        super<Service>.onCreate()
        Log.i(TAG, "Create")
        // These steps are ordered: audioManager must exist before setUpRemoteControlClient, and
        // injection must finish before presenter.attachView touches the lateinit presenter.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        setUpRemoteControlClient()
        RemoteControlBroadcastReceiver.service = this
        DiscipleApplication.appComponent.inject(this)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
        destroyed = true
        // Checking isInitialized avoids creating a MediaPlayer during teardown only to release it.
        if (mpDelegate.isInitialized()) {
            mpDelegate.value.release()
        }
        Log.i(TAG, "Destroy")
    }

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.i(TAG, "onError")
        // An error code of -38 is only logged; every other code shows a toast to the user.
        if (what != -38) {
            postError("Unable to play audio")
        } else {
            Log.i(TAG, "onError -38")
        }
        // Returning false below makes MediaPlayer call its OnCompletionListener. Removing the
        // listener first keeps an error from also being treated as a finished track.
        mp?.setOnCompletionListener(null)
        presenter.onError(what, extra)
        return false
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.i(TAG, "onInfo")
        return false
    }

    override fun onPrepared(mp: MediaPlayer?) {
        Log.i(TAG, "onPrepared")
        // Re-attaches the completion listener that onError or stopPlaying may have removed.
        mp?.setOnCompletionListener(this)
        if (errorToast != null) {
            errorToast!!.cancel()
        }
        // The duration falls back to 0 when no player is passed; play() then asks the presenter to
        // start the prepared track.
        presenter.setDuration(mp?.duration ?: 0)
        play()
    }

    /**
     * The default Service.onStartCommand calls this method, so the notification actions handled
     * here arrive through onStartCommand below.
     */
    override fun onStart(intent: Intent?, startid: Int) {
        Log.i(TAG, "onStart")
        super.onStart(intent, startid)
        if (intent != null) {
            if (intent.action == ACTION_PLAY_PAUSE) {
                presenter.playPause(applicationContext)
            } else if (intent.action == ACTION_PREVIOUS) {
                this.previousTrack(true, true)
            } else if (intent.action == ACTION_NEXT) {
                this.nextTrack(true)
            } else if (intent.action == ACTION_CLOSE) {
                presenter.reset()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i(TAG, "OnStartCommand")
        // The super call dispatches to onStart, so both action checks run for each start request;
        // the returned start mode is the default one.
        val result = super.onStartCommand(intent, flags, startId)
        if (intent?.action == ACTION_PAUSE)
            presenter.pause()
        return result;
    }

    override fun requestAudioFocus(): Boolean {
        // True only when focus is granted outright; a failed or delayed request gives false.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    override fun playAlbum(albumTrack: MusicAlbumTrack) {
        // The track sets its own data source on the player; listeners are attached before
        // prepareAsync so that onPrepared and onError catch the result.
        albumTrack.setDataSource(applicationContext, getMp())
        setOnPrepared()
        onBufferingUpdate(getMp(), 100)
        getMp().setOnInfoListener(this)
        getMp().setAudioStreamType(AudioManager.STREAM_MUSIC)
        getMp().setOnErrorListener(this)
        mpPrepareAsync()
    }

    open fun mpPrepareAsync() {
        getMp().prepareAsync()
    }

    fun queueTrack(albumTrack: MusicAlbumTrack?) {
        presenter.play(applicationContext, albumTrack)
    }

    fun updateStatus(showNotificationBar: Boolean, showTicker: Boolean) {
        val model = presenter.getModel()

        // A play is recorded only while a track is both current and playing, using the player's
        // position in milliseconds.
        if (model.getCurrentTrack() != null && model.isPlaying()) {
            val currentTrackId = model.getCurrentTrack()!!.getId().toLong()
            val currentPlayedTimestamp = getMp().getCurrentPosition()
            trackPlayAccountingManager.recordPlay(currentTrackId, currentPlayedTimestamp);
        }

        // A track counts as last when index + 1 equals the list size. For example, index 4 of 5
        // tracks gives 5 == 5, so hasNext is true only when the model has more tracks to load.
        val hasNext = (model.getIndex() + 1 != model.getTracks().size || model.hasMore())
        // Position is compared in whole seconds: 2500 ms gives 2, which enables previous even at
        // index 0, while 1999 ms gives 1, which does not.
        val hasPrevious = model.getIndex() != 0 || ((getMp().currentPosition / 1000) >= 2)

        val statusBuilder = MediaPlayerStatusBuilder()
        statusBuilder.setPlaying(model.isPlaying())
        // Position and duration are left unset for streams that are not seekable.
        if (model.isSeekable()) {
            statusBuilder.setPosition(getMp().getCurrentPosition())
            statusBuilder.setDuration(model.getDuration())
        }
        // The model index is zero-based, while the published track number is one-based.
        statusBuilder.setTrackNumber(model.getIndex() + 1)

        model.getCurrentTrack()?.let { track ->
            statusBuilder.setTrackTitle(track.getTitle() ?: "")
            statusBuilder.setTrackId(track.getId().toInt())
            statusBuilder.setArtist(track?.getArtist() ?: "")
            statusBuilder.setExplicit(track.isExplicit())
        }

        model.getCurrentTrack()?.let {
            val album = it.getAlbum()
            statusBuilder.setAlbum(album.getTitle() ?: "")
            statusBuilder.setAlbumId(album.id)
            val trackVersions = it.getCover().getImageVersions()
            // selectVersionForScreen picks a version that suits the screen; without versions, or
            // without a match, the URL is null.
            var trackBaseUrl =
                    (if (trackVersions != null) GlideImageDisplayer.selectVersionForScreen(applicationContext, trackVersions)?.baseUrl else null)
            // the album cover is only looked up when the track has no cover of its own
            val versions = album.getImageVersions()
            val albumBaseUrl = if (trackBaseUrl == null && versions != null) GlideImageDisplayer.selectVersionForScreen(applicationContext, versions)?.baseUrl else null
            var imageUrl : String

            // Precedence is the track's cover, then the album's cover, then an empty string.
            if (trackBaseUrl != null) {
                imageUrl = trackBaseUrl
            } else if (albumBaseUrl != null) {
                imageUrl = albumBaseUrl
            } else {
                imageUrl = ""
            }

            statusBuilder.setArtUrl(imageUrl)
        }



        statusBuilder.setContextId(model.getContextId())
        statusBuilder.setHasNext(hasNext)
        statusBuilder.setHasPrevious(hasPrevious)
        statusBuilder.setTitle(model.getTitle())
        statusBuilder.setHasMore(model.hasMore())
        statusBuilder.setSingleTrack(model.getTracks().size == 1)



        // Each call pushes a new snapshot to every subscriber of the binder's subject.
        binder.getSubject().onNext(statusBuilder.build())
    }

    override fun publish(model: MediaPlayerServiceModel) {

    }

    fun play() {
        presenter.startPrepared(applicationContext)
    }

    private fun playPause() {
        presenter.playPause(applicationContext)
    }

    /**
     * Pauses through the presenter, rewinds the player directly, then restarts through
     * presenter.startPrepared.
     */
    override fun repeatTrack() {
        pause();
        getMp().seekTo(0)
        play();
    }

    fun previousTrack(autoNext: Boolean, forceSkip: Boolean) {
        presenter.previous(applicationContext, autoNext, forceSkip)
    }

    fun nextTrack(autoNext: Boolean) {
        presenter.next(applicationContext, autoNext)
    }

    fun shuffle() {
        presenter.shuffle()
    }

    fun stop() {
        presenter.reset()
    }

    fun pause() {
        presenter.pause()
    }

    open fun setOnPrepared() {
        getMp().setOnPreparedListener(this)
    }

    /**
     * An IOException is only printed, so playback does not start. An IllegalStateException resets
     * the player and retries once; an exception from that retry propagates to the caller.
     */
    override fun preparePlayUrl(s: String) {
        try {
            prepareInternal(s);
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            getMp().reset();
            prepareInternal(s);
        }
    }

    private fun prepareInternal(s: String) {
        // setDatasource resets the player first, so the later listener setup and prepareAsync
        // start from a clean state.
        setDatasource(s)
        setOnPrepared()
        getMp().setOnBufferingUpdateListener(this)
        getMp().setOnInfoListener(this)
        getMp().setAudioStreamType(AudioManager.STREAM_MUSIC)
        getMp().setOnErrorListener(this)
        mpPrepareAsync()
    }

    override fun setVolume(volume: Float) {
        this.getMp().setVolume(volume, volume)
    }

    override fun playUrl(uri: String) {
        presenter.redirect(uri);
    }

    override fun redirect(uri: String) : String? {
        // URI.create throws IllegalArgumentException on a malformed string, and nothing here
        // catches it.
        val redirectLocation = RedirectResolver().resolveRedirect(applicationContext, URI.create(uri))
        return redirectLocation.toString()
    }

    fun requestUpdate() {
        // Passes the notification helper's visibility flag along, without a ticker.
        updateStatus(MediaNotificationHelper.visible, false)
    }

    override fun postError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun repeat() {
        presenter.repeat()
    }

    override fun startPlaying() {
        getMp().start()
    }

    override fun pausePlaying() {
        getMp().pause()
    }

    fun seekTo(dragseek: Int) {
        // Publishes a status right after the seek, so subscribers see the new position without
        // waiting for the next update.
        presenter.seek(dragseek)
        updateStatus(true, false)
    }

    override fun seekMediaPlayerTo(dragseek: Int) {
        getMp().seekTo(dragseek)
    }

    override fun showNotification(showTicker: Boolean) {
        var icon = getResources().getDimension(R.dimen.notification_bar_expanded_height);
        val model = presenter.getModel()
        val hasNext = (model.getIndex() + 1 != model.getTracks().size || model.hasMore())
        val hasPrevious = model.getIndex() != 0 || ((getMp().currentPosition / 1000) >= 2)

        var image = model.getImage()
        var versions = image?.getVersions();
        var baseUrl = ""
        if (image != null && versions != null) {
            baseUrl = GlideImageDisplayer.selectVersionForScreen(baseContext, versions)?.baseUrl ?: ""
        }

        // The title is built as, for example, "3. Song" for index 2. The album title is read
        // through !!, so this requires a current track. The fourth argument is true when paused.
        MediaNotificationHelper.show(
                baseContext,
                "${model.getIndex() + 1}. ${model.getCurrentTrack()?.getTitle()}",
                model.getCurrentTrack()!!.getAlbum().getTitle(),
                !model.isPlaying(),
                baseUrl,
                hasPrevious, hasNext, showTicker, model.isLooping(), false)
    }

    override fun stopPlaying() {
        // The listener is removed before stop, so stopping is not reported to the presenter as a
        // completion.
        getMp().setOnCompletionListener(null);
        getMp().stop();
    }

    fun getMp() : MediaPlayer {
        return mpDelegate.value
    }

    @Throws(IOException::class, IllegalStateException::class)
    open fun setDatasource(datasource: String?) {
        DebugLog.d(datasource)
        // Resetting first makes setDataSource valid from any player state, such as after playback
        // or an error.
        getMp().reset();
        getMp().setDataSource(datasource)
    }

    override fun hideNotification() {
        MediaNotificationHelper.hide(getBaseContext())
    }

    fun currentTrack() : MusicAlbumTrack? {
        return presenter.getModel().getCurrentTrack();
    }

    override fun getCurrentPosition(): Int {
        return getMp().getCurrentPosition()
    }

    override fun isPlaying(): Boolean {
        return getMp().isPlaying
    }

    fun getTrackStarted() : Long {
        return presenter.getStartTime();
    }



    override fun abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    override fun resetPlayer() {
        getMp().reset();
    }

    override fun showError(e: Exception) {
        // The alert appears only when there is no active network; any other exception is ignored
        // here.
        if (!NetworkChecker.isActiveNetworkConnected(this)) {
            AlertHelper.showAlert(this,
                    resources.getString(R.string.error_message_offline),
                    resources.getString(R.string.error_message_offline_track))
        }
    }

    companion object {
        private val TAG = "MediaPlayerService3"

        /**
         * ACTION_PAUSE is handled in onStartCommand, while ACTION_PLAY_PAUSE, ACTION_PREVIOUS,
         * ACTION_NEXT and ACTION_CLOSE are handled in onStart.
         */
        val ACTION_PAUSE = "pause"

        val ACTION_PLAY_PAUSE = "playpause"
        val ACTION_PREVIOUS = "previous"
        val ACTION_NEXT = "next"
        val ACTION_CLOSE = "close"

        val ACTION_STOP = "musicplayerstop"
        val ACTION_REFRESH_STATUS = "music-player-status-refreshListData"
    }

}
