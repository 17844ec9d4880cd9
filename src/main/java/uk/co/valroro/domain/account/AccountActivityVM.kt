/*
 * Feeds the own-profile screen from two repositories. start subscribes once to the posts
 * repository's stream and forwards each list to postsStream. loadPosts and loadNextPage only
 * trigger loads, and their results arrive through that same stream. The account and the custom
 * fields are one-shot loads run on the io scheduler and posted to their live data; a Left result
 * or an error leaves the live data unchanged. stop and onCleared end both the stream and any loads
 * still running.
 */
package uk.co.valroro.domain.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.list.EndlessList
import account.repository.AccountService
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post

/**
 * State of the signed-in user's own profile screen: the account, the custom profile fields and
 * the user's posts, page by page. The posts stream is followed between [start] and [stop].
 */
class AccountActivityVM(
    private val accountRepository: AccountService,
    private val postsRepository: PostsRepository,
    private val userId: Long,
    private val hashtagColor: Int
) : ViewModel() {

    val postsStream = MutableLiveData<EndlessList<Post>>()
    val accountStream = MutableLiveData<Account>()
    val customFieldsStream = MutableLiveData<ArrayList<CustomUserField>>()

    /**
     * On stop this is replaced, not just cleared, because a disposed CompositeDisposable disposes
     * anything added to it later; a later start therefore needs a fresh one.
     */
    private var streams = CompositeDisposable()
    /**
     * This set is only cleared, never disposed, so it keeps accepting new loads after stop.
     */
    private val loads = CompositeDisposable()

    fun start() {
        // A non-empty set means the stream is already followed, so calling start again does not
        // subscribe twice.
        if (streams.size() > 0) return
        // postValue lets the stream emit on any thread; the value reaches observers on the main
        // thread.
        streams.add(postsRepository.postsStream()
            .subscribe { postsStream.postValue(it) })
    }

    fun stop() {
        streams.dispose()
        streams = CompositeDisposable()
        loads.clear()
    }

    /**
     * Loads the account again from the server; the cached one is shown meanwhile.
     */
    fun refreshAccount() {
        accountRepository.getCachedAccount()?.let { accountStream.postValue(it) }
        // The request runs on the io scheduler; only a Right result replaces the cached account
        // that was posted just before.
        loads.add(accountRepository.getCurrentAccount()
            .subscribeOn(Schedulers.io())
            .subscribe({ result -> result.fold({ }, { accountStream.postValue(it) }) }, { }))
    }

    fun loadCustomFields() {
        loads.add(accountRepository.getCustomUserFields()
            .subscribeOn(Schedulers.io())
            .subscribe({ result -> result.fold({ }, { customFieldsStream.postValue(it) }) }, { }))
    }

    /**
     * Loads the first page of the user's posts; they arrive on [postsStream].
     */
    fun loadPosts() {
        postsRepository.loadAuthorPosts(userId.toString(), null, hashtagColor)
    }

    /**
     * Continues the list that loadPosts started; the new page also arrives on postsStream.
     */
    fun loadNextPage() {
        postsRepository.loadNextPage(hashtagColor)
    }

    /**
     * Calls stop here too, so neither the stream nor a pending load outlives the view model.
     */
    override fun onCleared() {
        super.onCleared()
        stop()
    }
}
