package app.repository.friendaccount

import either.Either
import app.kernel.value.UserProfile
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * Loads a friend's profile by user id and the list of custom user fields, each as a stream of
 * Either values with BasicError on the left.
 */
interface FriendAccountRepository {
    fun getFriendAccount(userId: String): Observable<Either<BasicError, UserProfile>>
    fun getCustomUserFields(): Observable<Either<BasicError, ArrayList<CustomUserField>>>
}
