/*
 * Changes the display email by passing the request straight to DiscipleApi and returning its
 * ChangeEmailResponse. Unlike the other services here, it extends BaseService rather than
 * UncachedService.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.ChangeDisplayEmailRequest
import uk.co.valroro.api.response.ChangeEmailResponse
import app.helpers.PubnubSettings

class ChangeDisplayEmailService : BaseService<ChangeEmailResponse, ChangeDisplayEmailRequest>() {
    @Inject
    lateinit var discipleApi: DiscipleApi

    @Inject
    lateinit var userHelper: PubnubSettings

    override fun doWork(param: ChangeDisplayEmailRequest): ChangeEmailResponse {
        return discipleApi.changeDisplayEmail(param)
    }
}
