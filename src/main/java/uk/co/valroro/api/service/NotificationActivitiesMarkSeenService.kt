/*
 * Marks notification activity as seen, choosing the API call by id. A null or empty id goes to
 * markActivitiesSeen, and any other id goes to markActivitySeen with that id.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import retrofit.client.Response
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication

class NotificationActivitiesMarkSeenService : UncachedService<Response?, String?>() {

    @Inject
    lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.injectNotificationActivitiesMarkSeenService(this)
    }

    override fun doWork(activityId: String?): Response? {
        if (activityId == null || activityId.isEmpty()) {
            return discipleApi.markActivitiesSeen("")
        }
        return discipleApi.markActivitySeen(activityId, "")
    }

}
