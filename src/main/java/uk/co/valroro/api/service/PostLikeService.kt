/*
 * Fetches likes for a set of likeable IDs of one type from DiscipleApi, without caching.
 */
package uk.co.valroro.api.service

import javax.inject.Inject

import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.GetLikesRequest
import uk.co.valroro.api.response.GetLikesResponse

class PostLikeService : UncachedService<GetLikesResponse, GetLikesRequest>() {
    @Inject
    lateinit var discipleApi: DiscipleApi

    /**
     * The ID list is spread into the call's varargs, and param must be non-null.
     */
    public override fun doWork(param: GetLikesRequest): GetLikesResponse {
        return discipleApi.getLike(param.getLikeableType(), *param.likeableIds.toLongArray())
    }
}
