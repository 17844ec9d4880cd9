/*
 * Keeps the signed-in account for the app. It fetches and updates the account through
 * AccountService, merges in the groups from GroupsRepository, and stores the result in two places:
 * as Gson JSON in SharedPreferences and as the latest value of a BehaviorSubject. The constructor
 * reloads the stored JSON into the subject, so the accessor methods can return a cached account
 * before any network call. The network methods wrap each thrown error from toBasicError in an
 * Either.Left and run on the io scheduler. Mailing lists, custom user fields, avatar upload and
 * onboarding are thin wrappers over the service with small mapper objects.
 */
package account.repository

import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import okhttp3.ResponseBody
import org.joda.time.DateTime
import either.Either
import either.asRight
import either.flatMap
import either.toBasicError
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import app.account.converters.AccountConverter
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.repository.account.model.entity.MailingItem
import app.groups.GroupsRepository
import app.posts.repository.PageListener as PostFileUploadListener
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.service.account.AccountService
import uk.co.valroro.disciple.core.service.account.dto.AccountResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CustomUserFieldsDto
import uk.co.valroro.disciple.core.service.account.dto.MailingResponseDto
import uk.co.valroro.disciple.core.service.account.dto.UpdateAccountRequestDto
import app.media.MediaUploadService as UploadService

/**
 * Implements two interfaces at once. The overrides from getCachedAccount down to register delegate
 * to the methods above them, so both interfaces share the same subject and the same stored JSON.
 */
