package app.livestream.listener

import either.Either
import app.livestream.listener.model.status.StreamStateInfo
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto

/**
 * connect takes a channel and a message to send on it, and start, stop and disconnect take no arguments.
 */
interface LiveStreamCapacitor {

    fun observeViewerCount(channel: ChannelDto): Observable<Int>

    fun asObservable(): Observable<StreamStateInfo>

    fun setStreamUrl(url: String?)

    fun getLiveStreamState(): LiveStreamStateDto

    /**
     * The same state as getLiveStreamState, read as a property.
     */
    val state: LiveStreamStateDto
        get() = getLiveStreamState()

    fun setPlayerState(state: PlayerState)

    fun reset()

    fun observePlayerState(): Observable<PlayerState>

    /**
     * Failures are emitted as Either values, so an error reaches subscribers as a Left value.
     */
    fun checkNoOtherStreamer(): Observable<Either<BasicError, Boolean>>

    fun observeStreamState(): Observable<String>

    fun connect(channel: ChannelDto, message: String)

    fun start()

    fun stop()

    fun disconnect()
}
