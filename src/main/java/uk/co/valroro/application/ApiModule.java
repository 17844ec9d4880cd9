/*
 * Builds the app's networking and data stack as a set of factory methods that hold no state, so
 * whatever calls them must pass each product into the next. One Gson, with custom adapters and an
 * exclusion rule, feeds both HTTP stacks. The Retrofit 1 path runs RestAdapter →
 * TokenRefreshClient → DelegatingClient → OkClient → an OkHttp 2 client that adds cache and
 * offline handling. The Retrofit 2 path builds okhttp3 clients with RxJava2 adapters, which
 * service factories wrap and repository factories wrap again. Both paths attach the X-Secret-Id
 * and X-Secret headers from a Provider<AuthenticationToken> that is read afresh on every request.
 */
package uk.co.valroro.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.data.BindingMarker;
import app.data.GcmRegistrar;
import app.data.TokenRefreshClient;
import app.data.TracingGsonConverter;
import app.billing.SubscriptionStatusManager;
import either.Supplier;
import app.events.InAppEventBus;
import app.list.EndlessList;
import w.a.b.l.d.b.logging.Logger2;
import w.a.b.l.d.b.logging.PaperTrailLogger;
import uk.co.valroro.disciple.core.repository.account.AccountRepository;
import account.repository.AccountRepositoryImpl;
import app.archive.repository.ArchiveRepository;
import app.shared.base.domain.core.repository.archive.ArchiveRepositoryImpl;
import app.chat.repository.ChatRepository;
import app.chat.repository.ChatRepositoryImpl;
import app.comments.CommentApi;
import app.shared.base.domain.core.repository.comments.CommentApiImpl;
import app.repository.conversation.ConversationsRepository;
import app.repository.conversation.ConversationsRepositoryImpl;
import app.events.members.repository.EventsMembersRepositoryImpl;
import app.events.members.repository.EventsRepository;
import app.shared.base.domain.core.repository.events.EventsRepositoryImpl;
import app.repository.friendaccount.FriendAccountRepository;
import app.repository.friendaccount.FriendAccountRepositoryImpl;
import app.friendrequests.FriendRequestsRepositoryImpl;
import app.friendrequests.FriendService;
import app.friends.FriendsRepository;
import app.shared.base.domain.core.repository.friends.FriendsRepositoryImpl;
import app.groups.GroupsRepository;
import app.groups.GroupsRepositoryImpl;
import app.groups.list.entry.GroupListEntry;
import app.livestream.listener.Converter2;
import app.livestream.listener.Marker;
import app.members.repository.GroupService2;
import app.members.repository.MembersRepositoryImpl;
import text.repository.music.MusicAlbumRepository;
import app.shared.base.domain.core.repository.music.MusicAlbumRepositoryImpl;
import app.posts.repository.MembersLikedRepositoryImpl;
import app.posts.repository.PostsRepository;
import app.posts.repository.PostsRepositoryImpl;
import repository.preview.PreviewChannelRepository;
import repository.preview.PreviewChannelRepositoryImpl;
import repository.settings.SettingsRepository;
import repository.settings.SettingsRepositoryImpl;
import video.repository.VideoRepository;
import video.repository.VideoRepositoryImpl;
import uk.co.valroro.disciple.core.service.account.AccountService;
import app.archive.api.ArchiveService;
import app.comments.api.CommentService;
import app.conversation.api.ConversationService;
import app.events.api.EventService;
import app.friendaccount.api.FriendAccountService;
import app.friendrequests.api.FriendRequestService;
import app.solmeria.api.FriendsService2;
import app.groups.api.GroupsService;
import app.members.api.GroupMembersService;
import app.chat2.ChatService;
import app.chat2.LiveChannelService;
import app.music2.MusicService2;
import app.members.MembersService;
import app.members.PostService;
import app.settings.SettingsService;
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;
import app.media.MediaUploadService;
import app.video.VideoAdService;
import app.account.AccountServiceImpl;
import app.shared.base.domain.data.service.archive.ArchiveServiceImpl;
import app.shared.base.domain.data.service.comments.CommentServiceImpl;
import app.shared.base.domain.data.service.conversation.ConversationServiceImpl;
import w.a.b.l.c.c.events.EventsServiceImpl;
import w.a.b.l.c.c.friendaccount.FriendAccountServiceImpl;
import app.shared.base.domain.data.service.friendrequests.FriendRequestsServiceImpl;
import app.shared.base.domain.data.service.friends.SolmeRiaServiceImpl;
import app.groups.service.RetrofitGroupsService;
import app.shared.base.domain.data.service.members.MembersServiceImpl;
import app.shared.base.domain.data.service.messaging.LiveChannelServiceImpl;
import app.chat.PubNubFactory;
import app.chat.RetrofitChatService;
import app.music.RetrofitMusicService;
import app.posts.AWSUploader;
import app.shared.base.domain.data.service.posts.MembersLikedServiceImpl;
import app.shared.base.domain.data.service.posts.PostsServiceImpl;
import app.shared.base.domain.data.service.settings.SettingsServiceImpl;
import app.shared.base.domain.data.service.storage.LocalDataStorageImpl;
import app.posts.upload.UploadServiceImpl;
import app.shared.base.domain.data.service.video.VideoServiceImpl;
import app.log2.DebugLog;
import app.net.NetworkChecker;
import app.helpers.PrefsPubnubSettings;
import app.helpers.PubnubSettings;
import app.service.AWSUploaderImpl;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;

