/*
 * Declares the HTTP endpoints of one backend as a Retrofit 1 interface, and Retrofit builds the
 * implementation at runtime. Each method is a request template: its annotation gives the verb and
 * relative path, and its parameters fill {placeholders}, query parameters or the JSON body. A
 * method with a plain return type blocks the calling thread until the response is converted to
 * that type, and a failure is thrown as RetrofitError rather than returned. Methods returning
 * retrofit.client.Response hand back the raw HTTP response, so the caller reads its status and
 * body. The methods share no state and need no call order; only purchase is asynchronous.
 */
package uk.co.valroro.api

import com.google.gson.JsonObject
import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.PATCH
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query
import rx.Observable
import uk.co.valroro.api.request.ChangeDisplayEmailRequest
import uk.co.valroro.api.request.ChangeDisplayNameRequest
import uk.co.valroro.api.request.CreateAvatarRequest
import uk.co.valroro.api.request.CreateCommentRequest
import uk.co.valroro.api.request.CreateConversationRequest
import uk.co.valroro.api.request.CreateLiveStreamRequest
import uk.co.valroro.api.request.CreateMessageRequest
import uk.co.valroro.api.request.GoogleRegisterRequest
import uk.co.valroro.api.request.GoogleSignInRequest
import uk.co.valroro.api.request.LegalDocumentUpdateRequest
import uk.co.valroro.api.request.LoginFacebookRequest
import uk.co.valroro.api.request.LoginParams
import uk.co.valroro.api.request.MagicLinksRequest
import uk.co.valroro.api.request.MagicSessionsRequest
import uk.co.valroro.api.request.NotificationBlocksRequest
import uk.co.valroro.api.request.PasswordResetRequest
import uk.co.valroro.api.request.PurchaseRequest
import uk.co.valroro.api.request.RecordTrackPlaysRequest
import uk.co.valroro.api.request.RegisterAnonymousUserRequest
import uk.co.valroro.api.request.RegisterFacebookRequest
import uk.co.valroro.api.request.RegisterForPushRequest
import uk.co.valroro.api.request.RegisterRequest
import uk.co.valroro.api.request.ReportRequest
import uk.co.valroro.api.request.SendFriendRequestParams
import uk.co.valroro.api.request.UpdateLivestreamRequest
import uk.co.valroro.api.request.UpdateUserAccountRequest
import uk.co.valroro.api.response.ArchiveItemResponse
import uk.co.valroro.api.response.ChangeEmailResponse
import uk.co.valroro.api.response.ConversationResponse
import uk.co.valroro.api.response.CreateAvatarResponse
import uk.co.valroro.api.response.CreateCommentResponse
import uk.co.valroro.api.response.CreateLivestreamResponse
import uk.co.valroro.api.response.CreatePostResponse
import uk.co.valroro.api.response.DeletePostCommentResponse
import uk.co.valroro.api.response.GetLikesResponse
import uk.co.valroro.api.response.GetMailingListResponse
import uk.co.valroro.api.response.GetPostResponse
import uk.co.valroro.api.response.GroupMembershipRequestsResponse
import uk.co.valroro.api.response.IgnoreUserResponse
import uk.co.valroro.api.response.LoginResponse
import uk.co.valroro.api.response.MessageResponse
import uk.co.valroro.api.response.MessagesUnreadCountResponse
import uk.co.valroro.api.response.MusicAlbumResponse
import uk.co.valroro.api.response.NotificationBlocksResponse
import uk.co.valroro.api.response.PostNotificationBlockResponse
import uk.co.valroro.api.response.PostShareLinkResponse
import uk.co.valroro.api.response.PubnubKeyResponse
import uk.co.valroro.api.response.RegisterResponse
import uk.co.valroro.api.response.ReportWrapper
import uk.co.valroro.api.response.SearchResponse
import uk.co.valroro.api.response.SendFriendRequestResponse
import uk.co.valroro.api.response.SimpleUserResponse
import uk.co.valroro.api.response.StartupResponse
import uk.co.valroro.api.response.TaggedFolderResponse
import uk.co.valroro.api.response.UserAccountResponse
import uk.co.valroro.api.response.VideoAdResponse
import uk.co.valroro.api.service.IndividualGroup
import uk.co.valroro.api.service.NotificationActivitiesTotalCountResponse
import uk.co.valroro.model.ArchiveItems
import uk.co.valroro.model.ArticleAsset
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.Conversations
import uk.co.valroro.model.CustomUserFields
import uk.co.valroro.model.EventResponse
import uk.co.valroro.model.Events
import uk.co.valroro.model.FriendRequests
import uk.co.valroro.model.Friends
import uk.co.valroro.model.GroupJoinResponse
import uk.co.valroro.model.GroupListMembershipRequests
import uk.co.valroro.model.GroupMembersResponse
import uk.co.valroro.model.Groups
import uk.co.valroro.model.HashTagFollowingResponse
import uk.co.valroro.model.HashtagSearchResponse
import uk.co.valroro.model.Messages
import uk.co.valroro.model.MusicTracks
import uk.co.valroro.model.NotificationActivityResponse
import uk.co.valroro.model.Posts
import uk.co.valroro.model.s3.S3UploadParameters

