/*
 * Registers a user through DiscipleApi and publishes Retrofit failures as RegisterError values,
 * which subscribers receive on the Android main thread via serviceErrorObservable.
 */
package uk.co.valroro.api.service

import android.app.Application

import javax.inject.Inject

import retrofit.RetrofitError

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import rx.subjects.Subject

import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.RegisterRequest
import uk.co.valroro.api.response.RegisterResponse
import uk.co.valroro.model.ErrorResponse

class RegisterService : BaseService<RegisterResponse, RegisterRequest>() {
    @Inject
    lateinit var discipleApi: DiscipleApi
    @Inject
    lateinit var context: Application
    /**
     * A PublishSubject only delivers to current subscribers, so errors raised before anyone
     * subscribes are missed.
     */
    private var serviceError: Subject<RegisterError, RegisterError> = PublishSubject.create<RegisterError>()

    fun serviceErrorObservable(): Observable<RegisterError> {
        return serviceError.asObservable().observeOn(AndroidSchedulers.mainThread())
    }


    override fun deliverError(e: RetrofitError?, param: RegisterRequest?) {
        serviceError.onNext(RegisterError(e))
    }

    public override fun doWork(param: RegisterRequest): RegisterResponse {
        return discipleApi.register(param)
    }

    class RegisterError(private val errorResponse: RetrofitError?) {
        private val EMAIL_ERROR = "email"

        /**
         * Returns true only when the parsed ErrorResponse has an "email" key in its errors; a null
         * error, response or errors map gives false.
         */
        fun isEmailError(): Boolean {
            val response = errorResponse?.let { ErrorResponse.fromRetrofitError(it) }
            return response?.errors?.containsKey(EMAIL_ERROR) ?: false
        }
    }
}