import org.joda.time.DateTime;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import uk.co.valroro.api.DiscipleAnalyticsApi;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.DiscipleRefreshSessionApi;
import uk.co.valroro.api.EmailConfirmationApi;
import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.StickersApi;
import uk.co.valroro.api.request.SynchronousCallAdapterFactory;
import uk.co.valroro.api.service.ArchiveSearchService;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.DiscipleAnalyticsService;
import uk.co.valroro.api.service.GoogleRegisterService;
import uk.co.valroro.api.service.GoogleSignInService;
import uk.co.valroro.api.service.RegisterAnonymousUserService;
import uk.co.valroro.api.service.StickersService;
import uk.co.valroro.disciple.backend.service.account.AccountServiceRetrofit;
import uk.co.valroro.disciple.backend.service.archive.ArchiveServiceRetrofit;
import uk.co.valroro.disciple.backend.service.comments.CommentsServiceRetrofit;
import uk.co.valroro.disciple.backend.service.conversation.ConversationServiceRetrofit;
import uk.co.valroro.disciple.backend.service.events.EventsServiceRetrofit;
import uk.co.valroro.disciple.backend.service.friendaccount.FriendAccountServiceRetrofit;
import uk.co.valroro.disciple.backend.service.solmeria.SolmeRiaServiceRetrofit;
import uk.co.valroro.disciple.backend.service.friendsendrequest.FriendRequestsServiceRetrofit;
import uk.co.valroro.disciple.backend.service.groups.GroupsServiceRetrofit;
import uk.co.valroro.disciple.backend.service.members.MembersServiceRetrofit;
import uk.co.valroro.disciple.backend.service.messaging.ChatServiceRetrofit;
import uk.co.valroro.disciple.backend.service.music.MusicServiceRetrofit;
import uk.co.valroro.disciple.backend.service.posts.MembersLikedRetrofit;
import uk.co.valroro.disciple.backend.service.posts.PostsServiceRetrofit;
import uk.co.valroro.disciple.backend.service.settings.SettingsServiceRetrofit;
import uk.co.valroro.disciple.backend.service.upload.UploadServiceRetrofit;
import uk.co.valroro.disciple.backend.service.video.VideoServiceRetrofit;
import uk.co.valroro.disciple.core.deeplink.UnreadPostCounts;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;
import uk.co.valroro.disciple.core.service.common.MetaPaginationDto;
import uk.co.valroro.disciple.core.service.messaging.dto.PubnubChannelNamesDto;
import uk.co.valroro.disciple.core.service.music.dto.MusicArchiveItemDto;
import uk.co.valroro.disciple.core.service.music.dto.MusicArchiveItemsDto;
import uk.co.valroro.domain.archive.ArchiveItemDownloader;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItems;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.model.HashtagSearchItem;
import uk.co.valroro.model.HashtagSearchResponse;
import uk.co.valroro.model.ImageVersion;
import uk.co.valroro.model.ImageVersions;
import uk.co.valroro.model.MetaPagination;
import uk.co.valroro.omd.R;

/**
 * None of the methods stores its result in this class, so calling the same factory twice yields
 * two separate objects; any sharing has to be arranged by the caller.
 */
public class ApiModule {

    /**
     * The registrar depends on DiscipleApi, so it sits on the Retrofit 1 path and inherits that
     * path's auth headers and token refresh.
     */
    public GcmRegistrar createGcmRegistrar(Application application, DiscipleApi discipleApi) {
        return new GcmRegistrar(application, discipleApi);
    }

    /**
     * This API and the next two are generated from the RestAdapter that is passed in, so they
     * share its endpoint, auth interceptor, client chain and converter.
     */
    public EmailConfirmationApi createEmailConfirmationApi(RestAdapter restAdapter) {
        return restAdapter.create(EmailConfirmationApi.class);
    }

    public PurserApi createPurserApi(RestAdapter restAdapter) {
        return restAdapter.create(PurserApi.class);
    }

    public StickersApi createStickersApi(RestAdapter restAdapter) {
        return restAdapter.create(StickersApi.class);
    }

    /**
     * Takes no dependencies here, so whatever the service needs is not injected by this class.
     */
    public RegisterAnonymousUserService createRegisterAnonymousUserService() {
        return new RegisterAnonymousUserService();
    }

    public StickersService createStickersService() {
        return new StickersService();
    }

    public AWSUploader createAwsUploader() {
        return new AWSUploaderImpl();
    }

    /**
     * Companion.create(retrofit) generates the Retrofit 2 interface and the Impl wraps it; the
     * Retrofit passed in decides whether calls get body logging (createLoggingRetrofit) or the
     * synchronous adapter (createSynchronousRetrofit). The service factories below follow the same
     * pattern.
     */
    public FriendsService2 createSolmeRiaService(Retrofit retrofit) {
        return new SolmeRiaServiceImpl(SolmeRiaServiceRetrofit.Companion.create(retrofit));
    }

    public GroupsService createGroupsService(Retrofit retrofit) {
        return new RetrofitGroupsService(GroupsServiceRetrofit.Companion.create(retrofit));
    }

    public GroupMembersService createMembersService(Retrofit retrofit) {
        return new MembersServiceImpl(MembersServiceRetrofit.Companion.create(retrofit));
    }

    public MusicService2 createMusicService(Retrofit retrofit) {
        return new RetrofitMusicService(MusicServiceRetrofit.Companion.create(retrofit));
    }

    public PostService createPostsService(Retrofit retrofit) {
        return new PostsServiceImpl(PostsServiceRetrofit.Companion.create(retrofit));
    }

    public MembersService createMembersLikedService(Retrofit retrofit) {
        return new MembersLikedServiceImpl(MembersLikedRetrofit.Companion.create(retrofit));
    }

    public VideoAdService createVideoService(Retrofit retrofit) {
        return new VideoServiceImpl(VideoServiceRetrofit.Companion.create(retrofit));
    }

