/*
 * Holds the player service's logic, while the attached view owns the actual player, audio focus
 * and notification. attachView must come first, since almost every method returns early without a
 * view. Playback state lives in the shared MediaPlayerServiceModel and is published to the view
 * after each change, while startPrepared, onCompletion, onError, setDuration and setBuffering take
 * in the player's reports. Album loads and redirects run through a CompositeDisposable, and
 * playRequest stamps each play so that a reset or a newer play makes older loads drop their
 * results.
 */
package uk.co.valroro.disciple.core.repository.player

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import text.repository.music.MusicAlbumRepository
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbumTrack
import uk.co.valroro.domain.music.player.service.view.MediaPlayerServiceView

/**
 * Runs the music player service: what to play next, play and pause, audio focus, repeat and
 * shuffle, and what the service publishes. The service (the view) holds the media player; an
 * album queued without its tracks has them loaded from the music repository first.
 */
@SuppressLint("CheckResult")
class MediaPlayerServicePresenter(private val musicAlbumRepository: MusicAlbumRepository) {

    /**
     * Null before attachView and after destroy, and most methods return early when it is null.
     */
    private var view: MediaPlayerServiceView? = null

    private val model = MediaPlayerServiceModel()

    /**
     * Cleared on destroy, so loads and redirects still running at that point deliver nothing.
     */
    private val loads = CompositeDisposable()

    /**
     * Counts play requests and resets, so that an album load finishing late is ignored.
     */
    private var playRequest = 0

    /**
     * When the current track was started (epoch milliseconds); 0 before any.
     */
    private var startTime: Long = 0L

    /**
     * Set while playback is paused for a passing loss of audio focus, so that it resumes when the
     * focus comes back.
     */
    private var pausedForFocus = false

    fun attachView(view: MediaPlayerServiceView) {
        this.view = view
    }

    fun destroy() {
        loads.clear()
        view = null
    }

    fun getModel(): MediaPlayerServiceModel = model

    fun getStartTime(): Long = startTime