interface DiscipleApi {

    /**
     * The Long id is written straight into the path, so 42 gives /api/v2/posts/42. Several other
     * post endpoints take the id as a String, and the caller formats it.
     */
    @GET("/api/v2/posts/{post_id}")
    fun getPost(@Path("post_id") postId: Long): GetPostResponse

    @GET("/api/v1/conversations")
    fun getConversations(): Conversations

    @GET("/api/v1/conversations/{conversation_id}")
    fun getConversation(@Path("conversation_id") conversationId: String): ConversationResponse

    @GET("/api/v1/conversations/{conversation_id}/messages")
    fun getMessages(@Path("conversation_id") conversationId: String): Messages

    @POST("/api/v1/conversations")
    fun createConversation(@Body createConversationRequest: CreateConversationRequest) : ConversationResponse

    @POST("/api/v1/conversations/{conversation_id}/messages")
    fun createMessage(@Path("conversation_id") conversationId: String, @Body content: CreateMessageRequest) : MessageResponse

    /**
     * The POST verb carries a body, and this placeholder supplies it; the converter serialises
     * whatever object is passed, for example a bare Any() becomes {} under Gson.
     */
    @POST("/api/v1/messages/{message_id}/mark_as_read")
    fun markMessageRead(@Path("message_id") messageId: String, @Body dummy: Any) : Response

    /**
     * Leaving is a DELETE on the caller's membership sub-resource, not on the conversation itself.
     */
    @DELETE("/api/v1/conversations/{conversation_id}/membership")
    fun leaveConversation(@Path("conversation_id") conversationId: String) : Response

    @GET("/api/v1/messages/unread_count")
    fun getUnreadMessagesCount(): MessagesUnreadCountResponse

    /**
     * A null assetType drops asset_type from the URL, so getPosts("7", "new", null) requests
     * /api/v2/walls/7/new with no query string.
     */
    @GET("/api/v2/walls/{wall_id}/{sort_type}")
    fun getPosts(
            @Path("wall_id") wall: String?,
            @Path("sort_type") sortType: String?,
            @Query("asset_type") assetType: String?
    ): Posts

    /**
     * Path values are URL-encoded, so text "a b" becomes a%20b, and a leading '#' would be sent
     * encoded as %23 rather than stripped.
     */
    @GET("/api/v2/hashtags/{text}/posts")
    fun getPostsWithHashtag(@Path("text") text: String?): Posts

    /**
     * A null limit omits the limit parameter, which leaves the page size to the server; the same
     * holds for getRecentPostsByAuthor.
     */
    @GET("/api/v2/walls/{wall_id}/recent_posts")
    fun getRecentPosts(
            @Path("wall_id") wallId: String,
            @Query("limit") limit: Int?
    ): Posts

    @GET("/api/v2/users/{user_id}/recent_posts")
    fun getRecentPostsByAuthor(
            @Path("user_id") userId: String,
            @Query("limit") limit: Int?
    ): Posts

    /**
     * The body is typed Any, so nothing checks its shape at compile time; the converter serialises
     * the passed object as the whole request body.
     */
    @POST("/api/v1/posts")
    fun createPost(@Body request: Any): CreatePostResponse

    @POST("/api/v1/posts/{post_id}/post_notification_block")
    fun createPostNotificationBlock(@Path("post_id") postId: String, @Body dummy: Any): Response

    @POST("/api/v2/magic_links")
    fun magicLinks(@Body params: MagicLinksRequest): Response

    /**
     * Of the two magic-link calls, only this one returns a LoginResponse; magicLinks gives back
     * just the raw response.
     */
    @POST("/api/v2/magic_sessions")
    fun magicSessions(@Body params: MagicSessionsRequest): LoginResponse

