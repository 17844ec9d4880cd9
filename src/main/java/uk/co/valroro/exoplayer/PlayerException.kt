/*
 * Sorts player failures into kinds by the exception's class and its cause. The type is fixed when
 * the exception is made.
 */
package uk.co.valroro.exoplayer

import com.google.android.exoplayer.ExoPlaybackException
import com.google.android.exoplayer.ParserException
import com.google.android.exoplayer.audio.AudioTrack
import com.google.android.exoplayer.upstream.HttpDataSource

/**
 * A player error with the kind of failure it is: the stream itself (no playlist yet, a server
 * answer that is not a success), the user's connection, an error that the player gets over by
 * itself (ignore), any other playback failure (generic), or something unknown.
 */
class PlayerException(val exception: Exception) : Exception(exception.message, exception) {

    enum class Type {
        streamError,
        userConnectivity,
        generic,
        unknown,
        ignore
    }

    val type: Type = typeOf(exception)

    companion object {
        fun typeOf(e: Exception): Type {
            val cause = e.cause
            // Order matters. FileNotFoundException is an IOException, so it is tested first, and a
            // missing local MP4 gives generic rather than userConnectivity. The bare
            // InvalidResponseCodeException is tested before the HttpDataSourceException case.
            // Example: openRemote's 404 is streamError and its failed connect is userConnectivity.
            return when {
                e is ParserException -> Type.streamError
                e is ExoPlaybackException && cause is HttpDataSource.InvalidResponseCodeException -> Type.streamError
                e is ExoPlaybackException && cause is AudioTrack.WriteException -> Type.ignore
                e is ExoPlaybackException && cause is java.io.FileNotFoundException -> Type.generic
                e is ExoPlaybackException && cause is java.io.IOException -> Type.userConnectivity
                e is ExoPlaybackException -> Type.generic
                e is HttpDataSource.InvalidResponseCodeException -> Type.streamError
                // Only the message marks a connection failure, so any other
                // HttpDataSourceException is generic.
                e is HttpDataSource.HttpDataSourceException ->
                    if (e.message?.contains("Unable to connect") == true) Type.userConnectivity else Type.generic
                else -> Type.unknown
            }
        }
    }
}
