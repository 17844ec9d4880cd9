/*
 * Wraps the posts repository for a group wall. start subscribes to the repository's post and error
 * streams and then asks for the first page of recent text posts. Each result comes back through
 * those streams into LiveData, never as a return value. pause drops the subscriptions and resume
 * restores them, so only results published while following reach the screen. The one
 * CompositeDisposable is shared by follow, pause, resume and onCleared.
 */
package uk.co.valroro.domain.wall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.billing.SubscriptionStatusManager
import app.groups.GroupsRepository
import app.list.EndlessList
import app.posts.repository.PostService
import account.repository.AccountService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import uk.co.valroro.api.request.SortType
import uk.co.valroro.api.service.GetGroupRequestsService
import uk.co.valroro.api.service.GroupService
import uk.co.valroro.api.service.HashtagFollowingService
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.model.UserContent
import uk.co.valroro.ui.common.LeftIconMode

/**
 * The posts of a group's wall, for the screens that show it. While started (and not paused) it
 * follows the posts repository's list and errors; start loads the first page of the wall's recent
 * posts, reload loads it again gathering at least the given number of posts, and loadMore the next
 * page. The hashtag colour goes with every load, for the spans of the posts' text.
 */
class WallActivityVM(
    val groupKey: String,
    val currentUserKey: String?,
    val accountRepository: AccountService,
    val groupService: GroupService,
    val followingService: HashtagFollowingService,
    val membersService: GetGroupRequestsService,
    private val postsRepository: PostService,
    private val hashtagColor: Int,
    val leftIconMode: LeftIconMode,
    val subscriptionStatusManager: SubscriptionStatusManager,
    val groupsRepository: GroupsRepository
) : ViewModel() {

    private val posts = MutableLiveData<EndlessList<Post>>()
    private val errors = MutableLiveData<BasicError>()
    private val disposables = CompositeDisposable()
    /**
     * Set once by start and never reset, so a second start neither subscribes again nor reloads.
     */
    private var started = false

    fun posts(): LiveData<EndlessList<Post>> = posts

    fun errors(): LiveData<BasicError> = errors

    fun start() {
        if (started) return
        started = true
        // Subscribing before the load means the view model is already listening when the
        // repository publishes the first page.
        follow()
        reload(SortType.RECENT, 0)
    }

    fun pause() {
        // clear, not dispose, keeps the CompositeDisposable usable, so resume can add new
        // subscriptions to it.
        disposables.clear()
    }

    fun resume() {
        // Only after start, and only when nothing is held, so a resume without a pause does not
        // subscribe twice.
        if (started && disposables.size() == 0) follow()
    }

    /**
     * Loads the wall from its first page; with perPage above zero, pages are gathered until at
     * least that many posts are in.
     */
    fun reload(sortType: SortType, perPage: Int) {
        postsRepository.loadWallPosts(groupKey, sortType.value, UserContent.Type.TEXT.postTypeString, hashtagColor, perPage)
    }

    fun canLoadMore(): Boolean = postsRepository.hasNextPage()

    fun loadMore(color: Int) {
        postsRepository.loadNextPage(color)
    }

    private fun follow() {
        // observeOn(main thread) is needed because LiveData.value may only be set on the main
        // thread. A failure of the stream itself also lands in errors as a BasicError.
        disposables.add(postsRepository.postsStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ posts.value = it }, { errors.value = BasicError(it) }))
        disposables.add(postsRepository.errorsStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ errors.value = it }, { errors.value = BasicError(it) }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
