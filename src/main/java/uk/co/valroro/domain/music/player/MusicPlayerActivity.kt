/*
 * Runs the music player screen around a bound MediaPlayerService3. onStart starts and binds the
 * service, and onServiceConnected finishes the setup: it gives the panel the service, queues the
 * track read in onCreate, subscribes to the binder's status subject and starts a one-second tick
 * that asks the service for fresh status. Each status that arrives goes through showStatus into
 * the panel. onStop undoes the tick, the subscription and the binding, and the next onStart builds
 * them again.
 */
package uk.co.valroro.domain.music.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.mediaplayer.ui.MusicPlayerPanel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbumTrack
import uk.co.valroro.domain.music.player.service.MediaPlayerService3
import uk.co.valroro.domain.music.player.status.MediaPlayerStatus
import uk.co.valroro.omd.R

/**
 * The music player: it binds to the music service, hands it the track it was opened with, and
 * shows the service's status (asked for every second) in the player panel, whose buttons drive the
 * service.
 */
class MusicPlayerActivity : AppCompatActivity() {

    companion object {
        /**
         * Keys for the extras Bundle that createArguments builds and onCreate reads.
         */
        private const val albumIdKey = "album_id"
        private const val trackKey = "track"
        private const val autoPlayKey = "auto_play"
        private const val fromNotificationKey = "from_notification"

        /** How often the shown status (position, track) is asked of the service while bound. */
        private const val STATUS_INTERVAL_MS = 1000L

        /**
         * albumId names the album being played (null for a single track); a track starts playing
         * at once when autoPlay is set, else it is queued paused.
         */
        fun createArguments(albumId: String?, track: MusicAlbumTrack?, autoPlay: Boolean, fromNotification: Boolean): Bundle =
            Bundle().apply {
                putString(albumIdKey, albumId)
                putParcelable(trackKey, track)
                putBoolean(autoPlayKey, autoPlay)
                putBoolean(fromNotificationKey, fromNotification)
            }
    }

    /**
     * Set in onCreate, which runs before onStart binds the service, so onServiceConnected can
     * always use it.
     */
    private lateinit var panel: MusicPlayerPanel
    private var service: MediaPlayerService3? = null
    private var statusWatch: Disposable? = null
    /**
     * Holds the track from the extras until the service connects; it is cleared once queued, so a
     * later reconnect does not queue it again.
     */
    private var pendingTrack: MusicAlbumTrack? = null
    /**
     * Stays true when the screen has no extras, so a track plays at once by default.
     */
    private var autoPlay = true
    /**
     * Runs on the main looper, so statusTick and its service calls happen on the UI thread.
     */
    private val ticker = Handler(Looper.getMainLooper())

    /** Asks the service for its status again every interval while the screen is bound to it. */
    private val statusTick = object : Runnable {
        override fun run() {
            service?.requestUpdate()
            // The tick posts itself again, so it repeats every interval until onStop or a new
            // connection removes it.
            ticker.postDelayed(this, STATUS_INTERVAL_MS)
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of any other type leaves the screen without a service and sets up nothing
            // more.
            val playerBinder = binder as? MediaPlayerService3.MediaPlayerBinder ?: return
            val playerService = playerBinder.getService()
            service = playerService
            panel.setMediaPlayerService(playerService)
            pendingTrack?.let { track ->
                playerService.queueTrack(track)
                if (!autoPlay) {
                    // The track is queued first and then paused, so with autoPlay off it is loaded
                    // but does not keep playing.
                    playerService.pause()
                }
                pendingTrack = null
            }
            // Statuses are moved to the main thread before showStatus touches the panel.
            statusWatch = playerBinder.getSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showStatus(it) }
            // One request right away fills the panel without waiting a full interval for the first
            // tick.
            playerService.requestUpdate()
            // Any pending tick is removed before posting, so a second connection never starts a
            // second loop.
            ticker.removeCallbacks(statusTick)
            ticker.postDelayed(statusTick, STATUS_INTERVAL_MS)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Only the subscription and the service reference go; the tick keeps firing, but
            // service?.requestUpdate does nothing while service is null.
            statusWatch?.dispose()
            service = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_player)
        panel = MusicPlayerPanel(this, findViewById(R.id.media_player_panel))
        // With no extras, pendingTrack stays null and autoPlay keeps its default of true.
        intent.extras?.let { args ->
            // A track is handed over only once, not again after the screen is recreated.
            if (savedInstanceState == null) {
                pendingTrack = args.getParcelable(trackKey)
            }
            autoPlay = args.getBoolean(autoPlayKey, true)
        }
    }

    override fun onStart() {
        super.onStart()
        val intent = Intent(this, MediaPlayerService3::class.java)
        // The service is started as well as bound, so unbinding in onStop does not stop it and
        // playback can go on while the screen is hidden.
        startService(intent)
        bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        // The tick goes first so no update is requested after unbinding; unbindService runs only
        // if a connection arrived and set service.
        ticker.removeCallbacks(statusTick)
        statusWatch?.dispose()
        if (service != null) {
            unbindService(connection)
            service = null
        }
    }

    private fun showStatus(status: MediaPlayerStatus) {
        // The eighth argument is 100 when the player is playing or knows its duration, else 0: a
        // paused status with duration 0 gives 0, and playing gives 100. A null title is shown as
        // an empty string, and the track number is put into the music_player_track_of text.
        panel.updateView(
            status.playing,
            status.position,
            status.duration,
            status.trackId,
            status.trackTitle,
            status.album,
            status.artUrl,
            if (status.playing || status.duration > 0) 100 else 0,
            status.artist,
            status.title ?: "",
            getString(R.string.music_player_track_of, status.trackNumber),
            status.hasNext,
            status.hasPrevious,
            false,
            false,
            status.singleTrack
        )
    }
}
