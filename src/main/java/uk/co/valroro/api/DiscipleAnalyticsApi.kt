/*
 * Retrofit 1 interface whose method returns a Response, so the call blocks the calling thread.
 */
package uk.co.valroro.api

import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.POST
import retrofit.http.Path
import retrofit.http.Query
import retrofit.http.QueryMap

/**
 * Records one analytics event on the server: the event path (e.g. "analytics_event/video_play"),
 * the resource it is about and any extra options.
 */
interface DiscipleAnalyticsApi {

    /**
     * With encode = false, slashes in event stay literal, so "analytics_event/video_play" forms
     * two path segments. Whatever object is passed as dummy is serialized as the POST body.
     */
    @POST("/api/v2/{event}")
    fun sendEvent(
            @Path(value = "event", encode = false) event: String,
            @Query("resource_type") resourceType: String,
            @Query("resource_id") resourceId: String,
            @QueryMap options: Map<String, String>?,
            @Body dummy: Any): Response
}
