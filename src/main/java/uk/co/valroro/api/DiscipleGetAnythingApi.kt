/*
 * Retrofit 1 interface that follows a paging link by pointing an adapter's endpoint at that link.
 */
package uk.co.valroro.api

import retrofit.Callback
import retrofit.http.GET
import retrofit.http.QueryMap

/**
 * Fetches whatever URL the adapter's endpoint was set to (a next-page link); the query of that
 * link is passed back as a map. Retrofit 1 needs a path of at least "/", so the link's path is
 * requested with a trailing slash.
 */
interface DiscipleGetAnythingApi {

    /**
     * Passing a Callback makes Retrofit 1 run the request asynchronously and deliver the result to
     * that callback.
     */
    @GET("/")
    fun getSomething(@QueryMap query: Map<String, String>, callback: Callback<*>)
}
