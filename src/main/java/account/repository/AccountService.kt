package account.repository

import app.posts.repository.PageListener
import either.Either
import h.h.d.o_2
import m.b.g_2
import m.b.u.a
import q.g0
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.repository.account.model.entity.MailingItem
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto
import org.joda.time.DateTime
import java.util.ArrayList

/**
 * Account operations; failures come back as the left BasicError side instead of being thrown.
 */
interface AccountService {
    fun getCurrentAccount(): g_2<Either<BasicError, Account>>

    fun logout(): g_2<Either<BasicError, g0>>

    fun register(
        bornAt: DateTime,
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        displayName: String,
        subscribeToNewsLetter: Boolean
    ): g_2<Either<BasicError, Account>>

    /**
     * A continuing stream of account results, unlike the one-shot calls.
     */
    fun accountStream(): a<Either<BasicError, Account>>

    /**
     * Returns null when no account is held.
     */
    fun getCachedAccount(): Account?

    fun clear()

    fun getMailingList(): g_2<Either<BasicError, List<MailingItem>>>

    fun setIds(ids: List<String>)

    fun updateCustomUserValues(channelValues: o_2): g_2<Either<BasicError, Account>>

    fun getCustomUserFields(): g_2<Either<BasicError, ArrayList<CustomUserField>>>

    /**
     * The listener receives progress for the upload of fileRaw.
     */
    fun uploadAvatar(fileRaw: UploadMediaFile, listener: PageListener): g_2<Either<BasicError, CreateAvatarResponseDto>>
}