    /**
     * Plays the track; an album queued without tracks gets them from the repository first. A null
     * track does nothing.
     */
    fun play(context: Context, albumTrack: MusicAlbumTrack?) {
        val track = albumTrack ?: return
        // The stamp is taken before the async load so the callback can compare it with the current
        // count. For example, if this play gets 5 and a later play gets 6, the first load's result
        // is dropped.
        val request = ++playRequest
        if (track.tracks.isEmpty()) {
            // An album id that is not numeric cannot be loaded, so such a play is dropped without
            // a message.
            val albumId = track.album.id.toLongOrNull() ?: return
            loads.add(musicAlbumRepository.getAlbum(albumId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if (request != playRequest) return@subscribe
                        result.fold({ view?.postError(it.errorMessage) }, { album ->
                            if (album.tracks.isNotEmpty()) {
                                // Clamps the requested index into the loaded list, so index 7 with
                                // 5 tracks plays index 4. An album that loads without tracks plays
                                // nothing.
                                start(MusicAlbumTrack(album, album.tracks, track.index.coerceIn(0, album.tracks.size - 1)))
                            }
                        })
                    }, { view?.showError(Exception(it)) }))
            return
        }
        start(track)
    }

    private fun start(track: MusicAlbumTrack) {
        val view = view ?: return
        model.setCurrentTrack(track)
        model.setPlaying(false)
        model.setSeekable(false)
        model.setDuration(0)
        model.setMore(false)
        // Stamped on every start, so getStartTime reflects the latest track rather than the whole
        // session.
        startTime = System.currentTimeMillis()
        view.stopPlaying()
        // Without focus, the track is not handed to playAlbum, but the model still holds it and is
        // published as not playing.
        if (view.requestAudioFocus()) {
            view.playAlbum(track)
        }
        view.publish(model)
    }

    /**
     * Starts the prepared track and shows it as playing.
     */
    fun startPrepared(context: Context) {
        val view = view ?: return
        if (model.getCurrentTrack() == null) return
        model.setSeekable(true)
        if (!view.isPlaying()) {
            view.startPlaying()
        }
        model.setPlaying(true)
        view.publish(model)
        view.showNotification(false)
    }

    fun playPause(context: Context) {
        if (model.isPlaying()) {
            pause()
        } else {
            resume()
        }
    }

    private fun resume() {
        val view = view ?: return
        // Resuming needs a prepared track, so nothing happens until startPrepared has set
        // seekable.
        if (model.getCurrentTrack() == null || !model.isSeekable()) return
        if (view.requestAudioFocus()) {
            view.startPlaying()
            model.setPlaying(true)
            view.publish(model)
            view.showNotification(false)
        }
    }

    fun pause() {
        val view = view ?: return
        if (model.isPlaying()) {
            view.pausePlaying()
        }
        model.setPlaying(false)
        view.publish(model)
        if (model.getCurrentTrack() != null) {
            view.showNotification(false)
        }
    }

    /**
     * The next track of the queue; after the last one a looping queue starts again, otherwise
     * playback stops.
     */
    fun next(context: Context, autoNext: Boolean) {
        val current = model.getCurrentTrack() ?: return
        val next = current.index + 1
        when {
            // For example, index 2 of 5 plays index 3. At index 4, a looping queue plays index 0;
            // otherwise only an automatic advance resets.
            next < current.tracks.size -> play(context, MusicAlbumTrack(current.album, current.tracks, next))
            model.isLooping() && current.tracks.isNotEmpty() -> play(context, MusicAlbumTrack(current.album, current.tracks, 0))
            // A manual next on the last track of a non-looping queue does nothing.
            autoNext -> reset()
        }
    }

    /**
     * Two seconds or more into a track (and not forced to skip), or on the first track, the track
     * starts over; otherwise the previous track plays.
     */
    fun previous(context: Context, autoNext: Boolean, forceSkip: Boolean) {
        val view = view ?: return
        val current = model.getCurrentTrack() ?: return
        // For example, at 3500 ms without forceSkip the track restarts, and at 1500 ms on index 3,
        // index 2 plays. Index 0 always restarts.
        val restart = (!forceSkip && view.getCurrentPosition() >= RESTART_THRESHOLD_MS) || current.index == 0
        if (restart) {
            view.seekMediaPlayerTo(0)
        } else {
            play(context, MusicAlbumTrack(current.album, current.tracks, current.index - 1))
        }
    }

    fun onAudioFocusChange(focusChange: Int) {
        val view = view ?: return
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                // A permanent loss must not resume playback on a later gain, so the flag is
                // cleared here.
                pausedForFocus = false
                pause()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Marks only a pause this loss caused, so a later gain never resumes playback the
                // user had paused.
                if (model.isPlaying()) {
                    pausedForFocus = true
                    pause()
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> view.setVolume(DUCKED_VOLUME)
            AudioManager.AUDIOFOCUS_GAIN -> {
                view.setVolume(FULL_VOLUME)
                if (pausedForFocus) {
                    pausedForFocus = false
                    resume()
                }
            }
        }
    }

    /**
     * A finished track plays again when looping, else the next one follows.
     */
    fun onCompletion(context: Context) {
        val view = view ?: return
        if (model.isLooping()) {
            view.repeatTrack()
        } else {
            next(context, true)
        }
    }

    fun onError(what: Int, extra: Int) {
        // The player cannot continue, so seeking and resuming stay disabled until the next
        // startPrepared.
        model.setPlaying(false)
        model.setSeekable(false)
        view?.publish(model)
    }

    /**
     * Follows the address's redirects off the main thread, then prepares what it leads to.
     */
    fun redirect(uri: String) {
        val view = view ?: return
        // view.redirect runs on an io thread, and a null result falls back to the address that was
        // passed in.
        loads.add(Observable.fromCallable { view.redirect(uri) ?: uri }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.view?.preparePlayUrl(it) }, { this.view?.showError(Exception(it)) }))
    }

    /**
     * Turns looping of the current track on or off.
     */
    fun repeat() {
        model.setLooping(!model.isLooping())
        view?.publish(model)
        if (model.getCurrentTrack() != null) {
            view?.showNotification(false)
        }
    }

    /**
     * Stops playback and forgets the queue.
     */
    fun reset() {
        val view = view ?: return
        // Bumping the request stamp makes any album load still in flight discard its result.
        playRequest++
        view.stopPlaying()
        view.resetPlayer()
        view.abandonAudioFocus()
        view.hideNotification()
        model.clear()
        startTime = 0L
        view.publish(model)
    }

    fun seek(position: Int) {
        // A seek before the track is prepared is ignored.
        if (model.isSeekable()) {
            view?.seekMediaPlayerTo(position)
        }
    }

    fun setBuffering(percent: Int) {
        model.setBuffering(percent)
    }

    fun setDuration(duration: Int) {
        model.setDuration(duration)
    }

    /**
     * The tracks after the current one play in a new order.
     */
    fun shuffle() {
        model.shuffleUpcoming()
        view?.publish(model)
    }

    companion object {
        /**
         * Two seconds: the cut-off previous uses to choose between restarting and going back.
         */
        private const val RESTART_THRESHOLD_MS = 2000
        private const val DUCKED_VOLUME = 0.2f
        private const val FULL_VOLUME = 1.0f
    }
}
