package app.chat2

import io.reactivex.Observable

import either.Either

import app.chat.callback.Callback2
import app.chat.repository.ChatListener
import app.chat.repository.ChatRepository

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatSessionResponseDto
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto

/**
 * The T parameter only flows to Callback2, which this interface also implements.
 */
interface LiveChannelService<T> : Callback2<T> {

  fun connect()
  fun disconnect()

  /**
   * Unlike joinChannel, this also takes a message to send on the channel once joined.
   */
  fun joinLiveChannel(channel: ChannelDto, message: String)
  fun joinChannel(channel: ChannelDto)
  fun subscribeToChannel(channel: ChannelDto)
  fun unsubscribeFromChannel(channel: ChannelDto)
  fun leaveChannel(channel: ChannelDto)
  fun release()

  /**
   * Both unsubscribeFromNamedChannel and unsubscribeFromChannel exist; unsubscribeFromNamedChannel
   * takes the channel's full name, unsubscribeFromChannel the channel's kind.
   */
  fun unsubscribeFromNamedChannel(channelName: String, kind: ChannelDto)

  fun getChannelViewers(channel: ChannelDto): Observable<Int>
  fun getPresenceOccupancy(channel: ChannelDto): Observable<Int>

  fun addListener(listener: ChatListener)
  fun removeListener(listener: ChatListener)

  /**
   * Adds or removes a broadcast receiver of the service's receiver type T.
   */
  fun addListener(listener: T)
  fun removeListener(listener: T)

  /**
   * Subscribes the channel afresh, leaving and joining it again.
   */
  fun refreshChannel(channel: ChannelDto)

  fun getLiveStreamState(): LiveStreamStateDto
  fun subscribeToNamedChannel(channelName: String, kind: ChannelDto)
  /**
   * The outcome is reported through the HistoryCallback rather than a returned Observable.
   */
  fun joinChatChannel(channelName: String, isPaidStream: Boolean, callback: ChatRepository.HistoryCallback)
  fun sendChatHeartbeat(sessionId: Long): Observable<Either<BasicError, Boolean>>

  fun sendLiveChatMessage(streamId: Long, body: String): Observable<Either<BasicError, Boolean>>
  /**
   * Emits plain strings, not Either values, so this stream carries no BasicError.
   */
  fun asObservable(): Observable<String>

  fun createChatSession(): Observable<Either<BasicError, ChatSessionResponseDto>>

}