    /**
     * No search term is sent; this reads the fixed available_groups list.
     */
    @GET("/api/v2/account/available_groups")
    fun searchGroups(): Groups

    @GET("/api/v2/account/groups")
    fun getAccountGroups(): Groups

    /**
     * Joining returns a parsed GroupJoinResponse, while leaveGroup on the same path with DELETE
     * returns only the raw response.
     */
    @POST("/api/v2/groups/{key}/membership")
    fun joinGroup(@Path("key") groupKey: String?, @Body body: Any): GroupJoinResponse

    @DELETE("/api/v2/groups/{key}/membership")
    fun leaveGroup(@Path("key") groupKey: String?): Response

    /**
     * This call and the next few declare nullable return types, so callers must check for null
     * instead of assuming a parsed object.
     */
    @GET("/api/v2/group_membership_requests")
    fun getGroupMembershipRequests(): GroupListMembershipRequests?

    @GET("/api/v2/groups")
    fun getGroups(): Groups?

    @GET("/api/v2/groups/{key}")
    fun getGroup(@Path("key") groupKey: String?): IndividualGroup?

    @GET("/api/v2/groups/{key}/members")
    fun getGroupMembers(@Path("key") groupKey: String?): GroupMembersResponse?

    @GET("/api/v2/posts/{post_id}/liking_users")
    fun getGroupMembersLiked(@Path("post_id") postId: Long): GroupMembersResponse?

    @GET("/api/v2/groups/{key}/membership_requests")
    fun getMembershipRequest(@Path("key") groupKey: String?): GroupMembershipRequestsResponse

    /**
     * This path uses the singular membership_request, while the approve and ignore calls below act
     * on membership_requests/{user_id}.
     */
    @DELETE("/api/v2/groups/{key}/membership_request")
    fun cancelMembershipRequest(@Path("key") groupKey: String?): Response

    /**
     * Retrofit matches parameters by annotation, not position, so the body coming first is fine;
     * key "abc" and userId 5 give /api/v2/groups/abc/membership_requests/5/approve.
     */
    @POST("/api/v2/groups/{key}/membership_requests/{user_id}/approve")
    fun approveMembershipRequest(@Body dummy: Any, @Path("key") groupKey: String, @Path("user_id") userId: Long): Response

    /**
     * "Decline" in the method name maps to the server's ignore action in the path.
     */
    @POST("/api/v2/groups/{key}/membership_requests/{user_id}/ignore")
    fun declineMembershipRequest(@Body dummy: Any, @Path("key") groupKey: String, @Path("user_id") userId: Long): Response

    /**
     * Posts to the new_activities collection as a whole; markActivitySeen below targets one
     * activity id instead.
     */
    @POST("/api/v2/new_activities/mark_as_seen")
    fun markActivitiesSeen(@Body dummy: Any): Response?

    @POST("/api/v2/activities/{activity-id}/mark_as_seen")
    fun markActivitySeen(@Path("activity-id") activityId: String, @Body dummy: Any): Response

    /**
     * Reads the same new_activities resource that markActivitiesSeen posts to.
     */
    @GET("/api/v2/new_activities/total_count")
    fun getActivitiesTotalCount(): NotificationActivitiesTotalCountResponse

    @GET("/api/v1/events")
    fun getEvents(@Query("direction") direction: String): Events

    @GET("/api/v1/events/{event_id}")
    fun getEvent(@Path("event_id") eventId: Long): EventResponse

    /**
     * Despite its get prefix, this issues a POST to post_share_links with a placeholder body and
     * parses a PostShareLinkResponse.
     */
    @POST("/api/v1/posts/{post_id}/post_share_links")
    fun getShareLink(@Path("post_id") postId: String, @Body dummy: Any): PostShareLinkResponse

    /**
     * The query string is sent as given, so an empty string still produces query= in the URL.
     */
    @GET("/api/v1/accounts")
    fun searchPeopleByName(@Query("query") query: String) : SearchResponse

    /**
     * Following and unfollowing use the same URL with PUT and DELETE, and the same pairing holds
     * for followUser and unfollowUser.
     */
    @PUT("/api/v2/hashtags/{text}/follow")
    fun followHashTag(@Path("text") text: String?, @Body dummy: Any) : Response

    @PUT("/api/v2/followed_users/{user_id}")
    fun followUser(@Path("user_id") userId: String?, @Body body: Any) : Response

    @DELETE("/api/v2/followed_users/{user_id}")
    fun unfollowUser(@Path("user_id") userId: String?) : Response

