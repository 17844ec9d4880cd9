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
   * Unlike joinChannel, this also takes a chat id string alongside the channel.
   */
  fun joinLiveChannel(channel: ChannelDto, chatId: String)
  fun joinChannel(channel: ChannelDto)
  fun subscribeToChannel(channel: ChannelDto)
  fun unsubscribeFromChannel(channel: ChannelDto)
  fun leaveChannel(channel: ChannelDto)
  fun release()

  /**
   * Both stopLiveStream and endLiveStream exist; stopLiveStream takes a String id and returns
   * nothing, endLiveStream a Long id and returns an Observable.
   */
  fun stopLiveStream(streamId: String, channel: ChannelDto)

  fun getChannelViewers(channel: ChannelDto): Observable<Int>
  fun getChannelFollowers(channel: ChannelDto): Observable<Int>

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
  fun startLiveStream(streamId: String, channel: ChannelDto)
  /**
   * The outcome is reported through the HistoryCallback rather than a returned Observable.
   */
  fun updateLiveStreamSettings(streamId: String, isPaidStream: Boolean, callback: ChatRepository.HistoryCallback)
  fun endLiveStream(streamId: Long): Observable<Either<BasicError, Boolean>>

  fun sendLiveChatMessage(streamId: Long, body: String): Observable<Either<BasicError, Boolean>>
  /**
   * Emits plain strings, not Either values, so this stream carries no BasicError.
   */
  fun asObservable(): Observable<String>

  fun createChatSession(): Observable<Either<BasicError, ChatSessionResponseDto>>

}
