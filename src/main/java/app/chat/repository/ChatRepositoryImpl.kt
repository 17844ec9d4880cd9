/*
 * Implements ChatRepository by delegating to one messaging service. The event stream, listener
 * registration and the timeout call go straight to that service. Each hub is built around the same
 * service with a fixed heartbeat, and it is started or stopped through its subscribe and
 * unsubscribe calls.
 */
package app.chat.repository

import io.reactivex.Observable
import w.a.b.l.d.b.logging.Logger2
import app.chat.hub.ChatHub
import app.chat.hub.ChatHubImpl
import app.chat2.LiveChannelService as MessagingService

class ChatRepositoryImpl<T>(
	private val logger: Logger2,
	private val messagingService: MessagingService<T>
) : ChatRepository<T> {

	companion object {
		/**
		 * 2000 ms, passed to every hub created here as its heartbeat interval.
		 */
		private const val TIMEOUT = 2 * 1000L // 2 seconds
	}

	override fun asObservable(): Observable<String> = messagingService.asObservable()

	override fun createChatHub(): ChatHub {
		return ChatHubImpl(
			discipleLogger = logger,
			messagingService = messagingService,
			heartBeatMs = TIMEOUT
		)
	}

	override fun registerBroadcastReceiver(receiver: T) {
		messagingService.addListener(listener = receiver)
	}

	override fun startChatHub(chatHub: ChatHub) {
		chatHub.subscribe()
	}

	override fun unregisterBroadcastReceiver(receiver: T) {
		messagingService.removeListener(listener = receiver)
	}

	override fun stopChatHub(chatHub: ChatHub) {
		chatHub.unsubscribe()
	}

	override fun sendTimedOut() {
		messagingService.connect()
	}
}