    @DELETE("/api/v2/hashtags/{text}/follow")
    fun unfollowHashTag(@Path("text") text: String?) : Response

    @GET("/api/v2/followed_hashtags")
    fun getFollowedHashtags() : HashTagFollowingResponse

    @GET("/api/v1/accounts/{id}")
    fun getSimpleUser(@Path("id") id: String) : SimpleUserResponse

    @POST("/api/v1/tracking/record_track_plays")
    fun recordTrackPlays(@Body request: RecordTrackPlaysRequest) : Response

    /**
     * likeType chooses the collection segment, so like("posts", 42, Any()) sends POST
     * /api/v1/posts/42/like, and unlike sends DELETE to the same URL.
     */
    @POST("/api/v1/{likeType}/{post-id}/like")
    fun like(@Path("likeType") likeType: String, @Path("post-id") postId: Long, @Body dummy: Any): Response

    @DELETE("/api/v1/{likeType}/{post-id}/like")
    fun unlike(@Path("likeType") likeType: String, @Path("post-id") postId: Long): Response

    /**
     * Deleting a post parses a DeletePostCommentResponse, whereas deleteComment returns only the
     * raw response.
     */
    @DELETE("/api/v1/posts/{post_id}")
    fun deletePost(@Path("post_id") postId: Long) : DeletePostCommentResponse

    @DELETE("/api/v1/comments/{comment_id}")
    fun deleteComment(@Path("comment_id") commentId: Long): Response

    /**
     * One resource path serves three verbs: createPostNotificationBlock POSTs to it, this reads
     * it, and deletePostNotificationBlock removes it.
     */
    @GET("/api/v1/posts/{post_id}/post_notification_block")
    fun getPostNotificationBlock(@Path("post_id") postId: String) : PostNotificationBlockResponse

    @DELETE("/api/v1/posts/{post_id}/post_notification_block")
    fun deletePostNotificationBlock(@Path("post_id") postId: String) : Response

    @POST("/api/v1/account/avatar")
    fun createAvatarRequest(@Body createAvatarRequest: CreateAvatarRequest) : CreateAvatarResponse

    @POST("/api/v1/livestreams")
    fun createLivestream(@Body createLiveStreamRequest: CreateLiveStreamRequest) : CreateLivestreamResponse

    @PUT("/api/v1/livestreams/{livestream_id}")
    fun updateLivestream(@Path("livestream_id") livestreamId: String, @Body updateLivestreamRequest: UpdateLivestreamRequest) : Response

    /**
     * Updates are POSTed to the same path that retrieveNotificationBlocksResponse reads.
     */
    @POST("/api/v1/notification_blocks")
    fun updateNotificationBlocks(@Body notificationBlocksRequest: NotificationBlocksRequest) : Response

    @GET("/api/v1/notification_blocks")
    fun retrieveNotificationBlocksResponse(): NotificationBlocksResponse

    /**
     * The no-argument form reads /archive_folders itself, and the String overload reads the
     * folders nested under one folder id.
     */
    @GET("/api/v1/archive_folders")
    fun getArchiveFolders(): ArchiveItems

    @GET("/api/v1/archive_folders/{archive_folder_id}/folders")
    fun getArchiveFolders(@Path("archive_folder_id") archiveFolderId: String): ArchiveItems

    @GET("/api/v1/archive_folders/{folder_id}")
    fun getArchiveFolder(@Path("folder_id") folderId : String) : ArchiveItemResponse

    @GET("/api/v1/archive_folders/tagged/{tag}")
    fun getTaggedArchiveFolder(@Path("tag") tag: String) : TaggedFolderResponse

    @GET("/api/v1/account")
    fun getUserAccount() : UserAccountResponse

    @PUT("/api/v1/account")
    fun updateUserAccount(@Body updateUserAccountRequest: UpdateUserAccountRequest) : UserAccountResponse

    /**
     * Lists files across /api/v1/files, while getArchiveFiles limits the listing to one folder;
     * both require a non-null asset_type.
     */
    @GET("/api/v1/files")
    fun getAllArchiveFiles( @Query("asset_type") assetType: String): ArchiveItems

    @GET("/api/v1/archive_folders/{archive_folder_id}/files")
    fun getArchiveFiles(@Path("archive_folder_id") archiveFolderId: String, @Query("asset_type") assetType: String): ArchiveItems

    @GET("/api/v1/music_albums")
    fun getMusicAlbums(@Query("album_type") albumType: String): ArchiveItems

