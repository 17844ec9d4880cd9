/*
 * Turns the account repository's registration calls into LiveData streams for a screen. Each
 * request method subscribes to one repository call and folds its two-sided result: the error
 * branch posts to an error stream and the success branch posts to a success stream. postValue is
 * used throughout, so callbacks may run off the main thread. The read-only properties and the
 * errors mediator wrap the same private MutableLiveData objects the getters return. uploadUserData
 * also drives loading and refreshRequired, which callers can answer with refresh.
 */
package app.account.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.account.AccountRepository
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.repository.account.model.entity.MailingItem

class RegisterAccountVM(val accountRepository: AccountRepository) : ViewModel() {

    private val updateUserFieldsSuccessLiveData = MutableLiveData<Boolean>()
    private val updateUserFieldsErrorLiveData = MutableLiveData<BasicError>()
    private val customUserFieldsLiveData = MutableLiveData<List<CustomUserField>>()
    private val mailingListLiveData = MutableLiveData<List<MailingItem>>()
    private val completeOnboardingLiveData = MutableLiveData<Boolean>()
    private val updateUserDataSuccessLiveData = MutableLiveData<Account>()
    /**
     * Carries only false: the repository's error value from updateUser is dropped, so this just
     * marks that a failure happened.
     */
    private val updateUserDataErrorLiveData = MutableLiveData<Boolean>()


    /**
     * These getters return the mutable instances, so whatever holds them can also post values into
     * the streams the read-only properties expose.
     */
    fun getUpdateUserFieldsSuccessLiveData() = updateUserFieldsSuccessLiveData

    fun getUpdateUserFieldsErrorLiveData() = updateUserFieldsErrorLiveData

    fun getCustomUserFieldsLiveData() = customUserFieldsLiveData

    fun getMailingListLiveData() = mailingListLiveData

    fun getCompleteOnboardingLiveData() = completeOnboardingLiveData

    fun getUpdateUserDataSuccessLiveData() = updateUserDataSuccessLiveData

    fun getUpdateUserDataErrorLiveData() = updateUserDataErrorLiveData

    /*
     * The same streams under the names the registration screen observes them by.
     */
    val customUserFields: LiveData<List<CustomUserField>> get() = customUserFieldsLiveData

    val customFieldsSaved: LiveData<Boolean> get() = updateUserFieldsSuccessLiveData

    val mailingItems: LiveData<List<MailingItem>> get() = mailingListLiveData

    val userUpdated: LiveData<Account> get() = updateUserDataSuccessLiveData

    /**
     * True while the user or the custom field values are being sent.
     */
    val loading = MutableLiveData<Boolean>()

    /**
     * Any failure of the user update or of the custom field values.
     */
    val errors: LiveData<Any> = MediatorLiveData<Any>().apply {
        // The mediator re-emits the latest value from either source: a BasicError for custom field
        // failures, or false for user update failures. Sources are only observed while errors
        // itself has an active observer.
        addSource(updateUserFieldsErrorLiveData) { value = it }
        addSource(updateUserDataErrorLiveData) { value = it }
    }

    /**
     * Told once saved custom field values make the cached account out of date; [refresh] loads it
     * again.
     */
    val refreshRequired = MutableLiveData<Boolean>()

    fun refresh() {
        // The repository keeps the account it fetches; a failed fetch leaves the cached one.
        accountRepository.fetchAccount().subscribe({ }, { })
    }

    /**
     * Same request as getMailingList.
     */
    fun loadMailingList() = getMailingList()

    fun uploadUserData(params: JsonObject) {
        // Set before the request and cleared in the callback before folding, so loading goes back
        // to false on both success and failure.
        loading.postValue(true)
        accountRepository.updateCustomUserValues(params)
                .subscribe {
                    loading.postValue(false)
                    it.fold({ updateUserFieldsErrorLiveData.postValue(it) },
                            {
                                // Posted only on success; a failed save leaves refreshRequired
                                // unchanged.
                                refreshRequired.postValue(true)
                                updateUserFieldsSuccessLiveData.postValue(true)
                            })
                }
    }


    /**
     * Sends the same request as uploadUserData but touches neither loading nor refreshRequired, so
     * no refresh of the cached account is signalled.
     */
    fun updateUserValues(params: JsonObject) {
        accountRepository.updateCustomUserValues(params)
                .subscribe {
                    it.fold({ updateUserFieldsErrorLiveData.postValue(it) },
                            { updateUserFieldsSuccessLiveData.postValue(true) })
                }
    }

    fun completeOnboarding() {
        // The result is not inspected; completion is signalled either way.
        accountRepository.completeOnboarding().subscribe { completeOnboardingLiveData.postValue(true) }
    }

    fun getMailingList() {
        accountRepository.getMailingList().subscribe {
            // On failure the no-op handler runs and mailingListLiveData keeps its previous value,
            // which is null if no list ever arrived.
            it.fold(MailingListErrorIgnorer,
                    { mailingListLiveData.postValue(it) }
            )
        }
    }

    fun loadCustomUserFields() {
        // Failures are dropped the same way, leaving customUserFieldsLiveData at its last value.
        accountRepository.getCustomUserFields().subscribe {
            it.fold(CustomUserFieldsErrorIgnorer,
                    { customUserFieldsLiveData.postValue(it) }
            )
        }
    }

    /**
     * Every nullable argument is passed through unchanged to the repository's updateUser call.
     */
    fun updateUser(bornAt: DateTime?, sex: String?, location: String?, facebookToken: String?, displayName: String?, email: String?, onboardingCompleted: Boolean) {
        accountRepository.updateUser(bornAt, sex, location, facebookToken, displayName, email, onboardingCompleted)
                .subscribe {
                    // On success the Account returned by the repository is posted to userUpdated
                    // observers.
                    it.fold({ updateUserDataErrorLiveData.postValue(false) }, { updateUserDataSuccessLiveData.postValue(it) })
                }
    }

    /**
     * Function objects that ignore the error, passed as the failure branch of fold.
     */
    private object MailingListErrorIgnorer : (BasicError) -> Unit {
        override fun invoke(p1: BasicError) {
        }
    }

    private object CustomUserFieldsErrorIgnorer : (BasicError) -> Unit {
        override fun invoke(p1: BasicError) {
        }
    }
}
