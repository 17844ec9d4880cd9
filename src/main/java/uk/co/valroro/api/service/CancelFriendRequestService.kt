/*
 * Cancels a friend request for a participant id and returns that id. A 404 failure goes to a
 * main-thread stream, while other errors take the inherited path.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import retrofit.RetrofitError
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import rx.subjects.Subject
import uk.co.valroro.api.DiscipleApi

class CancelFriendRequestService : UncachedService<Long, Long>() {

    @Inject
    lateinit var discipleApi: DiscipleApi

    private val serviceError: Subject<Long, Long>

    init {
        serviceError = PublishSubject.create<Long>()
    }

    fun service404ErrorObservable(): Observable<Long> {
        return serviceError.asObservable().observeOn(AndroidSchedulers.mainThread())
    }

    override fun deliverError(e: RetrofitError?, param: Long) {

        when {
            e?.response?.status == 404 -> serviceError.onNext(param)
            else -> super.deliverError(e, param)
        }
    }

    override fun doWork(participantId: Long?): Long? {
        // The id is sent as text, and a null id becomes the string "null" because Kotlin's
        // toString on a nullable receiver does not throw.
        discipleApi.cancelFriendRequest(participantId.toString())
        return participantId
    }
}