    /**
     * albumId is nullable in the signature, but a null path value fails before sending, as does a
     * null articleId in getArticleAsset.
     */
    @GET("/api/v1/music_albums/{id}")
    fun getMusicAlbum(@Path("id") albumId: Long?): MusicAlbumResponse

    @GET("/api/v1/music_albums/{music_album_id}/tracks")
    fun getMusicTracks(@Path("music_album_id") musicAlbumId: String): MusicTracks

    /**
     * A Kotlin vararg Long arrives as an array, which Retrofit 1 expands into repeated parameters.
     * getLike("x", 1, 2) sends likeable_type=x&likeable_ids[]=1&likeable_ids[]=2 (brackets
     * encoded), and passing no ids sends no likeable_ids at all.
     */
    @GET("/api/v2/account/likes")
    fun getLike(@Query("likeable_type") likeableType: String, @Query("likeable_ids[]") vararg ids: Long): GetLikesResponse

    @GET("/api/v2/pubnub_publish_key")
    fun getPubnubPublishKey() : PubnubKeyResponse

    @GET("/api/v2/activities")
    fun getNotificationActivities() : NotificationActivityResponse?

    @GET("/api/v1/friendships")
    fun getFriends(@Query("page") page : String, @Query("per_page") perPage : String): Friends

    /**
     * The fixed direction and state parameters stay in every URL, and page and per_page are
     * appended. For example, "1" and "20" give
     * ?direction=incoming&state=pending&page=1&per_page=20; both are Strings, so the caller
     * formats the numbers.
     */
    @GET("/api/v1/friend_requests?direction=incoming&state=pending")
    fun getFriendRequests(@Query("page") page: String, @Query("per_page") perPage: String): FriendRequests

    /**
     * Friend requests are handled by id: DELETE cancels, POST to /ignore ignores and POST to
     * /accept accepts.
     */
    @DELETE("/api/v1/friend_requests/{id}")
    fun cancelFriendRequest(@Path("id") id: String): Response

    @POST("/api/v1/friend_requests/{id}/ignore")
    fun ignoreFriendRequest(@Path("id") id: String, @Body dummy: Any): Response

    /**
     * The value fills the friendships/{id} segment, whatever kind of identifier the caller passes
     * as userId.
     */
    @DELETE("/api/v1/friendships/{id}")
    fun unFriendUser(@Path("id") userId: String): Response

    @POST("/api/v1/friend_requests")
    fun sendFriendRequest(@Body param: SendFriendRequestParams) : SendFriendRequestResponse

    @POST("/api/v1/friend_requests/{id}/accept")
    fun acceptFriendRequest(@Path("id") id: String, @Body dummy: Any): Response

    @POST("/api/v1/accounts/{user_id}/ignore")
    fun ignoreUser(@Path("user_id") userId: String, @Body dummy: Any) : IgnoreUserResponse

    @POST("/api/v1/device_tokens")
    fun registerForPush(@Body request: RegisterForPushRequest) : Response

    /**
     * Every registration route (email, Facebook, Google, anonymous) parses a RegisterResponse, and
     * every session route parses a LoginResponse.
     */
    @POST("/api/v1/accounts")
    fun register(@Body registerRequest: RegisterRequest) : RegisterResponse

    @POST("/api/v1/facebook_accounts")
    fun registerFacebook(@Body registerRequest: RegisterFacebookRequest) : RegisterResponse

    /**
     * The target URL travels as an encoded query parameter, so characters such as ? and & inside
     * it reach the server intact. The result is the raw response, so the caller parses the preview
     * body.
     */
    @POST("/api/v2/external_links")
    fun getLinkPreview(@Body dummy: Any, @Query("url") url: String) : Response

    @GET("/api/v1/configuration")
    fun getConfiguration() : Configuration

    @GET("/api/v1/startup")
    fun retrieveStartupInformation() : StartupResponse

    @GET("/api/v2/custom_user_fields")
    fun customUserFields() : CustomUserFields

    /**
     * The JsonObject is sent as built, so the keys the caller puts in it are exactly the fields in
     * the PATCH body.
     */
    @PATCH("/api/v2/account/custom_user_values")
    fun setCusomUserValues(@Body values: JsonObject) : Response

    /**
     * type selects the collection in the same way as like, so ("posts", 42, req) posts to
     * /api/v1/posts/42/comments.
     */
    @POST("/api/v1/{type}/{post-id}/comments")
    fun createComment(@Path("type") type: String, @Path("post-id") postId: Long, @Body request: CreateCommentRequest) : CreateCommentResponse