class AccountRepositoryImpl(
    val accountService: AccountService,
    val uploadService: UploadService,
    val groupsRepository: GroupsRepository,
    val sharedPreferences: SharedPreferences)
    : uk.co.valroro.disciple.core.repository.account.AccountRepository, account.repository.AccountService {
    /**
     * SharedPreferences key for the JSON of the last saved Account; save writes it, load reads it
     * and clear removes it.
     */
    private val KEY = "UserData"
    /**
     * Holds the latest account, only ever as an Either.Right in the shown code. It is a var
     * because clear swaps in a fresh subject, and anyone still subscribed to the old one receives
     * no further updates.
     */
    private var accountBehaviorSubject: BehaviorSubject<Either<BasicError, Account>> = BehaviorSubject.create()

    init {
        // Runs during construction, so a stored account is already the subject's current value
        // when the first caller reads it.
        load()
    }

    /**
     * onErrorReturn sits before map, so a failed request becomes a Left that MailingListMapper
     * passes through unchanged. Both scheduler calls keep the request and the mapping on io
     * threads, so UI callers must switch threads themselves.
     */
    override fun getMailingList(): Observable<Either<BasicError, List<MailingItem>>> {
        return accountService.getMailingList()
            .onErrorReturn { MailingErrorMapper(it) }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map(MailingListMapper)
    }

    /**
     * Follows the same chain as getMailingList: errors become a Left first, then
     * CustomFieldsMapper converts only a Right reply.
     */
    override fun loadCustomUserFields(): Observable<Either<BasicError, ArrayList<CustomUserField>>> {
        return accountService.getCustomUserFields()
            .onErrorReturn { CustomFieldsErrorMapper(it) }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map(CustomFieldsMapper)
    }

    /**
     * Converts the DTO list of a Right reply into CustomUserField entities one by one; a Left
     * passes through flatMap as it is.
     */
    private object CustomFieldsMapper : Function<Either<BasicError, CustomUserFieldsDto>,
        Either<BasicError, ArrayList<CustomUserField>>> {
        override fun apply(it: Either<BasicError, CustomUserFieldsDto>) =
            it.flatMap(MapToList)

        private object MapToList : (CustomUserFieldsDto) -> Either.Right<ArrayList<CustomUserField>> {
            override fun invoke(accountResponseDto: CustomUserFieldsDto): Either.Right<ArrayList<CustomUserField>> {
                val arrayList = arrayListOf<CustomUserField>()
                // Keeps the server's order. An empty customUserFields list gives an empty
                // ArrayList wrapped in Right.
                for(dto in accountResponseDto.customUserFields){
                    arrayList.add(AccountConverter.toCustomUserField(dto))
                }
                return Either.Right(arrayList)
            }
        }
    }

    /**
     * This is the shape of every error mapper here: it wraps the throwable's toBasicError() in
     * Either.Left, so the stream ends with a value instead of onError.
     */
    private object CustomFieldsErrorMapper : (Throwable) -> Either.Left<BasicError> {
        override fun invoke(exception: Throwable) = Either.Left(exception.toBasicError())
    }

    override fun updateUser(bornAt: DateTime?,
                            sex: String?,
                            location: String?,
                            facebookToken: String?,
                            displayName: String?,
                            email: String?,
                            onboardingCompleted: Boolean
    ): Observable<Either<BasicError, Account>> {
        // Sends the update and pairs its reply with the account's groups. combineLatest emits only
        // after both sources have emitted, and again whenever either emits later, so each later
        // groups emission re-saves and re-publishes the account. Null arguments go into
        // UpdateAccountRequestDto as given.
        return Observable.combineLatest<Either<BasicError, AccountResponseDto>, List<Group>, Either<BasicError, Account>>(
            accountService.updateUserAccount(
                UpdateAccountRequestDto(
                    bornAt=bornAt,
                    sex=sex,
                    location=location,
                    facebookToken=facebookToken,
                    displayName=displayName,
                    email=email,
                    onboardingCompleted=onboardingCompleted
                )
            ),
            groupsRepository.loadAccountGroups(),
            BiFunction<Either<BasicError, AccountResponseDto>, List<Group>, Either<BasicError, Account>> { accountResponseDto, availableGroups ->
                val accountConverter = AccountConverter
                // An exception thrown here, for example by the !! checks, is caught by the
                // onErrorReturn at the end of the chain and returned as a Left.
                var account = accountConverter.toAccount(accountResponseDto.asRight()!!.user)
                Log.e("ERROR_TAG_AA", "UPDATE_USER_REQ_2")
                // ArrayList(availableGroups) copies the list, so the account does not share the
                // list object emitted by GroupsRepository.
                account!!.accessibleGroups = ArrayList(availableGroups)
                save(account)
                // The account is published only after save, so subscribers of latestUser() see it
                // once it is already stored.
                accountBehaviorSubject.onNext(Either.Right(account))
                Either.Right(account)
            })
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .onErrorReturn { UpdateUserErrorMapper(it) }
    }

    private object UpdateUserErrorMapper : (Throwable) -> Either<BasicError, Account> {
        override fun invoke(exception: Throwable) = Either.Left(exception.toBasicError())
    }

    override fun loadUser(): Observable<Either<BasicError, Account>> {
        // Uses the same combination as updateUser but with a plain fetch. Here the subject is
        // updated in the map step after combineLatest rather than inside the combiner.
        return Observable.combineLatest<Either<BasicError, AccountResponseDto>, List<Group>, Either<BasicError, Account>>(
            accountService.getAccount(),
            groupsRepository.loadAccountGroups(),
            BiFunction<Either<BasicError, AccountResponseDto>, List<Group>, Either<BasicError, Account>> { accountResponseDto, availableGroups ->
                val dto = accountResponseDto.asRight()!!
                val accountConverter = AccountConverter
                var account = accountConverter.toAccount(dto.user)
                account!!.accessibleGroups = ArrayList(availableGroups)
                Log.e("ERROR_TAG_AA", "LOAD_USER_REQ_1")
                save(account)
                Either.Right(account)
            })
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map {
                // The combiner returns a Right or throws, so only a Right arrives here. A throw at
                // this point would also be mapped by the onErrorReturn below.
                val account = it.asRight()!!
                accountBehaviorSubject.onNext(Either.Right(account))
                return@map it
            }
            .onErrorReturn { AccountErrorMapper(it) }
    }

    private object AccountErrorMapper : (Throwable) -> Either<BasicError, Account> {
        override fun invoke(exception: Throwable) = Either.Left(exception.toBasicError())
    }

    override fun clear() {
        // The new subject has no value, so latestUserInstance returns null until the next load.
        // commit writes synchronously, so the stored JSON is gone when clear returns.
        accountBehaviorSubject = BehaviorSubject.create()
        sharedPreferences.edit().remove(KEY).commit()
    }

    /**
     * Returns the subject object current at call time; after clear, callers must call this again
     * to reach the new one.
     */
    override fun latestUser() = accountBehaviorSubject

    /**
     * getValue is null before any emission, and asRight gives the Account held by a Right value.
     */
    override fun latestUserInstance() = accountBehaviorSubject.getValue()?.asRight()

    private class MailingRegisteredConsumer(private val ids: List<String>) : Consumer<ArrayList<Observable<*>>> {
        override fun accept(it: ArrayList<Observable<*>>?) {
            // ids.size is the number of registerMailingList observables built, not a count of
            // finished requests.
            Log.e("XXX", "mmailing registerd ${ids.size}")
        }
    }

    override fun registerMailingList(ids: List<String>) {
        val observables = arrayListOf<Observable<*>>()
        ids.forEach {
            observables.add(accountService.registerMailingList(it))
        }
        // fromArray with a single list emits that list once as one item, so the consumer runs once;
        // each registerMailingList observable is subscribed there, which sends its registration.
        Observable.fromArray(observables)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext { it.forEach { registration -> registration.subscribe() } }
            .subscribe(MailingRegisteredConsumer(ids))
    }

    override fun uploadAvatar(file: UploadMediaFile, listener: PostFileUploadListener): Observable<Either<BasicError, CreateAvatarResponseDto>> {
        // uploadMedia's result is folded. A Left becomes a single Left emission through
        // AvatarErrorHandler. A Right's builder is built into the request for createAvatarRequest.
        // This method adds no scheduler and no onErrorReturn of its own.
        return uploadService.uploadMedia(listOf(file), listener, AvatarRequestBuilder())
            .flatMap { it.fold(
                AvatarErrorHandler,
                {
                    accountService.createAvatarRequest(it.build())
                }
            )}
    }

    override fun updateCustomUserValues(values: JsonObject): Observable<Either<BasicError, Account>> {
        // onErrorReturn sits before flatMap, so it covers only the update call. An exception in
        // the account reload below reaches subscribers as onError, not as a Left.
        return accountService.updateCustomUserValues(values)
            .onErrorReturn { CustomValuesErrorMapper(it) }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .flatMap { it.fold(
                { error -> Observable.just<Either<BasicError, Account>>(Either.Left(error)) },
                {
                // Reloads the full account after a successful update and saves it. Unlike
                // loadUser, it does not push the result to the subject, so latestUser() keeps the
                // older value.
                Observable.combineLatest<Either<BasicError, AccountResponseDto>, List<Group>, Either<BasicError, Account>>(accountService.getAccount(), groupsRepository.loadAccountGroups(), BiFunction<Either<BasicError, AccountResponseDto>, List<Group>, Either<BasicError, Account>> { accountResponseDto, availableGroups ->
                    val accountConverter = AccountConverter
                    var account = accountConverter.toAccount(accountResponseDto.asRight()!!.user)
                    account!!.accessibleGroups = ArrayList(availableGroups)
                    Log.e("ERROR_TAG_AA", "LOAD_USER_REQ_3")
                    save(account)
                    Either.Right(account!!)
                })
                }
            )}
    }

    /**
     * The methods from here to setIds are aliases. Cached reads go to latestUserInstance, fetches
     * go to loadUser, the stream goes to latestUser, and setIds goes to registerMailingList.
     */
    override fun getCachedAccount(): Account? = latestUserInstance()

    override fun fetchAccount(): Observable<Either<BasicError, Account>> = loadUser()

    override fun getCurrentAccount(): Observable<Either<BasicError, Account>> = loadUser()

    override fun getCustomUserFields(): Observable<Either<BasicError, ArrayList<CustomUserField>>> = loadCustomUserFields()

    override val account: Account?
        get() = latestUserInstance()

    override fun currentAccount(): Account? = latestUserInstance()

    override fun accountStream(): BehaviorSubject<Either<BasicError, Account>> = latestUser()

    override fun setIds(ids: List<String>) = registerMailingList(ids)

    /**
     * Signs the account out on this device: the kept account is dropped (the server session is
     * ended by the session call of the sign-out screens).
     */
    override fun logout(): Observable<Either<BasicError, ResponseBody>> =
        Observable.fromCallable<Either<BasicError, ResponseBody>> {
            // subscribeOn makes clear run on an io thread when the caller subscribes, and nothing
            // happens before that. The Right carries an empty body with no media type.
            clear()
            Either.Right(ResponseBody.create(null, ByteArray(0)))
        }.subscribeOn(Schedulers.io())

    /**
     * Fills the signed-in account with the details given at registration: birth date, email and
     * display name; its onboarding state stays as it is. The password, the names and the
     * newsletter choice belong to the sign-up call (RegisterService) and the mailing lists
     * (setIds), not to the account update.
     */
    override fun register(bornAt: DateTime,
                          email: String,
                          password: String,
                          firstName: String,
                          lastName: String,
                          displayName: String,
                          subscribeToNewsLetter: Boolean): Observable<Either<BasicError, Account>> =
        updateUser(bornAt, null, null, null, displayName, email, latestUserInstance()?.onboardingCompleted ?: false)

    override fun completeOnboarding(): Observable<Either<BasicError, ResponseBody>> {
        // Only reports the server reply. The stored account's onboardingCompleted is not changed
        // here; it is refreshed by a later loadUser or updateUser.
        return accountService.completeOnboarding()
            .onErrorReturn { OnboardingErrorMapper(it) }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
    }

    private object OnboardingErrorMapper : (Throwable) -> Either.Left<BasicError> {
        override fun invoke(exception: Throwable) = Either.Left(exception.toBasicError())
    }

    /**
     * Lets uploadAvatar's flatMap skip the avatar request and emit the upload error once as a
     * Left.
     */
    private object AvatarErrorHandler : (BasicError) -> Observable<Either<BasicError, CreateAvatarResponseDto>> {
        override fun invoke(error: BasicError): Observable<Either<BasicError, CreateAvatarResponseDto>> {
            return Observable.just<Either<BasicError, CreateAvatarResponseDto>>(Either.Left(error))
        }
    }

    private object CustomValuesErrorMapper : (Throwable) -> Either.Left<BasicError> {
        override fun invoke(exception: Throwable) = Either.Left(exception.toBasicError())
    }

    private object MailingErrorMapper : (Throwable) -> Either.Left<BasicError> {
        override fun invoke(exception: Throwable) = Either.Left(exception.toBasicError())
    }

    /**
     * Hands a Right reply to AccountConverter.toMailingItems; a Left passes through unchanged.
     */
    private object MailingListMapper : Function<Either<BasicError, MailingResponseDto>,
        Either<BasicError, List<MailingItem>>> {
        override fun apply(it: Either<BasicError, MailingResponseDto>) =
            it.flatMap(MailingItemsMapper)

        private object MailingItemsMapper : (MailingResponseDto) -> Either.Right<List<MailingItem>> {
            override fun invoke(response: MailingResponseDto): Either.Right<List<MailingItem>> {
                val accountConverter = AccountConverter
                return Either.Right(accountConverter.toMailingItems(response))
            }
        }
    }

    /**
     * Serializes the whole account with Gson, including accessibleGroups, so load restores the
     * groups too. commit blocks the calling thread until the write finishes.
     */
    private fun save(user: Account) {
        val gson = Gson()
        Log.e("ERROR_TAG_AA", "SAVE_USER ${user.filteredAccessibleGroups.size}")
        sharedPreferences.edit().putString(KEY, gson.toJson(user)).commit()
    }

    private fun load() {
        val gson = Gson()
        // getString returns null when nothing is stored, and Gson's fromJson returns null for a
        // null string, so on a first launch the subject stays empty.
        val account = gson.fromJson(sharedPreferences.getString(KEY, null), Account::class.java)
        Log.e("ERROR_TAG_AA", "LOAD_USER ")
        if(account != null) {
            Log.e("ERROR_TAG_AA", "LOAD_USER ${account.filteredAccessibleGroups.size}")
            // Only a non-null account is published, so the subject never holds a null value.
            accountBehaviorSubject.onNext(Either.Right(account))
        }
    }

}
