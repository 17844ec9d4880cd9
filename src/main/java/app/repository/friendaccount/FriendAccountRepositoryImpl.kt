/*
 * Implements FriendAccountRepository over FriendAccountService, running each request on the IO
 * scheduler and emitting failures as Either.Left values instead of stream errors. The nested
 * Function classes hold the mapping steps, each shared through a companion instance. The two
 * chains order recovery differently: custom fields recover before mapping, the friend account
 * after mapping.
 */
package app.repository.friendaccount

import either.Either
import either.asRight
import either.flatMap
import app.kernel.value.UserProfile
import either.toBasicError
import app.friendaccount.api.FriendAccountService
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.CustomUserFieldsDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

class FriendAccountRepositoryImpl(val friendAccountService: FriendAccountService) : FriendAccountRepository {

    /**
     * Because onErrorReturn comes before map, a failed request becomes a Left that the later
     * flatMap passes through unchanged.
     */
    override fun getCustomUserFields(): Observable<Either<BasicError, ArrayList<CustomUserField>>> =
            friendAccountService
                    .getCustomUserFields()
                    .onErrorReturn(CustomFieldsErrorMapper.instance)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(CustomUserFieldsEitherMapper.instance)

    /**
     * Here onErrorReturn follows map, so exceptions thrown by FriendAccountMapper, such as a
     * failed !! check, also reach subscribers as Left values.
     */
    override fun getFriendAccount(userId: String): Observable<Either<BasicError, UserProfile>> =
            friendAccountService
                    .getFriendAccount(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(FriendAccountMapper.instance)
                    .onErrorReturn(BasicErrorMapper.instance)

    /**
     * Refers to the mapper in app.friendaccount.mapper by its full name because this nested class
     * has the same simple name.
     */
    class FriendAccountMapper : Function<Either<BasicError, FriendResponseDto>, Either<BasicError, UserProfile>> {
        companion object {
            val instance = FriendAccountMapper()
        }

        override fun apply(it: Either<BasicError, FriendResponseDto>): Either<BasicError, UserProfile> {
            // Errors are expected to arrive through onErrorReturn, so a right value is required here
            val dto = it.asRight()!!
            return Either.Right(app.friendaccount.mapper.FriendAccountMapper.mapFriendAccount(dto.user)!!)
        }
    }

    class BasicErrorMapper : Function<Throwable, Either<BasicError, UserProfile>> {
        companion object {
            val instance = BasicErrorMapper()
        }

        override fun apply(exception: Throwable): Either<BasicError, UserProfile> {
            return Either.Left(exception.toBasicError())
        }
    }

    /**
     * Same conversion as BasicErrorMapper, but typed for the DTO because it runs before the value
     * is mapped to a field list.
     */
    class CustomFieldsErrorMapper : Function<Throwable, Either<BasicError, CustomUserFieldsDto>> {
        companion object {
            val instance = CustomFieldsErrorMapper()
        }

        override fun apply(exception: Throwable): Either<BasicError, CustomUserFieldsDto> {
            return Either.Left(exception.toBasicError())
        }
    }

    class CustomUserFieldsEitherMapper : Function<Either<BasicError, CustomUserFieldsDto>, Either<BasicError, ArrayList<CustomUserField>>> {
        companion object {
            val instance = CustomUserFieldsEitherMapper()
        }

        override fun apply(it: Either<BasicError, CustomUserFieldsDto>): Either<BasicError, ArrayList<CustomUserField>> {

            // A Right DTO has each custom field converted by mapCustomField into a new ArrayList,
            // so an empty DTO list gives an empty Right list.
            return it.flatMap { accountResponseDto ->

                Either.Right(
                        ArrayList(
                                accountResponseDto.customUserFields.map { dto ->
                                    app.friendaccount.mapper.FriendAccountMapper.mapCustomField(dto) }
                        )
                )
            }
        }
    }
}
