/*
 * Connects two request services to one LiveData. Retrieve results land in
 * notificationBlocksResponse, and each update result triggers a new retrieve. register must run
 * before any results are seen, and unregister or onCleared stops the listening.
 */
package app.comment.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.log2.DebugLog
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.request.NotificationBlocksRequest
import uk.co.valroro.api.response.NotificationBlocksResponse
import uk.co.valroro.api.service.RetrieveNotificationsBlocksService
import uk.co.valroro.api.service.UpdateNotificationBlocksService
import uk.co.valroro.model.NotificationBlocks

/**
 * Holds the user's push notification blocks for the settings screen: it reads them from the
 * server while registered, and sends the switches' new state back. After a change is saved the
 * blocks are read again, so the screen shows what the server keeps.
 */
class NotificationSettingsViewModel(
    private val retrieveService: RetrieveNotificationsBlocksService,
    private val updateService: UpdateNotificationBlocksService
) : ViewModel() {

    private val notificationBlocksResponse = MutableLiveData<NotificationBlocksResponse>()
    private val subscriptions = CompositeSubscription()

    fun getNotificationBlocksResponse(): LiveData<NotificationBlocksResponse> = notificationBlocksResponse

    /** Starts listening to both services' answers; unregister stops it. */
    fun register() {
        // observeOn the main thread is needed because LiveData.value may only be set there.
        subscriptions.add(retrieveService.asObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notificationBlocksResponse.value = it }, { DebugLog.logError(it) }))
        // Calling register twice without unregister subscribes twice, so every update would then
        // trigger two refreshes.
        subscriptions.add(updateService.asObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ refresh() }, { DebugLog.logError(it) }))
    }

    fun unregister() {
        // clear unsubscribes but leaves the composite usable, so register can be called again
        // later; unsubscribe would end every later add at once.
        subscriptions.clear()
    }

    fun refresh() {
        retrieveService.refresh(null)
    }

    fun updateNotificationBlocks(notificationBlocks: NotificationBlocks) {
        // The request only goes out here; its result arrives through the subscription made in
        // register.
        updateService.update(NotificationBlocksRequest(notificationBlocks))
    }

    override fun onCleared() {
        subscriptions.clear()
        super.onCleared()
    }
}
