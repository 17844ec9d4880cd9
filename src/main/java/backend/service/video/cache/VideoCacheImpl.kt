/*
 * Serves video URLs through an HttpProxyCacheServer, which stores a stream locally while serving
 * it. playWhenReady asks the proxy whether the video's URI is already cached. If it is, the
 * wrapped video goes to onCached. If not, a progress-logging listener is registered for that URI
 * and startPrecaching is called.
 */
package backend.service.video.cache

import java.io.File

import com.danikula.videocache.CacheListener
import com.danikula.videocache.HttpProxyCacheServer
import w.a.b.l.d.b.logging.Logger2 as Logger

import uk.co.valroro.disciple.core.repository.video.cache.VideoCache
import uk.co.valroro.disciple.core.repository.video.model.entity.CachedVideo
import uk.co.valroro.disciple.core.repository.video.model.entity.Video

class VideoCacheImpl(val discipleLogger: Logger,
                     val cacheProxy: HttpProxyCacheServer) : VideoCache {

    companion object {
        private val TAG = VideoCacheImpl::class.simpleName!!
    }

    override fun getProxyUrl(url: String): String {
        return cacheProxy.getProxyUrl(url)
    }

    override fun isCached(url: String): Boolean {
        return cacheProxy.isCached(url)
    }

    override fun playWhenReady(isMuted: Boolean,
                               onCached: (Video) -> Unit,
                               startPrebufferedVideo: (Video, Boolean) -> Unit,
                               startPrecaching: (Video) -> Unit,
                               streamVideo: Video) {

        // The wrapper is built once, so whichever callback runs receives the same CachedVideo
        // around streamVideo.
        val video = CachedVideo(this, streamVideo)

        // The cache check and the listener registration both use the same URI string, so they
        // refer to one proxy entry.
        if (cacheProxy.isCached(streamVideo.uri.toString())) {
            onCached.invoke(video)
        } else {
            // Logs the caching progress while the video is being precached
            val downloadListener = object : CacheListener {
                override fun onCacheAvailable(cacheFile: File, url: String, percentsAvailable: Int) {
                    discipleLogger.info(TAG, "caching $percentsAvailable ${streamVideo.uri}")
                }
            }
            // The listener is registered before startPrecaching runs, so progress from the start
            // of the download reaches the logger.
            cacheProxy.registerCacheListener(downloadListener, streamVideo.uri.toString())
            startPrecaching.invoke(video)
        }
    }
}