    @POST("/api/v1/sessions")
    fun login(@Body loginParams: LoginParams) : LoginResponse

    /**
     * The return type is String, so the configured converter must turn the whole response body
     * into one String.
     */
    @GET("/api/v1/videos/{id}")
    fun getVideoUrl(@Path("id") id: Long) : String

    @GET("/api/v1/videos/{id}/ad")
    fun getVideoAdUrl(@Path("id") id: Long) : VideoAdResponse

    @GET("/api/v2/articles/{articleId}/asset")
    fun getArticleAsset(@Path("articleId") articleId: Long?) : ArticleAsset

    /**
     * The session is removed with a DELETE, and registration_id travels as a query parameter
     * because this call has no body.
     */
    @DELETE("/api/v1/session")
    fun logout(@Query("registration_id") registrationId: String) : Response

    @POST("/api/v1/legacy_sessions")
    fun legacyLogin(@Query("name") userName: String, @Query("password") password: String, @Body dummy: Any) : LoginResponse

    @POST("/api/v2/google_sessions")
    fun googleSignIn(@Body request: GoogleSignInRequest?) : LoginResponse

    @POST("/api/v2/google_accounts")
    fun googleRegisterUser(@Body request: GoogleRegisterRequest?) : RegisterResponse

    @POST("/api/v1/facebook_sessions")
    fun loginFacebook(@Body loginFacebookRequest: LoginFacebookRequest) : LoginResponse

    /**
     * The parameter is named postId, but it carries the whole RegisterAnonymousUserRequest body;
     * despite its nullable type, it must not be null.
     */
    @POST("/api/v1/anonymous_accounts")
    fun createAnonymousUser(@Body postId: RegisterAnonymousUserRequest?) : RegisterResponse

    @POST("/api/v2/account/complete_onboarding")
    fun completeOnboarding(@Body dummy: Any) : Response


    @GET("/api/v2/mailing_lists")
    fun getMailingList() : GetMailingListResponse

    @POST("/api/v2/mailing_lists/{list_id}/registration")
    fun registerMailingList(@Path("list_id") listId: String, @Body dummy: Any) : Response

    /**
     * Fetches, through a POST with a placeholder body, the S3UploadParameters that an upload to S3
     * needs.
     */
    @POST("/api/v1/federated_credentials")
    fun retrieveUploadParameters(@Body dummy: Any) : S3UploadParameters

    /**
     * A null query omits the query parameter from /api/v2/files.
     */
    @GET("/api/v2/files")
    fun archiveSearch(@Query("query") query: String?) : ArchiveItems

    @PATCH("/api/v2/account/legal_document_agreement")
    fun reportLegalDocuments(@Body legal: LegalDocumentUpdateRequest?) : Response

    /**
     * Posts and comments are reported with the same ReportRequest body and both parse a
     * ReportWrapper; only the path segment differs.
     */
    @POST("/api/v1/posts/{id}/reports")
    fun reportPost(@Path("id") id: String, @Body request: ReportRequest) : ReportWrapper

    @POST("/api/v1/comments/{id}/reports")
    fun reportComment(@Path("id") id: String, @Body request: ReportRequest) : ReportWrapper

    @GET("/api/v2/hashtags")
    fun searchHashtags(@Query("text") text: String?) : HashtagSearchResponse

    @POST("/api/v1/passwords")
    fun requestPasswordReset(@Body passwordResetRequest: PasswordResetRequest) : Response

    @POST("/api/v2/account/display_name")
    fun changeDisplayName(@Body changeDisplayNameRequest: ChangeDisplayNameRequest) : UserAccountResponse

    @POST("/api/v2/account/email")
    fun changeDisplayEmail(@Body changeDisplayEmailRequest: ChangeDisplayEmailRequest) : ChangeEmailResponse

    /**
     * This is the only asynchronous call. With an Observable return, Retrofit 1 sends nothing
     * until the caller subscribes, repeats the request on every subscription, and delivers HTTP or
     * network failures through onError instead of throwing.
     */
    @POST("/api/v1/purchases/android")
    fun purchase(@Body request: PurchaseRequest) : Observable<Response>


    /**
     * A null postId leaves post_id out of the URL, so the search runs on display_name alone.
     */
    @GET("/api/v2/users/mentionables")
    fun searchMentionables(@Query("display_name") displayName: String, @Query("post_id") postId: String?) : SearchResponse


}
