/*
 * Adapts the Retrofit groups calls to the GroupsService contract by turning each response stream
 * into one that emits Either values. A success mapper wraps each response as Right, and any
 * upstream error is replaced by a Left holding a BasicError, so callers read failures as data
 * rather than as stream errors.
 */
package app.groups.service

import io.reactivex.functions.Function
import app.groups.api.GroupsService
import either.Either
import uk.co.valroro.disciple.backend.service.groups.GroupsServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.groups.dto.GetGroupsResponseDto

class RetrofitGroupsService(val retrofit: GroupsServiceRetrofit) : GroupsService {

    /**
     * Served by the retrofit getAvailableGroups call, not getGroups, though both calls share the
     * same DTO type and the same mapping.
     */
    override fun getJoinedGroups() = retrofit.getAvailableGroups()
        .map(AvailableGroupsSuccessMapper)
        .onErrorReturn(AvailableGroupsErrorMapper)

    override fun getGroups() = retrofit.getGroups()
        .map(GroupsSuccessMapper)
        .onErrorReturn(GroupsErrorMapper)

    private object AvailableGroupsSuccessMapper : Function<GetGroupsResponseDto, Either<BasicError, GetGroupsResponseDto>> {
        override fun apply(it: GetGroupsResponseDto): Either<BasicError, GetGroupsResponseDto> = Either.Right(it)
    }

    private object AvailableGroupsErrorMapper : Function<Throwable, Either<BasicError, GetGroupsResponseDto>> {
        /**
         * Code -1 marks the error, a null localizedMessage falls back to an empty message, and the
         * throwable is passed along as the last argument.
         */
        override fun apply(it: Throwable): Either<BasicError, GetGroupsResponseDto> = Either.Left(BasicError(-1, it.localizedMessage ?: "", it))
    }

    private object GroupsSuccessMapper : Function<GetGroupsResponseDto, Either<BasicError, GetGroupsResponseDto>> {
        override fun apply(it: GetGroupsResponseDto): Either<BasicError, GetGroupsResponseDto> = Either.Right(it)
    }

    private object GroupsErrorMapper : Function<Throwable, Either<BasicError, GetGroupsResponseDto>> {
        override fun apply(it: Throwable): Either<BasicError, GetGroupsResponseDto> = Either.Left(BasicError(-1, it.localizedMessage ?: "", it))
    }
}