    /**
     * Builds its own RestAdapter on the bare OkClient with no request interceptor and logging
     * turned off, so refresh calls skip AuthHeaderInterceptor and do not pass through the
     * TokenRefreshClient that createClient later builds around this API.
     */
    public DiscipleRefreshSessionApi createRefreshSessionApi(Endpoint endpoint, OkHttpClient client, Converter converter) {
        return
                new RestAdapter.Builder()
                        .setEndpoint(endpoint)
                        .setClient(new OkClient(client))
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .setConverter(converter)
                        .build().create(DiscipleRefreshSessionApi.class);
    }

    /**
     * Takes the base URL from the disciple_server string resource and wraps it in a fixed
     * endpoint, so the URL stays the same for the life of the returned object.
     */
    public Endpoint provideEndpoint(Application application) {
        PreferenceManager.getDefaultSharedPreferences(application);
        String discipleAppServerEndpoint = application.getString(R.string.disciple_server);

        String overrideEndpoint = "";
        // A non-empty override replaces the resource URL and gets logged; the same block is
        // repeated in both Retrofit 2 builders, so all three base URLs stay in step only if the
        // three copies are edited together.
        if (!TextUtils.isEmpty(overrideEndpoint)) {
            discipleAppServerEndpoint = overrideEndpoint;
            DebugLog.tagCount( "override: " + overrideEndpoint);
        }

        return Endpoints.newFixedEndpoint(discipleAppServerEndpoint);
    }

    /**
     * Reads System.nanoTime before and after chain.proceed and returns the response unchanged. As
     * a network interceptor it runs only for requests that reach the network, not for cache hits.
     */
    public static class TimingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.nanoTime();

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();

