/*
 * Declares chat access that is generic in a receiver type T: a string event stream, creating,
 * starting and stopping a chat hub, registering receivers, and a timeout signal.
 */
package app.chat.repository

import io.reactivex.Observable
import app.chat.hub.ChatHub

interface ChatRepository<T> {

	interface HistoryCallback {
		fun onHistory(sessionId: String, messages: List<String>)
	}

	fun asObservable(): Observable<String>

	fun createChatHub(): ChatHub

	fun registerBroadcastReceiver(receiver: T)

	fun startChatHub(chatHub: ChatHub)

	fun stopChatHub(chatHub: ChatHub)

	fun unregisterBroadcastReceiver(receiver: T)

	fun sendTimedOut()
}
