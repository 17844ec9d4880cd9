package app.posts.repository

import android.annotation.SuppressLint
import either.Either
import com.app.social.client.core.kernel.flatMap
import app.list.EndlessList
import app.list.EndlessListStoreImpl
import app.list.ListStateManager
import com.app.social.client.core.kernel.list.State
import com.app.social.client.core.kernel.map
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import app.kernel.value.Report
import com.app.social.client.core.kernel.throwOnError
import posts.converters.PostsConverter
import com.app.social.client.core.service.posts.PostService
import app.media.MediaUploadService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.kernel.span.DiscipleSpannableString
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.disciple.core.repository.posts.model.entity.PostsResponse
import uk.co.valroro.disciple.core.repository.posts.model.entity.ShareLink
import uk.co.valroro.disciple.core.repository.posts.model.value.UpdatePostRequest
import uk.co.valroro.disciple.core.repository.posts.model.value.UpdatePostResponse
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.service.posts.dto.CreatePostRequestDto
import uk.co.valroro.disciple.core.service.posts.dto.PostDto
import uk.co.valroro.disciple.core.service.posts.dto.PostRequestOptionsDto
import uk.co.valroro.disciple.core.service.posts.dto.PostsResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.ReportRequestDto

/**
 * Repository that keeps one shared paginated post list for every feed loader and returns
 * single-post actions as Observables of Either; feed loaders return nothing and push their results
 * into that list or into listError.
 */