            return response;
        }
    }

    /**
     * Both HTTP stacks use this Gson, through createConverter and through GsonConverterFactory.
     * registerTypeAdapter binds each adapter to that exact class only, so subclasses of those
     * types fall back to Gson's default reflection.
     */
    public Gson createGson(final Application application) {
        final GsonBuilder gsonBuilder = new GsonBuilder();

        // Configure Gson for spot on parsing awesomeness
        gsonBuilder.disableHtmlEscaping();
        // Java field names are matched to underscored JSON keys, so a field secretId reads and
        // writes the key "secret_id".
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

        // java.util.Date goes through Gson's internal DateTypeAdapter, while Joda DateTime goes
        // through DateTimeInOut below.
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        gsonBuilder.registerTypeAdapter(DateTime.class, new DateTimeInOut());
        gsonBuilder.registerTypeAdapter(ImageVersions.class, new ImageVersionsInOut());
        gsonBuilder.registerTypeAdapter(ArchiveItems.class, new ArchiveItemsInOut());
        gsonBuilder.registerTypeAdapter(MusicArchiveItemsDto.class, new ArchiveItemsDtoInOut());
        gsonBuilder.registerTypeAdapter(UnreadPostCounts.class, new UnreadPostCounts.Companion.UnreadPostsCountsInOut());
        gsonBuilder.registerTypeAdapter(HashtagSearchResponseInOut.class, new HashtagSearchResponseInOut());
        // JsonConfiguration gets a deserializer only, so writing one uses Gson's default
        // reflection with the naming policy and exclusion rule above.
        gsonBuilder.registerTypeAdapter(JsonConfiguration.class, new JsonConfigurationIN());

        // setExclusionStrategies applies to both reading and writing, so any field or class
        // annotated with BindingMarker is neither filled from JSON nor written out.
        gsonBuilder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return field.getAnnotation(BindingMarker.class) != null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return clazz.getAnnotation(BindingMarker.class) != null;
            }
        });

        return gsonBuilder.create();
    }
    /**
     * Treats the response as a JSON object whose keys are ignored and whose values each become a
     * HashtagSearchItem. For example, {"x":{…},"y":{…}} yields a list of two items in key order,
     * and {} yields an empty list.
     */
    public static class HashtagSearchResponseInOut implements JsonDeserializer<HashtagSearchResponse> {

        @Override
        public HashtagSearchResponse deserialize(JsonElement json, Type typeOfT,
                                              JsonDeserializationContext context) throws JsonParseException {

            // getAsJsonObject throws IllegalStateException when the response is an array or a
            // primitive rather than an object.
            JsonObject jsonObject = json.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> set = jsonObject.entrySet();

            List<HashtagSearchItem> list = new ArrayList<>();

            for (Map.Entry<String, JsonElement> entry : set) {
                JsonElement entryJson = entry.getValue();
                // Deserializing through the context means each item gets the adapters and naming
                // policy of the Gson that invoked this deserializer.
                HashtagSearchItem item = context.deserialize(entryJson, HashtagSearchItem.class);
                list.add(item);
            }

            return new HashtagSearchResponse(list);
        }
    }
    /**
     * Parses with a fresh Gson that has only the underscore naming policy, not through the
     * context. Calling context.deserialize for JsonConfiguration would re-enter this same
     * deserializer without end. As a result, nested fields do not get createGson's custom adapters
     * or its BindingMarker exclusion.
     */
    public static class JsonConfigurationIN implements JsonDeserializer<JsonConfiguration> {

        @Override
        public JsonConfiguration deserialize(JsonElement json, Type typeOfT,
                                                     JsonDeserializationContext context) throws JsonParseException {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
            Gson gson =  gsonBuilder.create();
            JsonConfiguration o = gson.fromJson(json.getAsJsonObject(), JsonConfiguration.class);
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject != null) {
                // An absent registration_enabled key defaults to true, while an explicit false is
                // kept from the parse. A key present with JSON null comes back as JsonNull rather
                // than null, so it is not defaulted.
                JsonElement registrationEnabledJson = jsonObject.get("registration_enabled");
                if (registrationEnabledJson == null) {
                    o.setRegistrationEnabled(true);
                }
                // The naming policy would look for an underscored key, so the camelCase
                // "freeApplication" key is read by hand and overrides whatever the parse set. A
                // JSON null here makes getAsBoolean throw UnsupportedOperationException.
                JsonElement freeApplicationJson = jsonObject.get("freeApplication");
                if (freeApplicationJson != null) {
                    o.setFreeApplication(freeApplicationJson.getAsBoolean());
                }
            }
            return o;
        }
    }

    /**
     * Reads items from the first key present, checked in the order "folders", "files", "albums",
     * so a response that holds both folders and files yields only the folders. If none of the
     * three is present, the list is empty.
     */
    public static class ArchiveItemsDtoInOut implements JsonDeserializer<MusicArchiveItemsDto>, JsonSerializer<MusicArchiveItemsDto> {
        @Override
        public MusicArchiveItemsDto deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonArray jsonArray = null;
            List<MusicArchiveItemDto> archiveItems = new ArrayList<>();
            if (jsonObject.get("folders") != null) {
                // A key present with JSON null is returned by get as JsonNull, not null, so this
                // branch is taken and getAsJsonArray fails with a ClassCastException.
                jsonArray = jsonObject.getAsJsonArray("folders");
            } else if (jsonObject.get("files") != null) {
                jsonArray = jsonObject.getAsJsonArray("files");
            } else if (jsonObject.get("albums") != null) {
                jsonArray = jsonObject.getAsJsonArray("albums");
            }

            if (jsonArray != null) {
                for (JsonElement arrayElement : jsonArray) {
                    archiveItems.add(context.deserialize(arrayElement, MusicArchiveItemDto.class));
                }
            }

            // If "meta" is missing, getAsJsonObject returns null and Gson deserializes null to
            // null, so the DTO is built with a null pagination object.
            MetaPaginationDto meta = context.deserialize(jsonObject.getAsJsonObject("meta"), MetaPaginationDto.class);

            return new MusicArchiveItemsDto(archiveItems, meta);
        }

        @Override
        public JsonElement serialize(MusicArchiveItemsDto src, Type typeOfSrc, JsonSerializationContext context) {
            return null;
        }
    }

    /**
     * Follows the same selection rules as ArchiveItemsDtoInOut (first of folders, files, albums;
     * empty list when none is present; null meta when "meta" is missing) but builds ArchiveItem
     * and MetaPagination models instead of DTOs.
     */
    public static class ArchiveItemsInOut implements JsonDeserializer<ArchiveItems>, JsonSerializer<ArchiveItems> {
        @Override
        public ArchiveItems deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonArray jsonArray = null;
            List<ArchiveItem> archiveItems = new ArrayList<>();
            if (jsonObject.get("folders") != null) {
                jsonArray = jsonObject.getAsJsonArray("folders");
            } else if (jsonObject.get("files") != null) {
                jsonArray = jsonObject.getAsJsonArray("files");
            } else if (jsonObject.get("albums") != null) {
                jsonArray = jsonObject.getAsJsonArray("albums");
            }

            if (jsonArray != null) {
                for (JsonElement arrayElement : jsonArray) {
                    archiveItems.add(context.deserialize(arrayElement, ArchiveItem.class));
                }
            }

            MetaPagination meta = context.deserialize(jsonObject.getAsJsonObject("meta"), MetaPagination.class);

            return new ArchiveItems(archiveItems, meta);
        }

        @Override
        public JsonElement serialize(ArchiveItems src, Type typeOfSrc, JsonSerializationContext context) {
            return null;
        }
    }



    /**
     * These settings are what createPubNubFactory reads for the streamer flag and the publish key.
     */
    public PubnubSettings createPreferenceStore(Application application) {
        return new PrefsPubnubSettings(application);
    }

    public SubscriptionStatusManager createDefaultTracker() {
        return new SubscriptionStatusManager();
    }

    /**
     * Events, friend accounts, friend requests, conversations and comments all use the
     * Companion.create(retrofit)-plus-Impl wrapping described at createSolmeRiaService.
     */
    public EventService createEventsService(Retrofit retrofit) {
        return new EventsServiceImpl(EventsServiceRetrofit.Companion.create(retrofit));
    }

    public FriendAccountService createFriendAccountService(Retrofit retrofit) {
        return new FriendAccountServiceImpl(FriendAccountServiceRetrofit.Companion.create(retrofit));
    }

    public FriendRequestService createFriendRequestsService(Retrofit retrofit) {
        return new FriendRequestsServiceImpl(FriendRequestsServiceRetrofit.Companion.create(retrofit));
    }

    public InAppEventBus createInAppEventBus() {
        return new InAppEventBus();
    }

    public GoogleSignInService createGoogleSignInService() {
        return new GoogleSignInService();
    }

    public ConversationService createConversationService(Retrofit retrofit) {
        return new ConversationServiceImpl(ConversationServiceRetrofit.Companion.create(retrofit));
    }

    public CommentService createCommentsService(Retrofit retrofit) {
        return new CommentServiceImpl(CommentsServiceRetrofit.Companion.create(retrofit));
    }

    public ArchiveItemDownloader createArchiveItemDownloader(Application application) {
        return new ArchiveItemDownloader(application);
    }

    /**
     * GcmRegistrar and ConfigurationServiceUncached take this API, so they share the Retrofit 1
     * adapter's auth headers and token refresh.
     */
    public DiscipleApi createDiscipleApi(RestAdapter restAdapter) {
        return restAdapter.create(DiscipleApi.class);
    }

    /**
     * Applies the same settings as createRestAdapter but sends every log line to NoOpLog, so the
     * FULL log level produces no output. It returns the unbuilt builder, so the caller can change
     * settings before calling build().
     */
    public RestAdapter.Builder createRestAdapterBuilder(Endpoint endpoint, AuthHeaderInterceptor authHeaderInterceptor, Client client, Converter converter) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(client)
                .setRequestInterceptor(authHeaderInterceptor)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new NoOpLog())
                .setConverter(converter);
    }


    /**
     * Discards every message it is given.
     */
    private static class NoOpLog implements RestAdapter.Log {
        @Override
        public void log(String message) {
        }
    }

    public DiscipleAnalyticsApi createDiscipleAnalyticsApi(RestAdapter restAdapter) {
        return restAdapter.create(DiscipleAnalyticsApi.class);
    }

    /**
     * Retrofit 1 calls intercept before each request. tokenProvider is a public field that no
     * constructor sets, so it must be assigned before the first request or tokenProvider.get()
     * throws a NullPointerException. When there is no token, the request goes out without either
     * header.
     */
    public static class AuthHeaderInterceptor implements RequestInterceptor {
        public Provider<AuthenticationToken> tokenProvider;

        @Override
        public void intercept(RequestFacade request) {
            AuthenticationToken token = tokenProvider.get();
            if (token != null) {
                request.addHeader("X-Secret-Id", token.getSecretId());
                request.addHeader("X-Secret", token.getSecret());
            }
        }
    }

    /**
     * FULL logging writes request and response lines, headers and bodies to the anonymous log
     * below. This adapter is what DiscipleApi, the three small APIs and the analytics API are
     * generated from.
     */
    public RestAdapter createRestAdapter(Endpoint endpoint, AuthHeaderInterceptor authHeaderInterceptor, Client client, Converter converter) {
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(client)
                .setRequestInterceptor(authHeaderInterceptor)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        // the auth header lines carry the session secret
                        if (message != null && message.startsWith("X-Secret")) {
                            return;
                        }
                        // Each remaining line is forwarded to two separate DebugLog calls, once
                        // tagged "HTTP" and once on its own.
                        DebugLog.pairCount("HTTP", "logs " + message);
                        DebugLog.tagCount(message);
                    }
                })
                .setConverter(converter)
                .build();
    }

    public DiscipleAnalyticsService createDiscipleAnalyticsService() {
        return new DiscipleAnalyticsService();
    }

    public GoogleRegisterService createGoogleRegisterService() {
        return new GoogleRegisterService();
    }

    /**
     * The logger and messaging service are passed to the implementation in the opposite order to
     * this method's parameters.
     */
    public PreviewChannelRepository createPreviewChannelRepository(LiveChannelService messagingService, Logger2 logger) {
        return new PreviewChannelRepositoryImpl<>(logger, messagingService);
    }

    public ChatService createChatService(Retrofit retrofit) {
        return new RetrofitChatService(ChatServiceRetrofit.Companion.create(retrofit));
    }

    /**
     * Maps a version name to an ImageVersion and back as a JSON object keyed the same way, for
     * example {"thumb":{…},"large":{…}} ↔ a two-entry map.
     */
    public static class ImageVersionsInOut implements JsonSerializer<ImageVersions>, JsonDeserializer<ImageVersions> {

        @Override
        public JsonElement serialize(ImageVersions src, Type typeOfSrc,
                                      JsonSerializationContext context) {
            JsonObject o = new JsonObject();

            // A null versions map makes this loop throw a NullPointerException; an empty map
            // writes {}.
            for(Map.Entry<String, ImageVersion> entry : src.getVersions().entrySet()) {
                o.add(entry.getKey(), context.serialize(entry.getValue()));
            }
            return o;
        }

        @Override
        public ImageVersions deserialize(JsonElement json, Type typeOfT,
                                                 JsonDeserializationContext context) throws JsonParseException {

            ImageVersions imageVersions = new ImageVersions();

            // A plain HashMap does not keep the JSON key order, so serializing the result may list
            // the versions in a different order than they arrived.
            Map<String, ImageVersion> versionsMap = new HashMap<>();
            for(Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                ImageVersion imageVersion = context.deserialize(entry.getValue(), ImageVersion.class);
                versionsMap.put(entry.getKey(), imageVersion);
            }
            imageVersions.setVersions(versionsMap);

            return imageVersions;
        }
    }

    /**
     * Writes a DateTime as the ISO-8601 string from toString(), including its offset, and reads
     * one back with Joda's string constructor.
     */
    public static class DateTimeInOut implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

        @Override
        public JsonElement serialize(DateTime src, Type typeOfSrc,
                                      JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }

        @Override
        public DateTime deserialize(JsonElement json, Type typeOfT,
                                            JsonDeserializationContext context) throws JsonParseException {

            // The fallback is taken before parsing, so any failure (malformed text, a
            // non-primitive element) is logged and the field silently becomes the moment of
            // parsing rather than an error.
            DateTime dateTime = DateTime.now();
            try {
                dateTime = new DateTime(json.getAsJsonPrimitive().getAsString());
            } catch (Exception e) {
                DebugLog.logObject(e);
            }
            return dateTime;
        }
    }

    /**
     * BODY-level logging records each request's headers and body. The logging interceptor is added
     * as an application interceptor, so it runs before the network interceptor below, and its
     * logged request headers never include the X-Secret values. No timeouts or cache are set, so
     * okhttp3 defaults apply.
     */
    public Retrofit createLoggingRetrofit(final Application application, Gson gson,
                                                     final Provider<AuthenticationToken> tokenProvider) { 
        PreferenceManager.getDefaultSharedPreferences(application);
        String discipleAppServerEndpoint = application.getString(R.string.disciple_server);
        String overrideEndpoint = "";
        if (!TextUtils.isEmpty(overrideEndpoint)) {
            discipleAppServerEndpoint = overrideEndpoint;
            DebugLog.tagCount( "override: " + overrideEndpoint);
        }

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        okhttp3.OkHttpClient.Builder httpClient = new okhttp3.OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);
        // Turning off connection-failure retries makes a dropped connection surface as an error to
        // the Rx caller instead of being retried silently.
        httpClient.retryOnConnectionFailure(false);

        // A network interceptor runs for every network attempt, including follow-ups to redirects,
        // so each attempt carries the token as it is at that moment. A null token leaves the
        // request unchanged.
        httpClient.addNetworkInterceptor(new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                AuthenticationToken token = tokenProvider.get();
                okhttp3.Request.Builder request = chain.request().newBuilder();
                if (token != null) {
                    request.addHeader("X-Secret-Id", token.getSecretId());
                    request.addHeader("X-Secret", token.getSecret());
                }

                return chain.proceed(request.build());
            }
        });

        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit 2 rejects a base URL whose path does not end in "/", so the disciple_server
        // resource must keep that trailing slash or build() throws IllegalArgumentException.
        builder.baseUrl(discipleAppServerEndpoint);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        // The RxJava2 adapter lets the generated interfaces return Rx types such as Observable and
        // Single.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(httpClient.build());

        return builder.build();
    }

    /**
     * Wrapping the converter built from createGson's Gson gives the Retrofit 1 path the same
     * adapters, naming policy and exclusion rule as the Retrofit 2 path.
     */
    public Converter createConverter(Gson gson) {
        GsonConverter gsonConverter = new GsonConverter(gson);
        return new TracingGsonConverter(gsonConverter);
    }

    /**
     * Requests pass outermost to innermost: TokenRefreshClient, then DelegatingClient, then
     * OkClient, then the OkHttp 2 client from createOkHttpClient, which carries the cache and
     * offline handling. The refresh API passed in should be the one from createRefreshSessionApi,
     * whose own calls bypass this chain.
     */
    public Client createClient(final Provider<AuthenticationToken> tokenProvider,
                               OkHttpClient okHttpClient,
                               DiscipleRefreshSessionApi refreshSessionApi,
                               Application application) 
    {
        OkClient okClient = new OkClient(okHttpClient);
        DelegatingClient delegatingClient = new DelegatingClient(okClient);
        return new TokenRefreshClient(tokenProvider, delegatingClient, refreshSessionApi, application);
    }

    /**
     * Forwards each request to the wrapped client unchanged and returns its response as is; the
     * public final field exposes that wrapped client.
     */
    public static class DelegatingClient implements Client {

        public final Client delegate;

        public DelegatingClient(Client delegate) {
            this.delegate = delegate;
        }

        @Override
        public retrofit.client.Response execute(retrofit.client.Request request) throws IOException {
            return delegate.execute(request);
        }
    }

    /**
     * The application interceptor handles requests in three ways. With no network it forces the
     * cache, with caching disabled it forces the network, and otherwise it proceeds normally. Any
     * Throwable becomes a synthetic 503 response rather than an exception.
     */
    public OkHttpClient createOkHttpClient(final Application application,
                                           Cache cache,
                                           LocalDataStorage localDataStorage) 
    {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                try {

                    // Connectivity is checked per request, so a client built while offline starts
                    // using the network again once a connection appears.
                    if (!NetworkChecker.isAnyNetworkConnected(application)) {
                        DebugLog.tagCount( "offline - checking cache");
                        // With FORCE_CACHE, OkHttp answers from the cache when it can and
                        // otherwise returns a 504 without touching the network.
                        Request offlineRequest = chain.request()
                                .newBuilder()
                                .cacheControl(CacheControl.FORCE_CACHE)
                                .build();

                        return chain.proceed(offlineRequest);
                    }

                    // Bandwidth sampling brackets only the online call, so offline cache reads are
                    // not counted.
                    DeviceBandwidthSampler.getInstance().startSampling();

                    Response response;

                    // The preference is read on every request, so toggling it takes effect on the
                    // next call without rebuilding the client; a missing key counts as enabled.
                    SharedPreferences preferences =
                            application.getSharedPreferences(LocalDataStorage.Companion.getPreferencesName(), Application.MODE_PRIVATE);
                    boolean isCacheEnabled =  preferences.getBoolean(LocalDataStorage.Companion.getCacheEnabledKey(), true);

                    if (!isCacheEnabled) {
                        Request.Builder builder = chain.request().newBuilder();
                        // FORCE_NETWORK sends the request to the server instead of answering it
                        // from a stored response.
                        builder.cacheControl(CacheControl.FORCE_NETWORK);
                        response = chain.proceed(builder.build());
                    } else {
                        response = chain.proceed(chain.request());
                    }

                    DeviceBandwidthSampler.getInstance().stopSampling();
                    ConnectionClassManager.getInstance().getCurrentBandwidthQuality();

                    return response;
                } catch (Throwable throwable) {
                    // Catching Throwable turns IOExceptions and runtime errors alike into a 503,
                    // so Retrofit 1 callers see an HTTP error instead of a thrown network failure.
                    return errorResponseFor(chain, throwable, NetworkChecker.isAnyNetworkConnected(application));
                }
            }

        });

        // As a network interceptor, TimingInterceptor sees only calls that reach the network,
        // never cache hits.
        okHttpClient.networkInterceptors().add(new TimingInterceptor());

        // Read and connect timeouts are both 30 seconds, so a stalled call fails after at most
        // about 30 seconds in each phase and then turns into the 503 above.
        okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        // createHttpCache returns null when it fails, and in that case the client runs without a
        // cache, so FORCE_CACHE requests cannot be satisfied.
        okHttpClient.setCache(cache);

        return okHttpClient;
    }

    /**
     * Builds a response for the original request with status 503, protocol HTTP/1.1, a JSON
     * content type and a declared length of 0, using the throwable's message as the status
     * message.
     */
    public final Response errorResponseFor(Interceptor.Chain chain, Throwable throwable, boolean isOnline) 
    {
        return new Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(503)
                .body(new ResponseBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/json");
                    }

                    @Override
                    public long contentLength() {
                        return 0;
                    }

                    @Override
                    public BufferedSource source() {
                        return null;
                    }
                })
                .message(throwable.getMessage())
                .build();
    }

    /**
     * The cache limit is 50 × 1024 × 1024 = 52,428,800 bytes, stored in an "http" folder under the
     * app's cache directory. If creation throws, the error is logged and null is returned, which
     * createOkHttpClient accepts.
     */
    public Cache createHttpCache(Application application) {
        int cacheSize = 50 * 1024 * 1024;
        File cacheDirectory = new File(application.getCacheDir(), "http");
        try {
            return new Cache(cacheDirectory, cacheSize);
        } catch (Exception e) {
            DebugLog.getCallerCount( "Exception creating cache: " + e.getMessage());
            return null;
        }
    }

    public EventsRepository createEventsRepository(EventService eventsService) {
        return new EventsRepositoryImpl(eventsService);
    }

    public ArchiveService createArchiveService(Retrofit retrofit) {
        return new ArchiveServiceImpl(ArchiveServiceRetrofit.Companion.create(retrofit));
    }

    /**
     * The service keeps the Application; createPubNubFactory reads its context field to resolve
     * the PubNub origin string.
     */
    public ConfigurationServiceUncached createConfigurationService(Application application, DiscipleApi discipleApi) {
        return new ConfigurationServiceUncached(application, discipleApi);
    }

    public ArchiveSearchService createArchiveSearchService() {
        return new ArchiveSearchService();
    }

    /**
     * Uses the same base URL rules and auth network interceptor as createLoggingRetrofit, but with
     * no body logging and okhttp3's default retry behaviour. Retrofit asks call adapter factories
     * in the order they were added, so Rx return types go to RxJava2 and other return types can
     * fall through to SynchronousCallAdapterFactory.
     */
    public Retrofit createSynchronousRetrofit(Application application,
                                                     Gson gson,
                                                     final Provider<AuthenticationToken> tokenProvider) 
    {
        PreferenceManager.getDefaultSharedPreferences(application);
        String discipleAppServerEndpoint = application.getString(R.string.disciple_server);
        String overrideEndpoint = "";
        if (!TextUtils.isEmpty(overrideEndpoint)) {
            discipleAppServerEndpoint = overrideEndpoint;
            DebugLog.tagCount("override: " + overrideEndpoint);
        }

        okhttp3.OkHttpClient.Builder httpClient = new okhttp3.OkHttpClient.Builder();
        httpClient.addNetworkInterceptor(new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                AuthenticationToken token = tokenProvider.get();
                okhttp3.Request.Builder request = chain.request().newBuilder();
                if (token != null) {
                    request.addHeader("X-Secret-Id", token.getSecretId());
                    request.addHeader("X-Secret", token.getSecret());
                }

                return chain.proceed(request.build());
            }
        });

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(discipleAppServerEndpoint);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addCallAdapterFactory(SynchronousCallAdapterFactory.Companion.create());
        builder.client(httpClient.build());

        return builder.build();
    }


    /**
     * Three factories in this class return GroupService2 (members, likes and event members), each
     * backed by a different implementation, so a caller cannot tell them apart by type alone.
     */
    public GroupService2 createMembersRepository(GroupMembersService groupMembersService) {
        return new MembersRepositoryImpl(groupMembersService);
    }

    public GroupsRepository createGroupsRepository(GroupsService groupsService) {
        return new GroupsRepositoryImpl(groupsService);
    }

    /**
     * createOkHttpClient does not use this instance; it reads the cache flag directly from the
     * preferences file named by LocalDataStorage.Companion.
     */
    public LocalDataStorage createSessionStorage(Context context) {
        return new LocalDataStorageImpl(context);
    }


    public LiveChannelService createMessagingService(
            final Context context,
            PubNubFactory pubNubFactory,
            final GroupsRepository groupsRepository,
            ChatService chatService,
            LocalDataStorage sessionStorage
    ) {
        // Configuration.load runs on every get() rather than once, so the messaging service sees
        // the channel names as stored at the time of each call.
        Supplier<PubnubChannelNamesDto> pubnubChannelNamesDtoSupplier = new Supplier<PubnubChannelNamesDto>() {
            @Override
            public PubnubChannelNamesDto get() {
                Configuration configuration = Configuration.load(context);
                return configuration.getPubnub();
            }
        };

        return new LiveChannelServiceImpl(context,
                chatService,
                pubNubFactory,
                sessionStorage,
                pubnubChannelNamesDtoSupplier,
                param -> {
                    // a null channel is always accepted, any other one only if a listed group has it
                    EndlessList<GroupListEntry> groups = groupsRepository.getGroupList().getValue();
                    if (param != null && groups != null) {
                        for (GroupListEntry group : groups.getList()) {
                            if (group instanceof GroupListEntry.GroupItem) {
                                GroupListEntry.GroupItem item = (GroupListEntry.GroupItem) group;
                                if (param != null && param.equals(item.getGroup().getKey())) {
                                    return true;
                                }
                            }
                        }
                    }
                    // Reached when no match was found, this returns true only for a null channel.
                    return param == null;
                });
    }

    public ChatRepository<Object> createChatRepository(LiveChannelService messagingService, Logger2 logger) {
        return new ChatRepositoryImpl<>(logger, messagingService);
    }

    /**
     * All five dependencies are passed to the implementation in the same order as this method's
     * parameters.
     */
    public ConversationsRepository createConversationsRepository(LiveChannelService messagingService, Logger2 logger,
                                                 ConversationService conversationService, Converter2<Marker> liveStreamConverter, PaperTrailLogger paperTrailLogger) {
        return new ConversationsRepositoryImpl<>(logger, messagingService, conversationService, liveStreamConverter, paperTrailLogger);
    }

    public MusicAlbumRepository createMusicAlbumRepository(MusicService2 musicService) {
        return new MusicAlbumRepositoryImpl(musicService);
    }

    public VideoRepository createVideoRepository(VideoAdService videoService) {
        return new VideoRepositoryImpl(videoService);
    }

    public FriendsRepository createFriendsRepository(FriendsService2 friendsService) {
        return new FriendsRepositoryImpl(friendsService);
    }

    public FriendService createFriendRequestsRepository(FriendRequestService friendsService) {
        return new FriendRequestsRepositoryImpl(friendsService);
    }

    /**
     * The archive repository also receives the Application, unlike most repositories here, which
     * take only their service.
     */
    public ArchiveRepository createArchiveRepository(ArchiveService archiveService, Application application) {
        return new ArchiveRepositoryImpl(archiveService, application);
    }

    /**
     * Each create() call reads the latest configuration, so a PubNub client picks up keys
     * published after startup. It returns null when there is no configuration or no pubnub
     * section, so callers of create() must handle a null client.
     */
    public PubNubFactory createPubNubFactory(final ConfigurationServiceUncached configurationService, final PubnubSettings pubnubSettings, final account.repository.AccountService accountRepository) 
    {
        return new PubNubFactory() {

            @Override
            public PubNub create() {
                Configuration configuration = configurationService.getLatestConfiguration();
                if (configuration != null && configuration.getPubnub() != null) {
                    String subscriberKey = configuration.getPubnub().getSubscribeKey();
                    String publisherKey = "";
                    // Only streamers get a publish key from the stored settings; everyone else is
                    // given an empty publish key.
                    boolean isStreamer = pubnubSettings.isStreamer();
                    if (isStreamer) {
                        publisherKey = pubnubSettings.getPubnubPublishKey();
                    } else {
                        DebugLog.tagCount( "User is null or not artist");
                        DebugLog.pairCount("MessagingPubnub", "NOT STREAMER");
                    }

                    DebugLog.pairCount("MessagingPubnub", "SUBSCRIBER KEY: " + subscriberKey);
                    // The publish key is logged only as "***" when set, or as an empty string
                    // otherwise, while the subscribe key is logged in full.
                    DebugLog.pairCount("MessagingPubnub", "PUBLISHER  KEY: " + (TextUtils.isEmpty(publisherKey) ? "" : "***"));

                    // The presence timeout is 20 seconds, and the origin comes from the
                    // pubnub_origin string resource through the configuration service's context.
                    PNConfiguration pnConfiguration = new PNConfiguration()
                            .setSubscribeKey(subscriberKey)
                            .setPublishKey(publisherKey)
                            .setPresenceTimeout(20)
                            .setOrigin(configurationService.context.getString(R.string.pubnub_origin))
                            .setSecure(false);
                    return new PubNub(pnConfiguration);
                } else {
                    return null;
                }
            }
        };
    }

    /**
     * Posts combine the Retrofit-backed post service with the media upload service, which wraps
     * the AWS uploader.
     */
    public PostsRepository createPostsRepository(PostService postsService, MediaUploadService uploadService) {
        return new PostsRepositoryImpl(postsService, uploadService);
    }

    public CommentApi createCommentsRepository(CommentService commentService) {
        return new CommentApiImpl(commentService);
    }

    /**
     * SettingsServiceImpl receives a Context as well as the generated interface.
     */
    public SettingsService createSettingsService(Context context, Retrofit retrofit) {
        return new SettingsServiceImpl(context, SettingsServiceRetrofit.Companion.create(retrofit));
    }

    public SettingsRepository createSettingsRepository(InAppEventBus inAppEventBus, SettingsService settingsService) {
        return new SettingsRepositoryImpl(inAppEventBus, settingsService);
    }

    public AccountService createAccountService(Retrofit retrofit) {
        // Uses AccountServiceRetrofit's FACTORY rather than a Companion, but still wraps a
        // generated Retrofit 2 interface.
        return new AccountServiceImpl(AccountServiceRetrofit.FACTORY.create(retrofit));
    }

    /**
     * Uploads combine the AWS uploader with a generated Retrofit 2 interface.
     */
    public MediaUploadService createUploadService(Retrofit retrofit, AWSUploader awsUploader) {
        return new UploadServiceImpl(awsUploader, UploadServiceRetrofit.Companion.create(retrofit));
    }

    public AccountRepositoryImpl createAccountRepository(AccountService accountService, MediaUploadService uploadService, GroupsRepository groupsRepository, Application application) 
    {
        // The preferences file is named after Account's fully qualified class name, so moving or
        // renaming that class changes the file name and any previously stored account data is no
        // longer found.
        SharedPreferences accountRepositoryPreferences = application.getSharedPreferences(Account.class.getName(), Context.MODE_PRIVATE);
        return new AccountRepositoryImpl(accountService, uploadService, groupsRepository, accountRepositoryPreferences);
    }

    public FriendAccountRepository createFriendAccountRepository(FriendAccountService service) {
        return new FriendAccountRepositoryImpl(service);
    }

    public GroupService2 createLikesRepository(MembersService membersService) {
        return new MembersLikedRepositoryImpl(membersService);
    }

    /**
     * Event members are served through the same GroupService2 type as the members and likes
     * repositories, backed here by the event service.
     */
    public GroupService2 createEventsMembersRepository(EventService eventService) {
        return new EventsMembersRepositoryImpl(eventService);
    }

}
