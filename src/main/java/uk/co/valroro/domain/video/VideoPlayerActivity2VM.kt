/*
 * Loads a VideoChain through the repository and passes it to the attached view's start exactly
 * once, when the chain is present and the screen is resumed. load, resume and pause each update
 * the state, and startIfReady checks all three conditions after each change. The view is held here
 * until onCleared.
 */
package uk.co.valroro.domain.video

import androidx.lifecycle.ViewModel
import app.log2.DebugLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.repository.video.model.entity.AdVideo
import uk.co.valroro.disciple.core.repository.video.model.entity.VideoChain
import uk.co.valroro.domain.kernel.player.ChatListenerType
import uk.co.valroro.domain.kernel.player.ExoPlayerMovieMeta
import video.repository.VideoRepository

/**
 * Loads the chain of videos (an advert first, when there is one) for the video screen and hands
 * it to the screen once it is attached and resumed; a chain that arrives while the screen is
 * paused waits for the next resume.
 */
class VideoPlayerActivity2VM(private val videoRepository: VideoRepository) : ViewModel() {

    private var view: VideoPlayerView? = null
    private var loading: Disposable? = null
    private var chain: VideoChain? = null
    private var started = false
    private var resumed = false

    fun attach(view: VideoPlayerView) {
        this.view = view
    }

    fun load(meta: ExoPlayerMovieMeta) {
        // A chain already loaded, or a load still running, makes this call do nothing; after a
        // failure both are null, so a later call tries again.
        if (chain != null || loading != null) {
            return
        }
        view?.showBuffering()
        loading = videoRepository.loadVideos(meta.main.id, meta.haveAd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                loading = null
                result.fold({ error ->
                    DebugLog.e("Loading video ${meta.main.id} failed: ${error.errorMessage}")
                }, { videos ->
                    meta.includeAd = videos.videos.filterIsInstance<AdVideo>().firstOrNull()
                        ?.let { ChatListenerType(it.id.toLong(), it.url) }
                    chain = videos
                    startIfReady()
                })
            }, { error ->
                loading = null
                DebugLog.e("Loading video ${meta.main.id} failed: ${error.message}")
            })
    }

    fun resume() {
        resumed = true
        startIfReady()
    }

    fun pause() {
        resumed = false
    }

    private fun startIfReady() {
        val videos = chain ?: return
        // started keeps start from running twice. For example, a chain that arrives while paused
        // waits here, and the next resume starts it. Later resumes do nothing.
        if (resumed && !started) {
            started = true
            view?.start(videos)
        }
    }

    override fun onCleared() {
        // Disposing the load stops a late result from reaching a cleared ViewModel.
        loading?.dispose()
        view = null
        super.onCleared()
    }
}
