/*
 * Loads a group's recent text posts and keeps fetching further pages when the caller asked for
 * more posts than the first page held. doWork fetches the first page. handleNewValue either passes
 * it on, or seeds fetchedPosts and firstPagePosts and starts fetchNextBatch. fetchNextBatch
 * gathers pages and emits the combined list through subject.
 */
package uk.co.valroro.api.service

import app.log2.DebugLog
import javax.inject.Inject
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import rx.Subscriber
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.GenericRequestor
import uk.co.valroro.api.request.RecentPostsParams
import uk.co.valroro.api.request.SortType
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.Post
import uk.co.valroro.model.Posts
import uk.co.valroro.model.UserContent

class ImmersivePostsService : UncachedService<Posts, RecentPostsParams>() {

    @Inject
    lateinit var discipleApi: DiscipleApi

    /**
     * Posts gathered across pages for the current request, cleared on each new value in
     * handleNewValue.
     */
    private var fetchedPosts = mutableListOf<Post>()

    /**
     * First page object, reused on failure so the posts gathered so far are still emitted.
     */
    private var firstPagePosts: Posts? = null

    init {
        DiscipleApplication.appComponent.injectImmersivePostsService(this)
    }

    private fun fetchNextBatch(postsPerPage : Int) {

        DebugLog.logEvent(metaPagination)

        // Skips the batch while updating is set. Both callbacks clear it.
        if(updating) return

        setCachedValue(null, null)
        notifyBusy(true)
        val rest = GenericRequestor(dataType, gsonClass, responseProcessor, converter, restAdapterBuilder)

        rest.getSomething(metaPagination.next, object : Callback<Posts> {


            override fun failure(error: RetrofitError) {
                DebugLog.logObject(error)
                notifyBusy(false)
                updating = false
                firstPagePosts?.let {
                    it.posts = fetchedPosts
                    subject.onNext(it)
                }
            }

            override fun success(posts: Posts, response: Response) {

                DebugLog.logEvent(posts)

                extractMeta(posts)
                notifyBusy(false)
                updating = false

                fetchedPosts.addAll(posts.posts)

                // Emits once enough posts are collected or no page is left, otherwise recurses for
                // the next page. Example: limit 30 with pages of 20 emits 40 posts, untrimmed.
                if(fetchedPosts.size >= postsPerPage || !hasNextPage()) {
                    posts.posts = fetchedPosts
                    subject.onNext(posts)
                } else {
                    fetchNextBatch(postsPerPage)
                }
            }
        })

    }


    override fun doWork(param: RecentPostsParams): Posts {

        return discipleApi.getPosts(
                wall = param.groupId,
                sortType = SortType.RECENT.value,
                assetType = UserContent.Type.TEXT.postTypeString
        )
    }


    override fun handleNewValue(subscriber: Subscriber<in Posts>, value: Posts, param: RecentPostsParams) {

        if(param != currentParams) {
            DebugLog.logEvent("Ignoring data because its probably old.")
            return
        }

        DebugLog.logEvent(value)

        // A null limit becomes 0, so the first page is passed straight on without paging.
        val requestedLimit = param.limit ?: 0
        fetchedPosts.clear()
        if(requestedLimit > value.posts.size && hasNextPage()) {
            fetchedPosts.addAll(value.posts)
            firstPagePosts = value
            fetchNextBatch(requestedLimit)
        } else {
            subscriber.onNext(value)
        }
    }



}
