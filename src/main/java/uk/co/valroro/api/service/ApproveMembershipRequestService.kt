/*
 * Sends an approve or decline call for a group membership request through the injected DiscipleApi
 * and returns the same request. A 404 failure goes to a separate stream instead of the inherited
 * error path.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import retrofit.RetrofitError
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import rx.subjects.Subject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.ApproveMembershipRequest
import uk.co.valroro.application.DiscipleApplication

class ApproveMembershipRequestService : UncachedService<ApproveMembershipRequest, ApproveMembershipRequest>() {

    @Inject
    lateinit var discipleApi: DiscipleApi

    private val serviceError: Subject<ApproveMembershipRequest, ApproveMembershipRequest>

    init {
        serviceError = PublishSubject.create<ApproveMembershipRequest>()
        DiscipleApplication.appComponent.injectApproveMembershipRequestService(this)
    }

    fun service404ErrorObservable(): Observable<ApproveMembershipRequest> {
        return serviceError.asObservable().observeOn(AndroidSchedulers.mainThread())
    }

    override fun deliverError(e: RetrofitError?, param: ApproveMembershipRequest) {
        when {
            // On a 404, the original request is emitted to service404ErrorObservable subscribers
            // on the main thread. A null error or any other status falls back to the superclass
            // handling.
            e?.response?.status == 404 -> serviceError.onNext(param)
            else -> super.deliverError(e, param)
        }
    }

    override fun doWork(param: ApproveMembershipRequest): ApproveMembershipRequest {
        // The approve flag alone picks the endpoint, and groupKey and userId go to either call
        // unchanged.
        if (param.approve) {
            discipleApi.approveMembershipRequest(0, param.groupKey, param.userId)
        } else {
            discipleApi.declineMembershipRequest(0, param.groupKey, param.userId)
        }
        return param
    }
}
