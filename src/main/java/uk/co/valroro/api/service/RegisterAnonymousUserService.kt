/*
 * Registers an anonymous user through DiscipleApi as a BaseService, and flushes the debug log
 * before sending the request.
 */
package uk.co.valroro.api.service

import javax.inject.Inject

import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.RegisterAnonymousUserRequest
import uk.co.valroro.api.response.RegisterResponse
import uk.co.valroro.application.DiscipleApplication

import app.log2.DebugLog

class RegisterAnonymousUserService : BaseService<RegisterResponse, RegisterAnonymousUserRequest>() {
    @Inject
    lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.injectRegisterAnonymousUserService(this)
    }

    /**
     * The nullable request is handed to createAnonymousUser as given, and the response comes back
     * unchanged.
     */
    public override fun doWork(param: RegisterAnonymousUserRequest?): RegisterResponse {
        DebugLog.flush()
        return discipleApi.createAnonymousUser(param)
    }
}
