/*
 * Fetches the users who liked one post through the Retrofit interface it is given. getMembers asks
 * for the first page by post id and nextPage follows a page link, and both hand the Retrofit
 * result to setupRetrofitEndpoint. Nothing is kept between calls.
 */
package app.shared.base.domain.data.service.posts

import app.members.MembersService
import either.Either
import io.reactivex.Observable
import uk.co.valroro.disciple.backend.service.posts.MembersLikedRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto
import w.a.b.l.c.c.rxutil.setupRetrofitEndpoint

/**
 * The users who liked a post, page by page; each answer comes as Right, a failure as a Left.
 */
class MembersLikedServiceImpl(private val retrofit: MembersLikedRetrofit) : MembersService {

    /**
     * The first page of the users who liked the post with this id.
     */
    override fun getMembers(id: String): Observable<Either<BasicError, GetMembersResponseDto>> =
            retrofit.getMembersLiked(id).setupRetrofitEndpoint()

    /**
     * The url goes to the Retrofit call unchanged; no page number is built here.
     */
    override fun nextPage(url: String): Observable<Either<BasicError, GetMembersResponseDto>> =
            retrofit.nextPage(url).setupRetrofitEndpoint()
}
