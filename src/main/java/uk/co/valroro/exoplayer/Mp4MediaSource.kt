/*
 * Opens an MP4 source for DemoPlayer. A remote URI is checked with a HEAD request on a new thread
 * through openRemote and always reports an unknown duration. A local path is checked and measured
 * on the calling thread. openRemote is shared with the HLS source, and the exception types it
 * throws are the ones PlayerException sorts into kinds.
 */
package uk.co.valroro.exoplayer

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.google.android.exoplayer.ExoPlaybackException
import com.google.android.exoplayer.chunk.Format
import com.google.android.exoplayer.upstream.HttpDataSource
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * An MP4 file, on the device or on a server. videoScalingMode is MediaCodec's scaling mode: 1
 * scales the video to fit, 2 scales it to fit with cropping.
 */
class Mp4MediaSource(
    context: Context?,
    private val userAgent: String,
    val uri: Uri,
    val videoScalingMode: Int
) : DemoPlayer.MediaSource {

    /**
     * Only the application context is kept. With no context, the metadata is read by path.
     */
    private val appContext: Context? = context?.applicationContext

    @Volatile
    private var cancelled = false

    override val format: Format = Format(uri.toString(), "video/mp4", -1)

    /**
     * A local file must exist; its duration is read from its metadata when it has any. A remote
     * file must answer a HEAD request with a success code.
     */
    override fun open(player: DemoPlayer) {
        // Reset so a cancelled source can be opened again. Only the remote path checks the flag.
        cancelled = false
        val scheme = uri.scheme
        if (scheme == "http" || scheme == "https") {
            Thread {
                try {
                    val length = openRemote(uri.toString(), userAgent, "HEAD")
                    length.disconnect()
                    // A remote file's duration is never read, so PlayerControl keeps seeking
                    // disabled for it.
                    if (!cancelled) player.onSourceReady(DemoPlayer.UNKNOWN_TIME)
                } catch (e: Exception) {
                    if (!cancelled) player.onSourceError(e)
                }
            }.start()
        } else {
            val path = uri.path
            if (path == null || !File(path).exists()) {
                // Wrapped in ExoPlaybackException with a FileNotFoundException cause, which
                // PlayerException sorts as generic.
                player.onSourceError(ExoPlaybackException(FileNotFoundException(uri.toString())))
                return
            }
            player.onSourceReady(localDuration(path))
        }
    }

    override fun cancel() {
        cancelled = true
    }

    private fun localDuration(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            // Any RuntimeException from reading the metadata, or a missing or non-numeric
            // duration, gives UNKNOWN_TIME.
            if (appContext != null) retriever.setDataSource(appContext, uri) else retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                ?: DemoPlayer.UNKNOWN_TIME
        } catch (e: RuntimeException) {
            DemoPlayer.UNKNOWN_TIME
        } finally {
            // The retriever is always released, and a failure while releasing is ignored.
            try {
                retriever.release()
            } catch (e: Exception) {
                // already released
            }
        }
    }
}

/**
 * Connects to a media URL the way the player's data source does. A failure to connect is an
 * HttpDataSourceException "Unable to connect"; an answer that is not a success is a playback
 * error caused by InvalidResponseCodeException.
 */
internal fun openRemote(url: String, userAgent: String, method: String): HttpURLConnection {
    val connection: HttpURLConnection
    try {
        connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("User-Agent", userAgent)
        // Connecting and reading each give up after 8 seconds.
        connection.connectTimeout = 8000
        connection.readTimeout = 8000
        connection.connect()
    } catch (e: IOException) {
        throw HttpDataSource.HttpDataSourceException("Unable to connect to $url", e)
    }
    // Reading the response code can also fail on the network, and is reported the same way as a
    // failed connect.
    val code = try {
        connection.responseCode
    } catch (e: IOException) {
        connection.disconnect()
        throw HttpDataSource.HttpDataSourceException("Unable to connect to $url", e)
    }
    // Only 2xx answers pass. Anything else, such as 404, closes the connection and throws.
    if (code < 200 || code > 299) {
        connection.disconnect()
        throw ExoPlaybackException(HttpDataSource.InvalidResponseCodeException(code))
    }
    return connection
}