class PostsRepositoryImpl(
    val postsService: PostService,
    private val uploadService: MediaUploadService
) : PostsRepository {

    // Pagination object state for stream method
    private val endlessListManager: ListStateManager<Post> = EndlessListStoreImpl()

    // List errors stream
    private val listError = PublishSubject.create<BasicError>()

    /**
     * The subject is fed only by sendPostsResponse when a page load fails; a PublishSubject does
     * not replay, so a subscriber sees only errors raised after it subscribes.
     */
    override fun errorsStream(): PublishSubject<BasicError> {
        return listError
    }

    // Method used for observing posts stream
    override fun postsStream(): PublishSubject<State<Post>> {
        // Hashtag, feed, author and wall loads all write into this same manager, so a new
        // first-page load replaces whatever the previous load showed.
        return endlessListManager
            .publishList
    }


    /**
     * Only the shared manager's cursor is checked; in batch mode getImmersiveBatch copies its
     * private store's cursor into the shared manager through replaceList, so this stays correct
     * there too.
     */
    override fun hasNextPage(): Boolean {
        return endlessListManager
            .nextPage != null
    }


    /**
     * On success the response body is dropped and the deleted id is emitted instead; a Left from
     * the service passes through unchanged because flatMap only runs on Right.
     */
    override fun deletePost(postId: String): Observable<Either<BasicError, String>> {
        return postsService
            .deletePost(postId)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map { it.flatMap { Either.Right(postId) } }
    }

    override fun deletePostNotificationBlock(postId: String): Observable<Either<BasicError, String>> {
        return postsService
            .deletePostNotificationBlock(postId)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map { it.flatMap { Either.Right(postId) } }
    }

    /**
     * Muting is done by creating a notification block for the post; like deletePost, a success
     * emits the id that was passed in.
     */
    override fun mutePost(postId: String): Observable<Either<BasicError, String>> {
        return postsService
            .createPostNotificationBlock(postId)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map { it.flatMap { Either.Right(postId) } }
    }

    override fun createShareLink(postId: String): Observable<Either<BasicError, ShareLink>> {
        return postsService
            .getPostShareLink(postId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { it.flatMap { Either.Right(PostsConverter.toShareLink(it.postShareLink)) } }
    }

    /**
     * The reason goes first in the request DTO and the post id second; the returned report is
     * converted from the response's report field.
     */
    override fun reportPost(
        reason: String,
        postId: String
    ): Observable<Either<BasicError, Report>> {
        return postsService
            .reportPost(ReportRequestDto(reason, postId))
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map { it.flatMap { Either.Right(PostsConverter.toReport(it.report)) } }
    }

    /**
     * After the server accepts the like, reloadIfTaken fetches the post again through loadPost so
     * its other fields come from the server, and the outer map then marks it liked in place and
     * returns the same either; a refused like skips the reload and its Left is emitted as is.
     */
    override fun likePost(postId: String, tagColor: Int): Observable<Either<BasicError, Post>> {
        return postsService
            .likePost(postId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { reloadIfTaken(it, postId, tagColor) }
            .map { either ->
                either.map {
                    it.setLiked(true)
                }
                either
            }
    }

    /**
     * The post loaded again once the server took a like or unlike; a refusal is passed on as is.
     */
    private fun <R> reloadIfTaken(result: Either<BasicError, R>, postId: String, tagColor: Int): Observable<Either<BasicError, Post>> =
        result.fold({ Observable.just(Either.Left(it)) }, { loadPost(postId, tagColor) })

    /**
     * Mirrors likePost: a successful unlike triggers a reload through loadPost, and the reloaded
     * post is marked not liked in place.
     */
    override fun unlikePost(postId: String, tagColor: Int): Observable<Either<BasicError, Post>> {
        return postsService
            .unlikePost(postId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap { reloadIfTaken(it, postId, tagColor) }
            .map { either ->
                either.map {
                    it.setLiked(false)
                }
                either
            }
    }

    /**
     * The hashtagColor argument is passed through as the span color.
     */
    override fun loadHashtagPosts(hashtag: String, hashtagColor: Int) {
        // Loads the first page of posts with the hashtag and replaces the shared list with it.
        sendPostsResponse(
            postsService.getPostsWithHashtag(hashtag),
            color = hashtagColor
        )
    }

    /**
     * Emits the postNotificationBlock field of the service response; any Left from the service
     * passes through untouched.
     */
    override fun isPostMuted(post: Post): Observable<Either<BasicError, Boolean>> {
        return postsService
            .getPostNotificationBlock(post.id)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { it.flatMap { Either.Right(it.postNotificationBlock) } }
    }

    override fun loadOneFeed(hashtagColor: Int) {
        sendPostsResponse(
            postsService.getOneFeed(),
            color = hashtagColor
        )
    }

    /**
     * Collects pages into a private store so that the shared list is only updated once a whole
     * batch is ready, instead of each partial page being shown as it arrives.
     */
    @SuppressLint("CheckResult")
    private fun getImmersiveBatch(wallSlug: String, sortType: String, assetType: String, hashtagColor: Int, perPage: Int) {
        val eList = EndlessListStoreImpl<Post>()
        // The shared manager enters its loading state before any request starts, and stays there
        // until the subscription below copies the finished batch into it.
        endlessListManager.loading()
        sendPostsResponse(
            postsService.getWallPosts(wallSlug, sortType, assetType),
            color = hashtagColor,
            cursorStore = eList
        )

        // Keeps loading pages until a batch of perPage posts is collected or no pages are left
        eList.publishList.subscribe {
            if (it is EndlessList.Ready) {
                // loadNextPage appends to eList, so this Ready state fires again with a longer list
                // until one of the stop conditions holds.
                if (it.list.size < perPage && eList.nextPage != null) {
                    loadNextPage(hashtagColor, eList)
                } else {
                    // Example: perPage 20 with pages of 8 posts gives list sizes 8 and 16, which
                    // both trigger another page, then 24, which stops and sends all 24 posts to
                    // the shared list, so a batch can exceed perPage; a null cursor also stops it
                    // early with fewer posts.
                    endlessListManager.replaceList(it.list, eList.nextPage)
                }
            }

        }
    }

    /**
     * The poll is replaced on the Post object that was passed in, and that same instance is
     * emitted, so callers holding it see the new poll even without using the result.
     */
    override fun voteOnPoll(questionId: Long, post: Post): Observable<Either<BasicError, Post>> {
        return postsService
            .votePoll(questionId.toString())
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map {
                it.flatMap {
                    post.poll = PostsConverter.toPoll(it.poll)
                    Either.Right(post)
                }
            }
    }

    /**
     * Gathers the question ids of every post's poll; posts without a poll add nothing, so the
     * result is empty when no post has a poll.
     */
    private fun buildQuestionsArray(posts: List<PostDto>): List<Long> {
        return posts
            .flatMap { it.poll?.questions.orEmpty() }
            .map{ it.id }
    }

    /**
     * Returns one id per post, so it is empty only when the post list itself is empty.
     */
    private fun buildLikesArray(posts: List<PostDto>): List<Long> {
        return posts.map{ it.id }
    }

    /**
     * Loads one post and marks it with the user's like and poll votes; getLikes and getPollVotes
     * are called synchronously inside the map on the io scheduler, and any exception thrown here
     * becomes a Left of a new BasicError, which drops the original error.
     */
    override fun loadPost(postId: String, color: Int): Observable<Either<BasicError, Post>> {
        return postsService
            .getPost(postId)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map {
                // throwOnError turns a Left into an exception, so a service error leaves the chain
                // here and reaches onErrorReturn below.
                val response = it.throwOnError()!!
                val posts = listOf(response.post)

                val questionIds = buildQuestionsArray(posts)
                val postIds = buildLikesArray(posts)

                // Fetches the user's likes and poll votes and marks them on the post.
                if (postIds.isNotEmpty()) {
                    // Here postIds holds exactly the one loaded post's id, so the like lookup
                    // always runs.
                    val likedIds = postsService.getLikes("Post", postIds.toLongArray()).likes.map { it.likeableId }.toHashSet()
                    if (likedIds.contains(response.post.id)) {
                        response.post.setLiked(true)
                    }
                }

                if (questionIds.isNotEmpty()) {
                    val votedIds = postsService.getPollVotes(questionIds.toLongArray()).votes.map { it.questionId }.toHashSet()
                    val questions = response.post.poll?.questions.orEmpty()

                    questions.forEach { question ->
                        if (votedIds.contains(question.id)) {
                            question.setVoted(true)
                        }
                    }
                }

                response

            }.map<Either<BasicError, Post>> {
                // The liked and voted flags are set on the DTO above before it is converted here,
                // and spans are built after conversion using the given color.
                val post = PostsConverter.toPost(it.post)
                setupSpans(post, color)
                Either.Right(post)
        }.onErrorReturn {
            Either.Left(BasicError())
        }
    }

    /**
     * The limit is passed to the service as given, including null.
     */
    override fun loadAuthorPosts(userId: String, limit: Int?, hashtagColor: Int) {
        sendPostsResponse(
            postsService.getRecentPostsByAuthor(userId, limit),
            color = hashtagColor
        )
    }

    /**
     * A positive perPage switches to batch mode, where pages are loaded until at least perPage
     * posts are collected; zero or a negative value loads a single page into the shared list.
     */
    override fun loadWallPosts(wall: String, sortType: String, assetType: String, hashtagColor: Int, perPage: Int) {
        if (perPage > 0) {
            getImmersiveBatch(wall, sortType, assetType, hashtagColor, perPage)
        } else {
            sendPostsResponse(
                postsService.getWallPosts(wall, sortType, assetType),
                color = hashtagColor
            )
        }
    }

    override fun loadNextPage(hashtagColor: Int) {
        loadNextPage(hashtagColor, endlessListManager)
    }

    /**
     * With a null cursor nothing happens: no loading state, no request and no error. Otherwise the
     * next page is appended rather than replacing the list.
     */
    fun loadNextPage(hashtagColor: Int, endlessManager: ListStateManager<Post>) {
        val cursor = endlessManager.nextPage
        if (cursor != null) {
            endlessManager.loading()
            sendPostsResponse(postsService.nextPage(cursor), true, hashtagColor, endlessManager)
        }
    }

    // Uploads the media files first, then creates the post from the upload result.
    override fun createPost(
        postRequestOptionsDto: PostRequestOptionsDto,
        post: String,
        mentions: List<Long>,
        externalLinkUrl: String?,
        uploadFiles: List<UploadMediaFile>,
        page: PageListener?): Observable<Either<BasicError, Post>> {

        // Upload always gets a listener; a missing one is replaced by a listener that ignores
        // progress.
        val listener = page ?: object : PageListener {
            override fun onProgress(progress: Int) {}
        }
        // A fresh draft is created for each call and handed only to the upload service.
        val draft = PostDraft()
        return uploadService
            .uploadMedia(uploadFiles, listener, draft)
            .switchMap {
                // switchMap means a new upload emission cancels a createPost request still in
                // flight; an upload Left skips post creation, and externalLinkUrl is set on the
                // request DTO after toRequestDto builds it.
                it.fold(
                    { Observable.just(Either.Left(it)) },
                    { postsService.createPost(it.toRequestDto(post, postRequestOptionsDto, mentions).apply { this.externalLinkUrl = externalLinkUrl }) }
                )
            }
            .switchMap {
                it.fold(
                    { Observable.just(Either.Left(it)) },
                    { Observable.just(Either.Right(PostsConverter.toPost(it.post))) }
                )
            }
    }


    @SuppressLint("CheckResult")
    override fun editPost(
        postId: String,
        request:  UpdatePostRequest,
        color: Int): Observable<Either<BasicError,  UpdatePostResponse>> {
        // A missing wall becomes an empty string, and the remaining two options are fixed as false
        // and null.
        val options = PostRequestOptionsDto(
            request.wall ?: "",
            request.subscriberOnly,
            false, null)
        return postsService
            .editPost(postId, CreatePostRequestDto(request.content, options, request.mentions))
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map {
                val response = it.throwOnError()!!
                // A null post in the edit response throws here, and onErrorReturn turns it into a
                // Left of a new BasicError.
                val posts = listOf(response.post!!)
                val questionIds = buildQuestionsArray(posts)
                val postIds = buildLikesArray(posts)

                if (postIds.isNotEmpty()) {
                    val likedIds = postsService.getLikes("Post", postIds.toLongArray()).likes.map { it.likeableId }.toHashSet()
                    if (likedIds.contains(response.post!!.id)) {
                        response.post!!.setLiked(true)
                    }
                }

                if (questionIds.isNotEmpty()) {
                    val votedIds = postsService.getPollVotes(questionIds.toLongArray()).votes.map { it.questionId }.toHashSet()
                    val questions = if (response.post!!.poll != null) {
                        response.post!!.poll!!.questions
                    } else {
                        emptyList()
                    }

                    questions.forEach { question ->
                        if (votedIds.contains(question.id)) {
                            question.setVoted(true)
                        }
                    }
                }

                response

            }.map<Either<BasicError, UpdatePostResponse>> {
                val post = PostsConverter.toPost(it.post!!)
                setupSpans(post, color)
                Either.Right(UpdatePostResponse(post))
            }.onErrorReturn {
                Either.Left(BasicError())
            }
    }

    /**
     * Fetches a page, marks likes and poll votes, converts and builds spans, then writes the page
     * into cursorStore, or into the shared manager when none is given; failures go only to
     * listError.
     */
    @SuppressLint("CheckResult")
    private fun sendPostsResponse(
        response: Observable<PostsResponseDto>,
        append: Boolean = false,
        color: Int,
        cursorStore: ListStateManager<Post>? = null
    ) {
        val cursor = cursorStore ?: endlessListManager

        response
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .map {
                val questionIds = buildQuestionsArray(it.posts)
                val postIds = buildLikesArray(it.posts)

                if (postIds.isNotEmpty()) {
                    // Each page costs at most two extra synchronous calls, one for all likes and
                    // one for all votes, and each is skipped when its id list is empty.
                    val likedIds = postsService.getLikes("Post", postIds.toLongArray()).likes.map { it.likeableId }.toHashSet()
                    it.posts.forEach { post ->
                        if (likedIds.contains(post.id)) {
                            post.setLiked(true)
                        }
                    }
                }

                if (questionIds.isNotEmpty()) {
                    val votedIds = postsService.getPollVotes(questionIds.toLongArray()).votes.map { it.questionId }.toHashSet()

                    // Votes are matched against the questions of every post on the page, so one
                    // vote lookup covers all polls in the page.
                    val questions = it.posts.flatMap { it.poll?.questions.orEmpty() }

                    questions.forEach { question ->
                        if (votedIds.contains(question.id)) {
                            question.setVoted(true)
                        }
                    }
                }
                it
            }
            .map<Either<BasicError, PostsResponse>> {
                // mapNotNull drops any post the converter returns null for, so the page can be
                // shorter than the response.
                val posts = it.posts.mapNotNull { PostsConverter.toPost(it) }
                posts.forEach { setupSpans(it, color) }
                // The next cursor comes from meta.next. A null value marks the last page, and
                // hasNextPage then returns false.
                val post = PostsResponse(posts = posts, nextPage = it.meta.next)
                Either.Right(post)
            }
            .onErrorReturn {
                Either.Left(BasicError())
            }
            .subscribe {
                it.fold(
                    { listError.onNext(it) },
                    {
                        // append is true only for loadNextPage, which extends the list; every
                        // first-page load replaces it, and both store the new cursor.
                        if (append) {
                            cursor.appendPages(it.posts, it.nextPage)
                        } else {
                            cursor.replaceList(it.posts, it.nextPage)
                        }
                    }
                )
            }
    }

    /**
     * Throws when content is null; in every caller this happens inside a map, so it ends as a Left
     * of BasicError. Mentions and hashtags get the same color, and their clicks are forwarded to
     * the post's own subjects.
     */
    private fun setupSpans(it: Post, color: Int) {
        val string = DiscipleSpannableString(it.content!!, it.mentions,
            it.hashtags
        )
        string.setupMentions(it.mentions, object : DiscipleSpannableString.MentionClickListener {
            override fun onMentionClick(mention: Mention) {
                it.onMentionClick.onNext(mention)
            }
        }, color)

        string.setupHashtags(it.hashtags, object : DiscipleSpannableString.HashTagClickListener {
            override fun onHashtagClick(hashtag: Hashtag) {
                it.onHashtagClick.onNext(hashtag)
            }
        }, color)

        it.setSpan(string)
    }
}
