/*
 * Fetches a total activity count from DiscipleApi through an uncached service that takes no
 * parameter.
 */
package uk.co.valroro.api.service

import javax.inject.Inject

import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication

class NotificationActivitiesTotalCountService : UncachedService<NotificationActivitiesTotalCountResponse, Void>() {
    @Inject
    lateinit var discipleApi: DiscipleApi

    /**
     * Injects discipleApi at construction, so doWork can use the lateinit field without it being
     * uninitialised.
     */
    init {
        DiscipleApplication.appComponent.injectNotificationActivitiesTotalCountService(this)
    }

    public override fun doWork(param: Void?): NotificationActivitiesTotalCountResponse {
        return discipleApi.getActivitiesTotalCount()
    }
}
