/*
 * Builds one object graph for the app when it is constructed and answers every inject call from
 * it. Construction runs in two steps. First, each target class is paired with a generated injector
 * class. Then the modules, the application and every generated factory are bound; each factory is
 * constructed by reflection at that moment, with its constructor arguments taken from the module
 * fields or resolved from the graph, and it is keyed by the type in its first generic interface.
 * Inject methods ask the graph for the target's injector on every call, except for three members
 * screens whose injectors are made once during binding and kept in fields.
 */
package app.shared.core.data.di;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.inject.Provider;

import dagger.MembersInjector;

import app.data.AppComponent;
import app.data.ContextHolder;
import app.di.Injector;
import uk.co.valroro.application.ApiModule;

/**
 * The application's component, written as Dagger would generate it: it holds the three modules,
 * binds each type to the generated factory that calls the module's provide method for it, and
 * fills each injection target through its generated members injector (or, for a target that has
 * none, by setting its @Inject fields from the graph). What the app shares (the APIs, clients,
 * services, repositories, the configuration and the subjects) is made once; a factory bound with
 * factory() instead makes a new object per request (the authentication token is loaded afresh each
 * time, so a new sign-in is seen at once).
 */
public final class AppInjector implements Injector {

    /**
     * The three module objects are bound as instances and also passed by reference to any factory
     * constructor parameter of exactly their type, so every factory sees the same module object.
     */
    private final AppComponent appModule;
    private final ApiModule apiModule;
    /**
     * newFactory matches this field by its type, ContextHolder, when it fills constructor
     * arguments; the field name plays no part.
     */
    private final ContextHolder pubnubModule;
    /**
     * Created with the object, before the constructor body runs, so both registerInjectors and
     * bindModules can write into it.
     */
    private final ObjectGraph graph = new ObjectGraph();
    /**
     * These three injectors are assigned only at the end of bindModules, so they are set once the
     * constructor returns; their inject methods call them directly instead of asking the graph.
     */
    private MembersInjector<uk.co.valroro.domain.members.MembersFragment> membersFragmentInjector;
    /**
     * Not read from a pairing: graph.generated builds it from the injector class, the
     * GroupService2 type and a provider made by shared().
     */
    private MembersInjector<uk.co.valroro.domain.members.MembersLikedFragment> membersLikedFragmentInjector;
    private MembersInjector<uk.co.valroro.domain.events.EventMembersFragment> eventMembersFragmentInjector;

    /**
     * Package-private, so only code in this package can build it. Building it constructs every
     * bound factory at once, so a factory that cannot be made stops construction with an
     * exception.
     */
    AppInjector(AppComponent appModule, ApiModule apiModule, ContextHolder pubnubModule) {
        this.appModule = appModule;
        this.apiModule = apiModule;
        this.pubnubModule = pubnubModule;
        // The generated members injectors are named first, since factories that take one (for
        // AppDataClearer, PurchaseEventTracker...) are made while the modules are bound.
        registerInjectors();
        // Every binding is made here during construction; nothing in this class adds one after the
        // constructor returns.
        bindModules();
    }

    /**
     * Order matters for factory constructors. Each factory is built the moment its line runs,
     * before any later line has bound its type, so a factory should come after whatever its
     * constructor needs from the graph.
     */
    private void bindModules() {
        // Bound as fixed instances: every get returns the very object passed to the constructor,
        // never a new one.
        graph.bind(AppComponent.class, instance(appModule));
        // ApiModule is reachable two ways: through this binding for graph lookups, and directly
        // through newFactory for factory constructors. Both return the same object.
        graph.bind(ApiModule.class, instance(apiModule));
        graph.bind(ContextHolder.class, instance(pubnubModule));
        // appModule.application is read once, here; if that field changed later, this binding
        // would still return the earlier object.
        graph.bind(uk.co.valroro.application.DiscipleApplication.class, instance(appModule.application));
        // Retrofit comes from the synchronous build, which also serves the services that answer
        // plain values; AuthRetrofitFactory's logging build has no consumer.
        sharedFactory(app.data.AnalyticsServiceFactory.class);
        // Like every factory in this list, this one is constructed on its own line. If its
        // constructor throws, newFactory wraps the error in an IllegalStateException that names
        // this class, and the injector is not built.
        sharedFactory(app.data.ApiClientFactory.class);
        // A class named *Provider goes through the same path as the *Factory ones; only its first
        // generic interface decides the type it is bound under.
        sharedFactory(app.data.ApiDataProvider.class);
        sharedFactory(app.data.ApiModuleAnalyticsApiFactory.class);
        sharedFactory(app.data.ApiModuleArchiveDownloaderFactory.class);
        sharedFactory(app.data.ApiModuleArchiveSearchFactory.class);
        sharedFactory(app.data.ApiModuleAuthServiceFactory.class);
        sharedFactory(app.data.ApiModuleBindingFactory.class);
        sharedFactory(app.data.ApiModuleCategoryFactory.class);
        sharedFactory(app.data.ApiModuleClientFactory.class);
        sharedFactory(app.data.ApiModuleConfigurationFactory.class);
        sharedFactory(app.data.ApiModuleCoreServiceFactory.class);
        sharedFactory(app.data.ApiModuleFactory.class);
        sharedFactory(app.data.ApiModuleHolderFactory.class);
        sharedFactory(app.data.ApiModuleHttpCacheFactory.class);
        sharedFactory(app.data.ApiModuleMessageFactory.class);
        sharedFactory(app.data.ApiModuleNavigationConfigFactory.class);
        sharedFactory(app.data.ApiModuleNavigationFactory.class);
        sharedFactory(app.data.ApiModuleNotificationCountFactory.class);
        sharedFactory(app.data.ApiModuleRepositoryFactory.class);
        sharedFactory(app.data.ApiModuleRetrofitFactory.class);
        sharedFactory(app.data.ApiModuleRetrofitServiceFactory.class);
        sharedFactory(app.data.ApiModuleServiceFactory.class);
        sharedFactory(app.data.ApiModuleSessionFactory.class);
        // Bound with factory(), unlike its shared neighbours: each request asks this factory
        // again, so no instance is kept between requests.
        factory(app.data.ApiModuleSessionProvider.class);
        sharedFactory(app.data.ApiModuleSettingsFactory.class);
        sharedFactory(app.data.ApiModuleStorageFactory.class);
        sharedFactory(app.data.ApiServiceFactory.class);
        // ApiServiceFactory2 is built and bound separately from ApiServiceFactory; if both name
        // the same provided type, both calls bind under that one key.
        sharedFactory(app.data.ApiServiceFactory2.class);
        // Shared, while ApiModuleSessionProvider above is bound per request; they are separate
        // classes with separate bindings.
        sharedFactory(app.data.ApiSessionProvider.class);
        sharedFactory(app.data.AppComponentAuthFactory.class);
        sharedFactory(app.data.AppComponentCacheFactory.class);
        sharedFactory(app.data.AppComponentOneFactory.class);
        // Per request again: every requester gets what this factory returns at that moment, not an
        // instance kept from an earlier request.
        factory(app.data.AppComponentPreferencesFactory.class);
        sharedFactory(app.data.AppComponentProviderFactory.class);
        sharedFactory(app.data.AppComponentSettingsFactory.class);
        sharedFactory(app.data.AppComponentTrackerFactory.class);
        sharedFactory(app.data.ApplicationFactory.class);
        sharedFactory(app.data.ApplicationTrackerFactory.class);
        sharedFactory(app.data.ArchiveHolderFactory.class);
        // This must stay factory(). As a shared binding, the first value made would be handed to
        // every later requester, and a changed token would not be seen.
        factory(app.data.AuthenticationTokenProvider.class);
        sharedFactory(app.data.CatalogServiceFactory.class);
        sharedFactory(app.data.ConfigurationFactory.class);
        sharedFactory(app.data.ConfigurationRepositoryFactory.class);
        sharedFactory(app.data.ContentServiceFactory.class);
        sharedFactory(app.data.ContextProvider.class);
        sharedFactory(app.data.ContextServiceClientFactory.class);
        sharedFactory(app.data.ConversationSubjectFactory.class);
        sharedFactory(app.data.ConverterFactory.class);
        sharedFactory(app.data.DeepLinkExecutorFactory.class);
        sharedFactory(app.data.DeepLinkStatsFactory.class);
        sharedFactory(app.data.DiscipleApiFactory.class);
        sharedFactory(app.data.EmailConfirmationApiFactory.class);
        sharedFactory(app.data.EndpointFactory.class);
        sharedFactory(app.data.FeedServiceFactory.class);
        sharedFactory(app.data.FriendsService2Factory.class);
        sharedFactory(app.data.GcmRegistrarFactory.class);
        sharedFactory(app.data.GoogleRegisterServiceFactory.class);
        sharedFactory(app.data.GoogleSignInServiceFactory.class);
        sharedFactory(app.data.GroupsServiceFactory.class);
        sharedFactory(app.data.HandlerFactory.class);
        sharedFactory(app.data.HelperFactory.class);
        sharedFactory(app.data.ManagerFactory.class);
        // Per request as well; sharedFactory here would fix the first object for the whole app.
        factory(app.data.MembersInjectorFactory.class);
        sharedFactory(app.data.NotificationServiceFactory.class);
        sharedFactory(app.data.NotificationSubjectFactory.class);
        sharedFactory(app.data.OkHttpClientFactory.class);
        // PreferencesFactory and AppComponentPreferencesFactory are both unshared, so neither has
        // its result cached by the graph.
        factory(app.data.PreferencesFactory.class);
        sharedFactory(app.data.ProfileProvider.class);
        sharedFactory(app.data.ProfileServiceFactory.class);
        sharedFactory(app.data.PurserApiFactory.class);
        sharedFactory(app.data.RefreshSessionApiFactory.class);
        sharedFactory(app.data.RegisterAnonymousUserServiceFactory.class);
        sharedFactory(app.data.RepositoryFactory.class);
        sharedFactory(app.data.RepositoryPairFactory.class);
        sharedFactory(app.data.ResourcesFactory.class);
        sharedFactory(app.data.RestAdapterBuilderFactory.class);
        sharedFactory(app.data.RestAdapterProvider.class);
        sharedFactory(app.data.RetrofitClientFactory.class);
        sharedFactory(app.data.RetrofitFactory.class);
        sharedFactory(app.data.RetrofitMediaFactory.class);
        sharedFactory(app.data.RetrofitNetworkFactory.class);
        sharedFactory(app.data.RetrofitServiceFactory.class);
        sharedFactory(app.data.RetrofitServiceFactory2.class);
        sharedFactory(app.data.RetrofitStorageFactory.class);
        sharedFactory(app.data.ServiceFactoryProvider.class);
        // SessionFactory and SessionManagerFactory, on the next line, are both per request, so
        // each request reaches the factory again.
        factory(app.data.SessionFactory.class);
        factory(app.data.SessionManagerFactory.class);
        sharedFactory(app.data.SessionServiceFactory.class);
        sharedFactory(app.data.SettingsFactory.class);
        sharedFactory(app.data.SettingsStoreProvider.class);
        sharedFactory(app.data.StickersApiProvider.class);
        sharedFactory(app.data.StickersServiceProvider.class);
        sharedFactory(app.data.StoreFactory.class);
        sharedFactory(app.data.TaskRunnerFactory.class);
        sharedFactory(app.data.TokenStoreProvider.class);
        // bindFactory ignores the package: app.stream factories are keyed by their provided type,
        // like the app.data ones.
        sharedFactory(app.stream.RollingAverageFactory.class);
        // StreamPublisher is also paired with StreamPublisherMembersInjector in registerInjectors,
        // which runs before this factory is made.
        sharedFactory(app.stream.StreamPublisherFactory.class);
        // The API services (each with its cache of answers) and the databases: one of each.
        sharedFactory(uk.co.valroro.api.service.AcceptFriendRequestService_Factory.class);
        // ApproveMembershipRequestService is bound shared here and also has an inject method
        // below, which works on whatever instance its caller passes.
        sharedFactory(uk.co.valroro.api.service.ApproveMembershipRequestService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ArchiveAllContentService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ArchiveFoldersService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ArchiveTaggedFolderService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ArticleAssetService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.CancelFriendRequestService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ChangeDisplayEmailService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ChangeDisplayNameService_Factory.class);
        // ConversationDatabase is the one service in this list with no pairing in
        // registerInjectors; PostDatabase has one.
        sharedFactory(uk.co.valroro.api.service.ConversationDatabase_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ConversationService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ConversationsService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.CreateAvatarService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.CreateCommentService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.CreateConversationService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.CreateLikeService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.CreateLiveStreamService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.CreateMessageService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.CreatePostService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.DeleteLikeService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.FriendRequestsService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.FriendsService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.GetGroupRequestsService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.GroupCancelJoinRequestService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.GroupMembersLikedService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.GroupSearchService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.GroupService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.HashtagFollowService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.HashtagFollowingService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.HashtagSearchService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.HashtagUnfollowService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.IgnoreFriendRequestService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.IgnoreUserService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ImmersivePostsService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.LeaveConversationService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.LegalDocumentsService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.LinkPreviewService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.LoginFacebookService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.LoginService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.LogoutService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.MagicLinksService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.MagicSessionsService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.MessagesService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.MusicAlbumService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.MusicAlbumsService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.MusicTracksService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.NotificationActivitiesMarkSeenService_Factory.class);
        // The three notification-activity services each also have an inject method further down.
        sharedFactory(uk.co.valroro.api.service.NotificationActivitiesService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.NotificationActivitiesTotalCountService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.OwnedProductsService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.PasswordResetService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.PostDatabase_Factory.class);
        sharedFactory(uk.co.valroro.api.service.PostLikeService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.RefreshSessionService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.RegisterFacebookService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.RegisterService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ReportCommentService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ReportPostService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.RequestPasswordResetService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.RetrieveNotificationsBlocksService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.RetrieveUploadParametersService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.SearchPeopleService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.SendFriendRequestService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.ShareLinkService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.SimpleUserService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.StartupService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.UpdateNotificationBlocksService_Factory.class);
        // VideoAdUrlService and VideoUrlService close the list; both are paired but have no inject
        // methods in this class.
        sharedFactory(uk.co.valroro.api.service.VideoAdUrlService_Factory.class);
        sharedFactory(uk.co.valroro.api.service.VideoUrlService_Factory.class);
        // Helpers whose generated factories make a new one per request.
        factory(app.helpers.OrientationMonitor_Factory.class);
        // NetworkChecker gets a new object per request from this factory. It is also paired with
        // NetworkCheckerMembersInjector and can be reached through injectNetworkChecker.
        factory(app.net.NetworkCheckerFactory.class);
        factory(app.posts.feed.ResultFactory.class);
        // LinkPreviewPresenter is paired in registerInjectors, but no method of this class injects
        // it directly.
        factory(app.mediaplayer.ui.LinkPreviewPresenterFactory.class);
        // Bound unshared like its neighbours, whatever its name: the graph keeps no instance from
        // it.
        factory(app.mediaplayer.tabs.SingletonProvider.class);
        factory(app.di.music.factory.MusicTrackDataFactory.class);
        // JsonConfigurationParser_Factory is bound per request, and JsonConfigurationParser is
        // paired with its _MembersInjector.
        factory(uk.co.valroro.helpers.navmenu.JsonConfigurationParser_Factory.class);
        // The tracker of the app's session, which has no factory: one for the app.
        graph.shareBuilt(app.trackers.UserSessionTracker.class);
        // createAccountRepository makes the account repository, which the injectors
        // ask for as account.repository.AccountService and the subscription manager as the core
        // AccountRepository: the same object.
        graph.bind(uk.co.valroro.disciple.core.repository.account.AccountRepository.class,
                new Provider<uk.co.valroro.disciple.core.repository.account.AccountRepository>() {
            // Looks up AccountService on every get and casts the result, so this binding does not
            // depend on where AccountService is bound in the list. If that object is not an
            // AccountRepository, the first get throws ClassCastException.
            @Override public uk.co.valroro.disciple.core.repository.account.AccountRepository get() {
                return (uk.co.valroro.disciple.core.repository.account.AccountRepository)
                        graph.get(account.repository.AccountService.class);
            }
        });
        // createPostsRepository makes a PostsRepository, which the post screens ask for under
        // that name as well as PostService: the same object.
        graph.bind(app.posts.repository.PostsRepository.class, new Provider<app.posts.repository.PostsRepository>() {
            // Same pattern: each get asks the graph for PostService and casts it, so asking for
            // PostsRepository or for PostService reaches one binding. A PostService that is not a
            // PostsRepository makes the cast throw.
            @Override public app.posts.repository.PostsRepository get() {
                return (app.posts.repository.PostsRepository) graph.get(app.posts.repository.PostService.class);
            }
        });
        // The members lists read GroupService2, each from its own source: a group's members (also
        // the group info screen's, and the base members list's), a post's likers, an event's
        // guests.
        sharedFactory(app.data.LocalStoreProvider.class);
        // Fetched once, after registerInjectors has paired MembersFragment with
        // MembersFragmentInjector; injectMembersFragment reuses this object instead of looking it
        // up on each call.
        membersFragmentInjector = graph.members(uk.co.valroro.domain.members.MembersFragment.class);
        // The provider made by shared() is built here and bound nowhere else, so the single
        // NotificationProvider value it keeps belongs to this injector alone. MembersLikedFragment
        // has no pairing in registerInjectors.
        membersLikedFragmentInjector = graph.generated(app.di.members.MembersLikedFragmentInjector.class,
                app.members.repository.GroupService2.class, shared(app.data.NotificationProvider.class));
        // Built the same way, with its own single CacheServiceFactory value, so the two members
        // screens never share these extra providers.
        eventMembersFragmentInjector = graph.generated(app.event.gig.EventMembersFragmentInjector.class,
                app.members.repository.GroupService2.class, shared(app.data.CacheServiceFactory.class));
    }

    /**
     * The suppression covers the unchecked cast of newFactory's Object result to Provider<Object>.
     */
    @SuppressWarnings("unchecked")
    private Provider<?> shared(Class<?> factoryClass) {
        // DoubleCheck.provider calls the factory on the first get only and returns that object on
        // every later get, across threads too. A factory class that is not a Provider fails here
        // with ClassCastException.
        return dagger.internal.DoubleCheck.provider((Provider<Object>) newFactory(factoryClass));
    }

    /**
     * Each line pairs a target class with an injector class. Targets missing from the list, such
     * as BaseActivity, are still passed to graph.members by their inject methods.
     */
    private void registerInjectors() {
        // injectBaseActionBarActivity passes this class literal, so this pairing is the one used
        // for every activity sent there, whatever its runtime subclass.
        graph.injectorOf(app.activity.base.BaseActionBarActivity.class, app.activity.base.BaseActionBarActivityMembersInjector.class);
        // The injector's name does not follow the target's, so this call is the only link between
        // AvatarImagePicker and SingleDependencyMembersInjector; renaming either class means
        // changing it here.
        graph.injectorOf(app.account.register.AvatarImagePicker.class, app.account.register.SingleDependencyMembersInjector.class);
        // injectNavDrawerAdapter reaches this pairing by the same class literal.
        graph.injectorOf(app.adapter.NavDrawerAdapter.class, app.adapter.SectionAdapterInjector.class);
        graph.injectorOf(app.comment.ui.AddCommentFragment.class, app.comment.ui.PurserFragmentInjector.class);
        graph.injectorOf(app.comment.ui.BaseFragment.class, app.comment.ui.BaseFragmentInjector.class);
        graph.injectorOf(app.comment.ui.BaseFragment2.class, app.comment.ui.ContentFragmentInjector.class);
        graph.injectorOf(app.comment.ui.LiveStreamPostDialog.class, app.comment.ui.LiveStreamPostDialog_MembersInjector.class);
        graph.injectorOf(app.comment.ui.NotificationSettingsFragment.class, app.comment.ui.NotificationSettingsFragment_MembersInjector.class);
        // AppDataClearer has no inject method in this class, so this pairing is reached only
        // through the graph.
        graph.injectorOf(app.data.AppDataClearer.class, app.data.AppMembersInjector.class);
        // PurchaseEventTracker is reached both through the graph and through
        // injectPurchaseEventTracker, which asks graph.members for this class.
        graph.injectorOf(app.data.PurchaseEventTracker.class, app.data.ContextInjectorFactory.class);
        graph.injectorOf(app.di.services.sessions.Session.class, app.di.services.sessions.SessionMembersInjector.class);
        graph.injectorOf(app.dialogs.PostSettingsDialog.class, app.dialogs.PostSettingsDialogInjector.class);
        graph.injectorOf(app.dialogs.StickerPackDetailsDialog.class, app.dialogs.ServiceConsumerInjector.class);
        graph.injectorOf(app.dialogs.SubscribeDialog.class, app.dialogs.SubscribeDialogInjector.class);
        graph.injectorOf(app.feed.immersive.ImmersiveWallPagerAdapter.class, app.feed.immersive.VideoAdapterInjector.class);
        graph.injectorOf(app.feed.immersive.PostContentAdapter.NoSubscriptionHolder.class, app.feed.immersive.RecyclerItemInjector.class);
        graph.injectorOf(app.feed.immersive.PostContentAdapter.WebHolder.class, app.feed.immersive.DeepLinkItemInjector.class);
        graph.injectorOf(app.helpers.AppNavigator.class, app.helpers.ServiceMembersInjector.class);
        graph.injectorOf(app.helpers.DeepLinkHandler.class, app.helpers.PreferenceStoreMembersInjector.class);
        graph.injectorOf(app.helpers.GoogleSignInHelper.class, app.helpers.GoogleLoginMembersInjector.class);
        // OrientationMonitor has a per-request factory in bindModules and no inject method; this
        // pairing exists before that factory is constructed.
        graph.injectorOf(app.helpers.OrientationMonitor.class, app.helpers.OrientationMonitor_MembersInjector.class);
        graph.injectorOf(app.helpers.ShareHelper.class, app.helpers.ApiMembersInjector.class);
        // HashtagSearch and ParticipantSearch, on the next line, have pairings but no inject
        // methods here.
        graph.injectorOf(app.inject.HashtagSearch.class, app.inject.HashtagSearchMembersInjector.class);
        graph.injectorOf(app.inject.ParticipantSearch.class, app.inject.ParticipantMembersInjector.class);
        graph.injectorOf(app.mediaplayer.ui.LinkPreviewPresenter.class, app.mediaplayer.ui.LinkPreviewPresenterMembersInjector.class);
        graph.injectorOf(app.net.NetworkChecker.class, app.net.NetworkCheckerMembersInjector.class);
        graph.injectorOf(app.posts.feed.PostClickListener.class, app.posts.feed.DeepLinkFragmentInjector.class);
        graph.injectorOf(app.posts.feed.PostPopupMenu.class, app.posts.feed.SessionInjector.class);
        graph.injectorOf(app.stream.StreamPublisher.class, app.stream.StreamPublisherMembersInjector.class);
        graph.injectorOf(app.stream.control.StreamController.class, app.stream.control.StreamControllerMembersInjector.class);
        graph.injectorOf(app.trackplay.queue.TrackPlayRecord.class, app.trackplay.queue.TrackPlayRecordInjector.class);
        graph.injectorOf(app.upload.AvatarUploadThread.class, app.upload.AvatarUploadThreadInjector.class);
        graph.injectorOf(app.upload.LocationTracker.class, app.upload.AppDataInjector.class);
        // This target lives in uk.co.talrolor rather than uk.co.valroro. This pairing and
        // injectChangeNameDialogFragment name the same class and must change together.
        graph.injectorOf(uk.co.talrolor.domain.settings.name.ChangeNameDialogFragment2.class, app.di.services.tokens.TokenMembersInjector.class);
        graph.injectorOf(uk.co.valroro.activity.PostOnWallActivity.class, app.activity.injection.PostOnWallActivityInjector.class);
        graph.injectorOf(uk.co.valroro.activity.startup.OnboardingWebActvity.class, app.activity.injection.OnboardingWebActivityInjector.class);
        // PayWallActivity is paired; PrePayWallActivity, which a method of the same form injects
        // below, is not.
        graph.injectorOf(uk.co.valroro.activity.startup.PayWallActivity.class, app.activity.injection.PayWallActivityInjector.class);
        graph.injectorOf(uk.co.valroro.activity.startup.RegisterUserActivity.class, app.activity.injection.RegisterUserActivityInjector.class);
        graph.injectorOf(uk.co.valroro.activity.startup.StartupActivity.class, app.activity.injection.StartupActivityInjector.class);
        graph.injectorOf(uk.co.valroro.activity.startup.TermsPolicyActivity.class, app.activity.injection.TermsPolicyActivityInjector.class);
        graph.injectorOf(uk.co.valroro.activity.startup.WelcomeImageActivity.class, app.activity.injection.WelcomeImageActivityInjector.class);
        graph.injectorOf(uk.co.valroro.adapter.MessageAdapter.class, app.adapter.MessageAdapterInjector.class);
        graph.injectorOf(uk.co.valroro.adapter.MusicTrackAdapter.class, app.adapter.MusicTrackAdapterInjector.class);
        graph.injectorOf(uk.co.valroro.adapter.ParticipantAdapter.class, app.adapter.ParticipantAdapterInjector.class);
        // Both analytics classes use *_MembersInjector names in their own package, and both have
        // inject methods below.
        graph.injectorOf(uk.co.valroro.analytics.AnalyticsEventsFacade.class, uk.co.valroro.analytics.AnalyticsEventsFacade_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.analytics.AnalyticsService.class, uk.co.valroro.analytics.AnalyticsService_MembersInjector.class);
        // From here on, the api.service pairings match the *_Factory classes bound shared in
        // bindModules, one for one. The exceptions are ConversationDatabase, which has no pairing,
        // and some services below that have no factory.
        graph.injectorOf(uk.co.valroro.api.service.AcceptFriendRequestService.class, uk.co.valroro.api.service.AcceptFriendRequestService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ApproveMembershipRequestService.class, uk.co.valroro.api.service.ApproveMembershipRequestService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ArchiveAllContentService.class, uk.co.valroro.api.service.ArchiveAllContentService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ArchiveFoldersService.class, uk.co.valroro.api.service.ArchiveFoldersService_MembersInjector.class);
        // ArchiveSearchService has no *_Factory in bindModules; injectArchiveSearchService is the
        // method here that reaches this pairing.
        graph.injectorOf(uk.co.valroro.api.service.ArchiveSearchService.class, uk.co.valroro.api.service.ArchiveSearchService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ArchiveTaggedFolderService.class, uk.co.valroro.api.service.ArchiveTaggedFolderService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ArticleAssetService.class, uk.co.valroro.api.service.ArticleAssetService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.CancelFriendRequestService.class, uk.co.valroro.api.service.CancelFriendRequestService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ChangeDisplayEmailService.class, uk.co.valroro.api.service.ChangeDisplayEmailService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ChangeDisplayNameService.class, uk.co.valroro.api.service.ChangeDisplayNameService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ConversationService.class, uk.co.valroro.api.service.ConversationService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ConversationsService.class, uk.co.valroro.api.service.ConversationsService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.CreateAvatarService.class, uk.co.valroro.api.service.CreateAvatarService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.CreateCommentService.class, uk.co.valroro.api.service.CreateCommentService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.CreateConversationService.class, uk.co.valroro.api.service.CreateConversationService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.CreateLikeService.class, uk.co.valroro.api.service.CreateLikeService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.CreateLiveStreamService.class, uk.co.valroro.api.service.CreateLiveStreamService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.CreateMessageService.class, uk.co.valroro.api.service.CreateMessageService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.CreatePostService.class, uk.co.valroro.api.service.CreatePostService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.DeleteLikeService.class, uk.co.valroro.api.service.DeleteLikeService_MembersInjector.class);
        // DiscipleAnalyticsService has no factory binding either; it is reached through
        // injectDiscipleAnalyticsService.
        graph.injectorOf(uk.co.valroro.api.service.DiscipleAnalyticsService.class, uk.co.valroro.api.service.DiscipleAnalyticsService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.FriendRequestsService.class, uk.co.valroro.api.service.FriendRequestsService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.FriendsService.class, uk.co.valroro.api.service.FriendsService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.GetGroupRequestsService.class, uk.co.valroro.api.service.GetGroupRequestsService_MembersInjector.class);
        // GoogleRegisterService and GoogleSignInService, on the next line, are paired but have no
        // *_Factory in the api.service list.
        graph.injectorOf(uk.co.valroro.api.service.GoogleRegisterService.class, uk.co.valroro.api.service.GoogleRegisterService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.GoogleSignInService.class, uk.co.valroro.api.service.GoogleSignInService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.GroupCancelJoinRequestService.class, uk.co.valroro.api.service.GroupCancelJoinRequestService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.GroupMembersLikedService.class, uk.co.valroro.api.service.GroupMembersLikedService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.GroupSearchService.class, uk.co.valroro.api.service.GroupSearchService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.GroupService.class, uk.co.valroro.api.service.GroupService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.HashtagFollowService.class, uk.co.valroro.api.service.HashtagFollowService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.HashtagFollowingService.class, uk.co.valroro.api.service.HashtagFollowingService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.HashtagSearchService.class, uk.co.valroro.api.service.HashtagSearchService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.HashtagUnfollowService.class, uk.co.valroro.api.service.HashtagUnfollowService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.IgnoreFriendRequestService.class, uk.co.valroro.api.service.IgnoreFriendRequestService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.IgnoreUserService.class, uk.co.valroro.api.service.IgnoreUserService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ImmersivePostsService.class, uk.co.valroro.api.service.ImmersivePostsService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.LeaveConversationService.class, uk.co.valroro.api.service.LeaveConversationService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.LegalDocumentsService.class, uk.co.valroro.api.service.LegalDocumentsService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.LinkPreviewService.class, uk.co.valroro.api.service.LinkPreviewService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.LoginFacebookService.class, uk.co.valroro.api.service.LoginFacebookService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.LoginService.class, uk.co.valroro.api.service.LoginService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.LogoutService.class, uk.co.valroro.api.service.LogoutService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.MagicLinksService.class, uk.co.valroro.api.service.MagicLinksService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.MagicSessionsService.class, uk.co.valroro.api.service.MagicSessionsService_MembersInjector.class);
        // MessageServiceInstantiate has a pairing and an inject method but no *_Factory binding.
        graph.injectorOf(uk.co.valroro.api.service.MessageServiceInstantiate.class, uk.co.valroro.api.service.MessageServiceInstantiate_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.MessagesService.class, uk.co.valroro.api.service.MessagesService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.MusicAlbumService.class, uk.co.valroro.api.service.MusicAlbumService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.MusicAlbumsService.class, uk.co.valroro.api.service.MusicAlbumsService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.MusicTracksService.class, uk.co.valroro.api.service.MusicTracksService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.NotificationActivitiesMarkSeenService.class, uk.co.valroro.api.service.NotificationActivitiesMarkSeenService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.NotificationActivitiesService.class, uk.co.valroro.api.service.NotificationActivitiesService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.NotificationActivitiesTotalCountService.class, uk.co.valroro.api.service.NotificationActivitiesTotalCountService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.OwnedProductsService.class, uk.co.valroro.api.service.OwnedProductsService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.PasswordResetService.class, uk.co.valroro.api.service.PasswordResetService_MembersInjector.class);
        // PostDatabase is paired; the ConversationDatabase bound beside it in bindModules is not.
        graph.injectorOf(uk.co.valroro.api.service.PostDatabase.class, uk.co.valroro.api.service.PostDatabase_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.PostLikeService.class, uk.co.valroro.api.service.PostLikeService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.RefreshSessionService.class, uk.co.valroro.api.service.RefreshSessionService_MembersInjector.class);
        // RegisterAnonymousUserService is paired and injected below; its name matches no *_Factory
        // in the api.service list.
        graph.injectorOf(uk.co.valroro.api.service.RegisterAnonymousUserService.class, uk.co.valroro.api.service.RegisterAnonymousUserService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.RegisterFacebookService.class, uk.co.valroro.api.service.RegisterFacebookService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.RegisterService.class, uk.co.valroro.api.service.RegisterService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ReportCommentService.class, uk.co.valroro.api.service.ReportCommentService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ReportPostService.class, uk.co.valroro.api.service.ReportPostService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.RequestPasswordResetService.class, uk.co.valroro.api.service.RequestPasswordResetService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.RetrieveNotificationsBlocksService.class, uk.co.valroro.api.service.RetrieveNotificationsBlocksService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.RetrieveUploadParametersService.class, uk.co.valroro.api.service.RetrieveUploadParametersService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.SearchPeopleService.class, uk.co.valroro.api.service.SearchPeopleService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.SendFriendRequestService.class, uk.co.valroro.api.service.SendFriendRequestService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.ShareLinkService.class, uk.co.valroro.api.service.ShareLinkService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.SimpleUserService.class, uk.co.valroro.api.service.SimpleUserService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.StartupService.class, uk.co.valroro.api.service.StartupService_MembersInjector.class);
        // StickersService, like the other services without a *_Factory, has only this pairing and
        // injectStickersService.
        graph.injectorOf(uk.co.valroro.api.service.StickersService.class, uk.co.valroro.api.service.StickersService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.UpdateNotificationBlocksService.class, uk.co.valroro.api.service.UpdateNotificationBlocksService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.VideoAdUrlService.class, uk.co.valroro.api.service.VideoAdUrlService_MembersInjector.class);
        graph.injectorOf(uk.co.valroro.api.service.VideoUrlService.class, uk.co.valroro.api.service.VideoUrlService_MembersInjector.class);
        // DiscipleApplication is also bound as an instance; injectDiscipleApplication asks
        // graph.members for this class and fills whatever object it is given.
        graph.injectorOf(uk.co.valroro.application.DiscipleApplication.class, app.data.DiscipleApplicationInjector.class);
        // An injector need not sit in its target's package: AccountFragmentMembersInjector is in
        // app.account.register.
        graph.injectorOf(uk.co.valroro.domain.account.AccountFragment.class, app.account.register.AccountFragmentMembersInjector.class);
        graph.injectorOf(uk.co.valroro.domain.archive.ArchiveFolderFragment.class, app.archive.viewmodel.ArchiveFolderFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.comments.ArticleCommentsFragment.class, app.comment.view.ArticleCommentsFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.comments.CommentsFragment.class, app.comment.view.CommentsFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.events.EventListFragment.class, app.event.gig.EventListFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.events.EventViewFragment.class, app.event.gig.EventViewFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.friend.FriendAccountFragment.class, app.di.friendaccount.FriendAccountFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment.class, app.di.friendslist.FriendsPagerFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.friendsandmessages.ChatFragment.class, app.di.messaging.ChatFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.friendsandmessages.FmAddFriendFragment.class, app.di.messaging.FmAddFriendFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.friendsandmessages.FmPagerFragment.class, app.di.messaging.FmPagerFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.friendsandmessages.FriendsFragment.class, app.di.messaging.FriendsFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.friendsandmessages.MessagesFragment.class, app.di.messaging.MessagesFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.friendsandmessages.NewMessageFragment.class, app.di.messaging.NewMessageFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.friendsandmessages.RequestsFragment.class, app.di.messaging.RequestsFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.groupInfo.GroupInfoFragment.class, app.injection.groupinfo.GroupInfoFragmentMembersInjector.class);
        graph.injectorOf(uk.co.valroro.domain.groups.GroupsFragment.class, app.groups2.GroupsFragmentMembersInjector.class);
        graph.injectorOf(uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2.class, app.injection.video.ExoPlayerVODFragment2MembersInjector.class);
        graph.injectorOf(uk.co.valroro.domain.livechat.ArtistBroadcastActivity.class, app.chat.ui.ArtistBroadcastActivityMembersInjector.class);
        graph.injectorOf(uk.co.valroro.domain.livechat.ExoPlayerFragment2.class, app.chat.ui.ExoPlayerFragment2MembersInjector.class);
        graph.injectorOf(uk.co.valroro.domain.livechat.LiveStreamChatFragment.class, app.chat.ui.LiveStreamChatFragmentMembersInjector.class);
        graph.injectorOf(uk.co.valroro.domain.livechat.ViewLiveStreamFragment.class, app.chat.ui.ViewLiveStreamFragmentMembersInjector.class);
        // bindModules reads this pairing back once through graph.members and keeps it;
        // injectMembersFragment never looks it up again.
        graph.injectorOf(uk.co.valroro.domain.members.MembersFragment.class, app.di.members.MembersFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.music.albums.MusicAlbumsFragment.class, app.di.music.albums.MusicAlbumsFragmentInjector.class);
        // A service class is paired the same way as a screen; injectMediaPlayerService passes
        // MediaPlayerService3.class.
        graph.injectorOf(uk.co.valroro.domain.music.player.service.MediaPlayerService3.class, app.di.player.service.MediaPlayerServiceInjector.class);
        graph.injectorOf(uk.co.valroro.domain.music.trackview.MusicTrackFragment.class, app.di.music.track.MusicTrackFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.domain.notificationcentre.NotificationCentreFragment.class, app.di.notification.NotificationCentreFragmentInjector.class);
        // SettingsFragment is injected by injectServicesTarget, whose name follows the injector
        // class rather than the target.
        graph.injectorOf(uk.co.valroro.domain.settings.SettingsFragment.class, app.di.services.ServicesMembersInjector.class);
        graph.injectorOf(uk.co.valroro.domain.video.MediaViewActivity2.class, app.di.media.MediaViewActivityMembersInjector.class);
        graph.injectorOf(uk.co.valroro.domain.video.VideoPlayerFragment2.class, app.di.media.VideoPlayerFragmentMembersInjector.class);
        graph.injectorOf(uk.co.valroro.domain.wall.WallFragment.class, app.di.wall.WallFragmentMembersInjector.class);
        graph.injectorOf(uk.co.valroro.domain.welcome.WelcomeVideoActivity.class, app.di.welcome.WelcomeVideoActivityMembersInjector.class);
        // All seven uk.co.valroro.fragment targets are paired with injectors in app.comment.ui,
        // and each is reached by its own inject method.
        graph.injectorOf(uk.co.valroro.fragment.ArticleFragment.class, app.comment.ui.ArticleFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.fragment.ConversationDetailFragment.class, app.comment.ui.ConversationDetailFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.fragment.MenuFragment.class, app.comment.ui.MenuFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.fragment.SearchArchiveFragment.class, app.comment.ui.SearchArchiveFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.fragment.SearchHashtagFragment.class, app.comment.ui.SearchHashtagFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.fragment.WallPagerImmersiveFragment.class, app.comment.ui.WallPagerImmersiveFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.fragment.WebViewFragment.class, app.comment.ui.WebViewFragmentInjector.class);
        graph.injectorOf(uk.co.valroro.helpers.navmenu.JsonConfigurationParser.class, uk.co.valroro.helpers.navmenu.JsonConfigurationParser_MembersInjector.class);
        // Event, a model class, is paired the same way as the screens; injectEvent uses this
        // pairing.
        graph.injectorOf(uk.co.valroro.model.Event.class, uk.co.valroro.model.Event_MembersInjector.class);
        // Its injector is in app.trackplay.queue, beside TrackPlayRecordInjector;
        // injectTrackPlayAccountingTaskService uses this pairing.
        graph.injectorOf(uk.co.valroro.queue.TrackPlayAccountingTaskService.class, app.trackplay.queue.TrackPlayAccountingTaskServiceInjector.class);
        // A nested class of ApiModule, named with its outer class; no inject method below takes
        // it.
        graph.injectorOf(ApiModule.AuthHeaderInterceptor.class, app.data.SessionHolderInjector.class);
    }

    /**
     * Wraps one fixed object: each get returns that same reference, and nothing is created or
     * copied.
     */
    private static <T> Provider<T> instance(final T value) {
        return new Provider<T>() {
            @Override public T get() {
                return value;
            }
        };
    }

    /**
     * Per-request binding: the factory goes to graph.bind, not to bindShared.
     */
    private void factory(Class<?> factoryClass) {
        bindFactory(factoryClass, false);
    }

    /**
     * Shared binding: the factory goes to graph.bindShared instead.
     */
    private void sharedFactory(Class<?> factoryClass) {
        bindFactory(factoryClass, true);
    }

    /**
     * Creates the generated factory through its constructor (modules by type, the other
     * parameters from the graph) and binds it to the type that it provides.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bindFactory(Class<?> factoryClass, boolean shared) {
        // The factory object is built now, at bind time, not on the first request, so its
        // constructor's parameters are filled at this point in bindModules.
        Provider<?> factory = (Provider<?>) newFactory(factoryClass);
        // Kept raw so that bind and bindShared accept the type and the factory without generic
        // checks. A factory providing List<Foo> is keyed by List, the same key as any other List
        // factory.
        Class type = providedType(factoryClass);
        if (shared) {
            graph.bindShared(type, factory);
        } else {
            graph.bind(type, factory);
        }
    }

    /**
     * Builds one factory object, filling its constructor arguments by parameter type.
     */
    private Object newFactory(Class<?> factoryClass) {
        // Example: an enum factory whose single constant is INSTANCE returns INSTANCE, so calling
        // this twice for it gives the same object.
        if (factoryClass.isEnum()) {
            // A generated factory without dependencies is a one-constant enum.
            return factoryClass.getEnumConstants()[0];
        }
        // Takes the first public constructor. With none, the index throws
        // ArrayIndexOutOfBoundsException; with several, reflection gives no fixed order, so a
        // factory needs exactly one.
        Constructor<?> constructor = factoryClass.getConstructors()[0];
        // Generic parameter types keep their type arguments, so a parameter declared Provider<Foo>
        // reaches graph.resolve as Provider<Foo>, not as the bare Provider class.
        Type[] types = constructor.getGenericParameterTypes();
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // A non-generic parameter is reported as its Class object, so == matches exactly. A
            // subclass of ApiModule, or a Provider<ApiModule> parameter, does not match and goes
            // to the graph.
            if (types[i] == ApiModule.class) {
                arguments[i] = apiModule;
            } else if (types[i] == AppComponent.class) {
                arguments[i] = appModule;
            } else if (types[i] == ContextHolder.class) {
                arguments[i] = pubnubModule;
            } else {
                // Example: a parameter typed MembersInjector<Foo> is not a module, so it is
                // resolved here, which is why the pairings exist before any factory is built. If
                // graph.resolve throws, that exception escapes as it is, without the
                // IllegalStateException wrapper below.
                arguments[i] = graph.resolve(types[i]);
            }
        }
        try {
            // If the constructor itself throws, reflection reports it as an
            // InvocationTargetException, which the catch below takes as a
            // ReflectiveOperationException.
            return constructor.newInstance(arguments);
        } catch (ReflectiveOperationException e) {
            // The message names the factory class, and the first exception is kept as the cause.
            throw new IllegalStateException("Cannot create " + factoryClass.getName(), e);
        }
    }

    /**
     * Finds the type a factory is bound under from the generic interfaces it declares.
     */
    private static Class<?> providedType(Class<?> factoryClass) {
        // Only interfaces declared on the class itself are read. One inherited through a
        // superclass is not seen, and a factory that relies on it ends in the exception below.
        for (Type type : factoryClass.getGenericInterfaces()) {
            if (type instanceof ParameterizedType) {
                // The first type argument of the first parameterized interface wins. Example:
                // Factory<Foo> gives Foo, and Factory<List<Bar>> gives the raw List; a wildcard or
                // a type variable makes the Class cast throw ClassCastException.
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                return (Class<?>) (argument instanceof ParameterizedType
                        ? ((ParameterizedType) argument).getRawType() : argument);
            }
        }
        // Reached when the factory declares no parameterized interface at all, for example one
        // that implements a raw Provider.
        throw new IllegalArgumentException(factoryClass.getName() + " names no provided type");
    }

    /**
     * InvisibleLogoutActivityHelper has no pairing in registerInjectors, so graph.members is asked
     * for a class with no registered injector.
     */
    @Override public void injectInvisibleLogoutActivityHelper(uk.co.valroro.activity.InvisibleLogoutActivityHelper target) {
        graph.members(uk.co.valroro.activity.InvisibleLogoutActivityHelper.class).injectMembers(target);
    }

    /**
     * graph.members runs on every call here; only the three members screens keep their injectors
     * in fields.
     */
    @Override public void injectMagicLinkCodeActivity(uk.co.valroro.activity.MagicLinkCodeActivity target) {
        graph.members(uk.co.valroro.activity.MagicLinkCodeActivity.class).injectMembers(target);
    }

    @Override public void injectMagicLinkEmailActivity(uk.co.valroro.activity.MagicLinkEmailActivity target) {
        graph.members(uk.co.valroro.activity.MagicLinkEmailActivity.class).injectMembers(target);
    }

    /**
     * PasswordresetActivity is another target with no pairing.
     */
    @Override public void injectPasswordresetActivity(uk.co.valroro.activity.PasswordresetActivity target) {
        graph.members(uk.co.valroro.activity.PasswordresetActivity.class).injectMembers(target);
    }

    /**
     * PostOnWallActivity is paired with PostOnWallActivityInjector in registerInjectors.
     */
    @Override public void injectPostOnWallActivity(uk.co.valroro.activity.PostOnWallActivity target) {
        graph.members(uk.co.valroro.activity.PostOnWallActivity.class).injectMembers(target);
    }

    @Override public void injectOnboardingWebActivity(uk.co.valroro.activity.startup.OnboardingWebActvity target) {
        graph.members(uk.co.valroro.activity.startup.OnboardingWebActvity.class).injectMembers(target);
    }

    @Override public void injectPayWallActivity(uk.co.valroro.activity.startup.PayWallActivity target) {
        graph.members(uk.co.valroro.activity.startup.PayWallActivity.class).injectMembers(target);
    }

    /**
     * Unlike injectPayWallActivity below, this target has no pairing.
     */
    @Override public void injectPrePayWallActivity(uk.co.valroro.activity.startup.PrePayWallActivity target) {
        graph.members(uk.co.valroro.activity.startup.PrePayWallActivity.class).injectMembers(target);
    }

    @Override public void injectRegisterUserActivity(uk.co.valroro.activity.startup.RegisterUserActivity target) {
        graph.members(uk.co.valroro.activity.startup.RegisterUserActivity.class).injectMembers(target);
    }

    /**
     * StartupActivity and the other startup activities are paired, except PrePayWallActivity.
     */
    @Override public void injectStartupActivity(uk.co.valroro.activity.startup.StartupActivity target) {
        graph.members(uk.co.valroro.activity.startup.StartupActivity.class).injectMembers(target);
    }

    @Override public void injectTermsPolicyActivity(uk.co.valroro.activity.startup.TermsPolicyActivity target) {
        graph.members(uk.co.valroro.activity.startup.TermsPolicyActivity.class).injectMembers(target);
    }

    @Override public void injectWelcomeImageActivity(uk.co.valroro.activity.startup.WelcomeImageActivity target) {
        graph.members(uk.co.valroro.activity.startup.WelcomeImageActivity.class).injectMembers(target);
    }

    /**
     * MessageAdapter, MusicTrackAdapter and ParticipantAdapter are all paired, with injectors in
     * app.adapter.
     */
    @Override public void injectMessageAdapter(uk.co.valroro.adapter.MessageAdapter target) {
        graph.members(uk.co.valroro.adapter.MessageAdapter.class).injectMembers(target);
    }

    @Override public void injectMusicTrackAdapter(uk.co.valroro.adapter.MusicTrackAdapter target) {
        graph.members(uk.co.valroro.adapter.MusicTrackAdapter.class).injectMembers(target);
    }

    @Override public void injectParticipantAdapter(uk.co.valroro.adapter.ParticipantAdapter target) {
        graph.members(uk.co.valroro.adapter.ParticipantAdapter.class).injectMembers(target);
    }

    @Override public void injectAnalyticsEventsFacade(uk.co.valroro.analytics.AnalyticsEventsFacade target) {
        graph.members(uk.co.valroro.analytics.AnalyticsEventsFacade.class).injectMembers(target);
    }

    @Override public void injectAnalyticsService(uk.co.valroro.analytics.AnalyticsService target) {
        graph.members(uk.co.valroro.analytics.AnalyticsService.class).injectMembers(target);
    }

    /**
     * Works on the instance the caller passes; the shared *_Factory binding for the same class is
     * a separate route to it.
     */
    @Override public void injectApproveMembershipRequestService(uk.co.valroro.api.service.ApproveMembershipRequestService target) {
        graph.members(uk.co.valroro.api.service.ApproveMembershipRequestService.class).injectMembers(target);
    }

    /**
     * ArchiveSearchService has no factory binding, so this is the only method here that fills one.
     */
    @Override public void injectArchiveSearchService(uk.co.valroro.api.service.ArchiveSearchService target) {
        graph.members(uk.co.valroro.api.service.ArchiveSearchService.class).injectMembers(target);
    }

    @Override public void injectArticleAssetService(uk.co.valroro.api.service.ArticleAssetService target) {
        graph.members(uk.co.valroro.api.service.ArticleAssetService.class).injectMembers(target);
    }

    @Override public void injectDiscipleAnalyticsService(uk.co.valroro.api.service.DiscipleAnalyticsService target) {
        graph.members(uk.co.valroro.api.service.DiscipleAnalyticsService.class).injectMembers(target);
    }

    @Override public void injectGetGroupRequestsService(uk.co.valroro.api.service.GetGroupRequestsService target) {
        graph.members(uk.co.valroro.api.service.GetGroupRequestsService.class).injectMembers(target);
    }

    @Override public void injectGoogleRegisterService(uk.co.valroro.api.service.GoogleRegisterService target) {
        graph.members(uk.co.valroro.api.service.GoogleRegisterService.class).injectMembers(target);
    }

    @Override public void injectGoogleSignInService(uk.co.valroro.api.service.GoogleSignInService target) {
        graph.members(uk.co.valroro.api.service.GoogleSignInService.class).injectMembers(target);
    }

    @Override public void injectGroupCancelJoinRequestService(uk.co.valroro.api.service.GroupCancelJoinRequestService target) {
        graph.members(uk.co.valroro.api.service.GroupCancelJoinRequestService.class).injectMembers(target);
    }

    /**
     * GroupMembersLikedService is both bound shared through its *_Factory and paired; this method
     * injects only the object handed to it.
     */
    @Override public void injectGroupMembersLikedService(uk.co.valroro.api.service.GroupMembersLikedService target) {
        graph.members(uk.co.valroro.api.service.GroupMembersLikedService.class).injectMembers(target);
    }

    @Override public void injectGroupService(uk.co.valroro.api.service.GroupService target) {
        graph.members(uk.co.valroro.api.service.GroupService.class).injectMembers(target);
    }

    @Override public void injectImmersivePostsService(uk.co.valroro.api.service.ImmersivePostsService target) {
        graph.members(uk.co.valroro.api.service.ImmersivePostsService.class).injectMembers(target);
    }

    @Override public void injectLegalDocumentsService(uk.co.valroro.api.service.LegalDocumentsService target) {
        graph.members(uk.co.valroro.api.service.LegalDocumentsService.class).injectMembers(target);
    }

    @Override public void injectMessageServiceInstantiate(uk.co.valroro.api.service.MessageServiceInstantiate target) {
        graph.members(uk.co.valroro.api.service.MessageServiceInstantiate.class).injectMembers(target);
    }

    @Override public void injectNotificationActivitiesMarkSeenService(uk.co.valroro.api.service.NotificationActivitiesMarkSeenService target) {
        graph.members(uk.co.valroro.api.service.NotificationActivitiesMarkSeenService.class).injectMembers(target);
    }

    @Override public void injectNotificationActivitiesService(uk.co.valroro.api.service.NotificationActivitiesService target) {
        graph.members(uk.co.valroro.api.service.NotificationActivitiesService.class).injectMembers(target);
    }

    @Override public void injectNotificationActivitiesTotalCountService(uk.co.valroro.api.service.NotificationActivitiesTotalCountService target) {
        graph.members(uk.co.valroro.api.service.NotificationActivitiesTotalCountService.class).injectMembers(target);
    }

    @Override public void injectOwnedProductsService(uk.co.valroro.api.service.OwnedProductsService target) {
        graph.members(uk.co.valroro.api.service.OwnedProductsService.class).injectMembers(target);
    }

    @Override public void injectRegisterAnonymousUserService(uk.co.valroro.api.service.RegisterAnonymousUserService target) {
        graph.members(uk.co.valroro.api.service.RegisterAnonymousUserService.class).injectMembers(target);
    }

    @Override public void injectStickersService(uk.co.valroro.api.service.StickersService target) {
        graph.members(uk.co.valroro.api.service.StickersService.class).injectMembers(target);
    }

    /**
     * The object given may or may not be the instance bound from appModule.application; this
     * method fills whichever one is passed.
     */
    @Override public void injectDiscipleApplication(uk.co.valroro.application.DiscipleApplication target) {
        graph.members(uk.co.valroro.application.DiscipleApplication.class).injectMembers(target);
    }

    /**
     * GcmReceiverNew has no pairing in registerInjectors.
     */
    @Override public void injectGcmReceiverNew(uk.co.valroro.deeplink.pn.GcmReceiverNew target) {
        graph.members(uk.co.valroro.deeplink.pn.GcmReceiverNew.class).injectMembers(target);
    }

    /**
     * Neither dialog fragment here, BandwidthDialogFragment nor FMBlockUserDialogFragment, is
     * paired.
     */
    @Override public void injectBandwidthDialogFragment(uk.co.valroro.dialog.BandwidthDialogFragment target) {
        graph.members(uk.co.valroro.dialog.BandwidthDialogFragment.class).injectMembers(target);
    }

    @Override public void injectFMBlockUserDialogFragment(uk.co.valroro.dialog.FMBlockUserDialogFragment target) {
        graph.members(uk.co.valroro.dialog.FMBlockUserDialogFragment.class).injectMembers(target);
    }

    @Override public void injectAccountFragment(uk.co.valroro.domain.account.AccountFragment target) {
        graph.members(uk.co.valroro.domain.account.AccountFragment.class).injectMembers(target);
    }

    /**
     * EditAccountActivity and RegisterAccountActivity are unpaired, while AccountFragment above is
     * paired.
     */
    @Override public void injectEditAccountActivity(uk.co.valroro.domain.account.EditAccountActivity target) {
        graph.members(uk.co.valroro.domain.account.EditAccountActivity.class).injectMembers(target);
    }

    @Override public void injectRegisterAccountActivity(uk.co.valroro.domain.account.RegisterAccountActivity target) {
        graph.members(uk.co.valroro.domain.account.RegisterAccountActivity.class).injectMembers(target);
    }

    @Override public void injectArchiveFolderFragment(uk.co.valroro.domain.archive.ArchiveFolderFragment target) {
        graph.members(uk.co.valroro.domain.archive.ArchiveFolderFragment.class).injectMembers(target);
    }

    @Override public void injectArticleCommentsFragment(uk.co.valroro.domain.comments.ArticleCommentsFragment target) {
        graph.members(uk.co.valroro.domain.comments.ArticleCommentsFragment.class).injectMembers(target);
    }

    @Override public void injectCommentsFragment(uk.co.valroro.domain.comments.CommentsFragment target) {
        graph.members(uk.co.valroro.domain.comments.CommentsFragment.class).injectMembers(target);
    }

    @Override public void injectEventListFragment(uk.co.valroro.domain.events.EventListFragment target) {
        graph.members(uk.co.valroro.domain.events.EventListFragment.class).injectMembers(target);
    }

    /**
     * Uses the injector that graph.generated built with its own CacheServiceFactory value; no
     * graph lookup happens here.
     */
    @Override public void injectEventMembersFragment(uk.co.valroro.domain.events.EventMembersFragment target) {
        eventMembersFragmentInjector.injectMembers(target);
    }

    @Override public void injectEventViewFragment(uk.co.valroro.domain.events.EventViewFragment target) {
        graph.members(uk.co.valroro.domain.events.EventViewFragment.class).injectMembers(target);
    }

    @Override public void injectFriendAccountFragment(uk.co.valroro.domain.friend.FriendAccountFragment target) {
        graph.members(uk.co.valroro.domain.friend.FriendAccountFragment.class).injectMembers(target);
    }

    @Override public void injectFriendsPagerFragment(uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment target) {
        graph.members(uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment.class).injectMembers(target);
    }

    /**
     * The messaging screens from ChatFragment to RequestsFragment are each paired with an injector
     * in app.di.messaging.
     */
    @Override public void injectChatFragment(uk.co.valroro.domain.friendsandmessages.ChatFragment target) {
        graph.members(uk.co.valroro.domain.friendsandmessages.ChatFragment.class).injectMembers(target);
    }

    @Override public void injectFmAddFriendFragment(uk.co.valroro.domain.friendsandmessages.FmAddFriendFragment target) {
        graph.members(uk.co.valroro.domain.friendsandmessages.FmAddFriendFragment.class).injectMembers(target);
    }

    @Override public void injectFmPagerFragment(uk.co.valroro.domain.friendsandmessages.FmPagerFragment target) {
        graph.members(uk.co.valroro.domain.friendsandmessages.FmPagerFragment.class).injectMembers(target);
    }

    @Override public void injectFriendsFragment(uk.co.valroro.domain.friendsandmessages.FriendsFragment target) {
        graph.members(uk.co.valroro.domain.friendsandmessages.FriendsFragment.class).injectMembers(target);
    }

    @Override public void injectMessagesFragment(uk.co.valroro.domain.friendsandmessages.MessagesFragment target) {
        graph.members(uk.co.valroro.domain.friendsandmessages.MessagesFragment.class).injectMembers(target);
    }

    @Override public void injectNewMessageFragment(uk.co.valroro.domain.friendsandmessages.NewMessageFragment target) {
        graph.members(uk.co.valroro.domain.friendsandmessages.NewMessageFragment.class).injectMembers(target);
    }

    @Override public void injectRequestsFragment(uk.co.valroro.domain.friendsandmessages.RequestsFragment target) {
        graph.members(uk.co.valroro.domain.friendsandmessages.RequestsFragment.class).injectMembers(target);
    }

    @Override public void injectGroupInfoFragment(uk.co.valroro.domain.groupInfo.GroupInfoFragment target) {
        graph.members(uk.co.valroro.domain.groupInfo.GroupInfoFragment.class).injectMembers(target);
    }

    @Override public void injectGroupsFragment(uk.co.valroro.domain.groups.GroupsFragment target) {
        graph.members(uk.co.valroro.domain.groups.GroupsFragment.class).injectMembers(target);
    }

    /**
     * SelectGroupActivity has no pairing.
     */
    @Override public void injectSelectGroupActivity(uk.co.valroro.domain.groupselect.SelectGroupActivity target) {
        graph.members(uk.co.valroro.domain.groupselect.SelectGroupActivity.class).injectMembers(target);
    }

    /**
     * The method name drops the 2, but the class literal ExoPlayerVODFragment2 is what selects the
     * pairing.
     */
    @Override public void injectExoPlayerVODFragment(uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2 target) {
        graph.members(uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2.class).injectMembers(target);
    }

    /**
     * The four live-chat targets are paired with injectors in app.chat.ui.
     */
    @Override public void injectArtistBroadcastActivity(uk.co.valroro.domain.livechat.ArtistBroadcastActivity target) {
        graph.members(uk.co.valroro.domain.livechat.ArtistBroadcastActivity.class).injectMembers(target);
    }

    @Override public void injectExoPlayerFragment(uk.co.valroro.domain.livechat.ExoPlayerFragment2 target) {
        graph.members(uk.co.valroro.domain.livechat.ExoPlayerFragment2.class).injectMembers(target);
    }

    @Override public void injectLiveStreamChatFragment(uk.co.valroro.domain.livechat.LiveStreamChatFragment target) {
        graph.members(uk.co.valroro.domain.livechat.LiveStreamChatFragment.class).injectMembers(target);
    }

    @Override public void injectViewLiveStreamFragment(uk.co.valroro.domain.livechat.ViewLiveStreamFragment target) {
        graph.members(uk.co.valroro.domain.livechat.ViewLiveStreamFragment.class).injectMembers(target);
    }

    /**
     * Reuses the injector fetched once in bindModules; the pairing behind it is
     * MembersFragmentInjector.
     */
    @Override public void injectMembersFragment(uk.co.valroro.domain.members.MembersFragment target) {
        membersFragmentInjector.injectMembers(target);
    }

    /**
     * Uses the injector from graph.generated, with its own NotificationProvider value; this
     * fragment is not in registerInjectors.
     */
    @Override public void injectMembersLikedFragment(uk.co.valroro.domain.members.MembersLikedFragment target) {
        membersLikedFragmentInjector.injectMembers(target);
    }

    @Override public void injectMusicAlbumsFragment(uk.co.valroro.domain.music.albums.MusicAlbumsFragment target) {
        graph.members(uk.co.valroro.domain.music.albums.MusicAlbumsFragment.class).injectMembers(target);
    }

    @Override public void injectMediaPlayerService(uk.co.valroro.domain.music.player.service.MediaPlayerService3 target) {
        graph.members(uk.co.valroro.domain.music.player.service.MediaPlayerService3.class).injectMembers(target);
    }

    @Override public void injectMusicTrackFragment(uk.co.valroro.domain.music.trackview.MusicTrackFragment target) {
        graph.members(uk.co.valroro.domain.music.trackview.MusicTrackFragment.class).injectMembers(target);
    }

    @Override public void injectNotificationCentreFragment(uk.co.valroro.domain.notificationcentre.NotificationCentreFragment target) {
        graph.members(uk.co.valroro.domain.notificationcentre.NotificationCentreFragment.class).injectMembers(target);
    }

    @Override public void injectMediaViewActivity(uk.co.valroro.domain.video.MediaViewActivity2 target) {
        graph.members(uk.co.valroro.domain.video.MediaViewActivity2.class).injectMembers(target);
    }

    @Override public void injectVideoPlayerFragment(uk.co.valroro.domain.video.VideoPlayerFragment2 target) {
        graph.members(uk.co.valroro.domain.video.VideoPlayerFragment2.class).injectMembers(target);
    }

    @Override public void injectWallFragment(uk.co.valroro.domain.wall.WallFragment target) {
        graph.members(uk.co.valroro.domain.wall.WallFragment.class).injectMembers(target);
    }

    @Override public void injectWelcomeVideoActivity(uk.co.valroro.domain.welcome.WelcomeVideoActivity target) {
        graph.members(uk.co.valroro.domain.welcome.WelcomeVideoActivity.class).injectMembers(target);
    }

    @Override public void injectArticleFragment(uk.co.valroro.fragment.ArticleFragment target) {
        graph.members(uk.co.valroro.fragment.ArticleFragment.class).injectMembers(target);
    }

    @Override public void injectConversationDetailFragment(uk.co.valroro.fragment.ConversationDetailFragment target) {
        graph.members(uk.co.valroro.fragment.ConversationDetailFragment.class).injectMembers(target);
    }

    @Override public void injectMenuFragment(uk.co.valroro.fragment.MenuFragment target) {
        graph.members(uk.co.valroro.fragment.MenuFragment.class).injectMembers(target);
    }

    @Override public void injectSearchArchiveFragment(uk.co.valroro.fragment.SearchArchiveFragment target) {
        graph.members(uk.co.valroro.fragment.SearchArchiveFragment.class).injectMembers(target);
    }

    @Override public void injectSearchHashtagFragment(uk.co.valroro.fragment.SearchHashtagFragment target) {
        graph.members(uk.co.valroro.fragment.SearchHashtagFragment.class).injectMembers(target);
    }

    @Override public void injectWallPagerImmersiveFragment(uk.co.valroro.fragment.WallPagerImmersiveFragment target) {
        graph.members(uk.co.valroro.fragment.WallPagerImmersiveFragment.class).injectMembers(target);
    }

    @Override public void injectWebViewFragment(uk.co.valroro.fragment.WebViewFragment target) {
        graph.members(uk.co.valroro.fragment.WebViewFragment.class).injectMembers(target);
    }

    @Override public void injectEvent(uk.co.valroro.model.Event target) {
        graph.members(uk.co.valroro.model.Event.class).injectMembers(target);
    }

    @Override public void injectTrackPlayAccountingTaskService(uk.co.valroro.queue.TrackPlayAccountingTaskService target) {
        graph.members(uk.co.valroro.queue.TrackPlayAccountingTaskService.class).injectMembers(target);
    }

    /**
     * AddCommentPresenter and AttachMediaPresenter, in the next method, are unpaired.
     */
    @Override public void injectAddCommentPresenter(app.attachment.AddCommentPresenter target) {
        graph.members(app.attachment.AddCommentPresenter.class).injectMembers(target);
    }

    @Override public void injectAttachMediaPresenter(app.attachment.AttachMediaPresenter target) {
        graph.members(app.attachment.AttachMediaPresenter.class).injectMembers(target);
    }

    /**
     * The literal is BaseActionBarActivity.class even when the target is a subclass, so the base
     * class's pairing is used. The InjectTarget methods differ: they pass the object itself.
     */
    @Override public void injectBaseActionBarActivity(app.activity.base.BaseActionBarActivity target) {
        graph.members(app.activity.base.BaseActionBarActivity.class).injectMembers(target);
    }

    /**
     * The same static choice, and BaseActivity has no pairing of its own.
     */
    @Override public void injectBaseActivity(app.activity.base.BaseActivity target) {
        graph.members(app.activity.base.BaseActivity.class).injectMembers(target);
    }

    /**
     * TrackPlayRecord is paired with TrackPlayRecordInjector; TrackPlayAccountingTaskService,
     * injected above, has a separate injector in the same package.
     */
    @Override public void injectTrackPlayRecord(app.trackplay.queue.TrackPlayRecord target) {
        graph.members(app.trackplay.queue.TrackPlayRecord.class).injectMembers(target);
    }

    @Override public void injectNavDrawerAdapter(app.adapter.NavDrawerAdapter target) {
        graph.members(app.adapter.NavDrawerAdapter.class).injectMembers(target);
    }

    @Override public void injectImmersiveWallPagerAdapter(app.feed.immersive.ImmersiveWallPagerAdapter target) {
        graph.members(app.feed.immersive.ImmersiveWallPagerAdapter.class).injectMembers(target);
    }

    /**
     * PostContentAdapter's nested holders are paired separately, each with its own injector class.
     */
    @Override public void injectNoSubscriptionHolder(app.feed.immersive.PostContentAdapter.NoSubscriptionHolder target) {
        graph.members(app.feed.immersive.PostContentAdapter.NoSubscriptionHolder.class).injectMembers(target);
    }

    @Override public void injectWebHolder(app.feed.immersive.PostContentAdapter.WebHolder target) {
        graph.members(app.feed.immersive.PostContentAdapter.WebHolder.class).injectMembers(target);
    }

    /**
     * LocationTracker's injector is AppDataInjector, a name unlike the target's; only the pairing
     * makes the link.
     */
    @Override public void injectLocationTracker(app.upload.LocationTracker target) {
        graph.members(app.upload.LocationTracker.class).injectMembers(target);
    }

    @Override public void injectPurchaseEventTracker(app.data.PurchaseEventTracker target) {
        graph.members(app.data.PurchaseEventTracker.class).injectMembers(target);
    }

    /**
     * BillingServiceManager and SubscriptionStatusManager, in the next method, are unpaired.
     */
    @Override public void injectBillingServiceManager(app.billing.BillingServiceManager target) {
        graph.members(app.billing.BillingServiceManager.class).injectMembers(target);
    }

    @Override public void injectSubscriptionStatusManager(app.billing.SubscriptionStatusManager target) {
        graph.members(app.billing.SubscriptionStatusManager.class).injectMembers(target);
    }

    @Override public void injectViewInjectTarget(app.client.core.inject.ViewInjectTarget target) {
        // Any class can be such a target, so its own class says which fields to fill.
        graph.injectMembers(target);
    }

    @Override public void injectServiceInjectTarget(app.client.core.inject.ServiceInjectTarget target) {
        // Any class can be such a target, so its own class says which fields to fill.
        graph.injectMembers(target);
    }

    /**
     * MenuPresenter is unpaired, although MenuFragment is paired.
     */
    @Override public void injectMenuPresenter(app.client.core.menu.MenuPresenter target) {
        graph.members(app.client.core.menu.MenuPresenter.class).injectMembers(target);
    }

    /**
     * Neither sticker pager class is paired; StickerPackDetailsDialog is.
     */
    @Override public void injectStickerPackPagerAdapter(app.dialogs.StickerPackPagerAdapter target) {
        graph.members(app.dialogs.StickerPackPagerAdapter.class).injectMembers(target);
    }

    @Override public void injectStickerPagerView(app.dialogs.StickerPagerView target) {
        graph.members(app.dialogs.StickerPagerView.class).injectMembers(target);
    }

    @Override public void injectBuyArchiveDialog(app.dialogs.BuyArchiveDialog target) {
        graph.members(app.dialogs.BuyArchiveDialog.class).injectMembers(target);
    }

    /**
     * ChangeEmailDialog and ChangeNameDialog are unpaired. The paired name dialog is
     * ChangeNameDialogFragment2, a different class with its own method.
     */
    @Override public void injectChangeEmailDialog(app.dialogs.ChangeEmailDialog target) {
        graph.members(app.dialogs.ChangeEmailDialog.class).injectMembers(target);
    }

    @Override public void injectChangeNameDialog(app.dialogs.ChangeNameDialog target) {
        graph.members(app.dialogs.ChangeNameDialog.class).injectMembers(target);
    }

    /**
     * EmailConfirmationFragment and ForceUpgradeDialogFragment, in the next method, are unpaired
     * too.
     */
    @Override public void injectEmailConfirmationFragment(app.dialogs.EmailConfirmationFragment target) {
        graph.members(app.dialogs.EmailConfirmationFragment.class).injectMembers(target);
    }

    @Override public void injectForceUpgradeDialogFragment(app.dialogs.ForceUpgradeDialogFragment target) {
        graph.members(app.dialogs.ForceUpgradeDialogFragment.class).injectMembers(target);
    }

    /**
     * SubscribeDialog and PostSettingsDialog are paired, unlike the dialogs just above.
     */
    @Override public void injectSubscribeDialog(app.dialogs.SubscribeDialog target) {
        graph.members(app.dialogs.SubscribeDialog.class).injectMembers(target);
    }

    @Override public void injectPostSettingsDialog(app.dialogs.PostSettingsDialog target) {
        graph.members(app.dialogs.PostSettingsDialog.class).injectMembers(target);
    }

    @Override public void injectStickerPackDetailsDialog(app.dialogs.StickerPackDetailsDialog target) {
        graph.members(app.dialogs.StickerPackDetailsDialog.class).injectMembers(target);
    }

    /**
     * The method name follows the injector, ServicesMembersInjector, but the literal
     * SettingsFragment.class selects the pairing.
     */
    @Override public void injectServicesTarget(uk.co.valroro.domain.settings.SettingsFragment target) {
        graph.members(uk.co.valroro.domain.settings.SettingsFragment.class).injectMembers(target);
    }

    @Override public void injectSessionsTarget(app.di.services.sessions.Session target) {
        graph.members(app.di.services.sessions.Session.class).injectMembers(target);
    }

    @Override public void injectChangeNameDialogFragment(uk.co.talrolor.domain.settings.name.ChangeNameDialogFragment2 target) {
        graph.members(uk.co.talrolor.domain.settings.name.ChangeNameDialogFragment2.class).injectMembers(target);
    }

    /**
     * A base class with no pairing, chosen by its literal like the other base classes.
     */
    @Override public void injectBasePostWallFragment(app.di.wall.BasePostWallFragment target) {
        graph.members(app.di.wall.BasePostWallFragment.class).injectMembers(target);
    }

    @Override public void injectAvatarImagePicker(app.account.register.AvatarImagePicker target) {
        graph.members(app.account.register.AvatarImagePicker.class).injectMembers(target);
    }

    /**
     * FriendsListFragment is unpaired, whereas FriendsPagerFragment is paired.
     */
    @Override public void injectFriendsListFragment(app.di.friendslist.FriendsListFragment target) {
        graph.members(app.di.friendslist.FriendsListFragment.class).injectMembers(target);
    }

    @Override public void injectNotificationTarget(app.client.core.feature.notification.NotificationTarget target) {
        // Any class can be such a target, so its own class says which fields to fill.
        graph.injectMembers(target);
    }

    /**
     * PollBinder has no pairing.
     */
    @Override public void injectPollBinder(app.di.posts.PollBinder target) {
        graph.members(app.di.posts.PollBinder.class).injectMembers(target);
    }

    /**
     * The parameter type is PostClickListener, paired with DeepLinkFragmentInjector; only the
     * method name says handler.
     */
    @Override public void injectPostClickHandler(app.posts.feed.PostClickListener target) {
        graph.members(app.posts.feed.PostClickListener.class).injectMembers(target);
    }

    @Override public void injectPostPopupMenu(app.posts.feed.PostPopupMenu target) {
        graph.members(app.posts.feed.PostPopupMenu.class).injectMembers(target);
    }

    /**
     * AddCommentFragment is paired with PurserFragmentInjector; the names do not show the link.
     */
    @Override public void injectAddCommentFragment(app.comment.ui.AddCommentFragment target) {
        graph.members(app.comment.ui.AddCommentFragment.class).injectMembers(target);
    }

    /**
     * BaseFragment and BaseFragment2 are each paired, and each literal picks its own pairing, even
     * for subclasses.
     */
    @Override public void injectBaseFragment(app.comment.ui.BaseFragment target) {
        graph.members(app.comment.ui.BaseFragment.class).injectMembers(target);
    }

    @Override public void injectBaseFragment2(app.comment.ui.BaseFragment2 target) {
        graph.members(app.comment.ui.BaseFragment2.class).injectMembers(target);
    }

    /**
     * BaseSearchFragment, unlike the two base fragments above, has no pairing.
     */
    @Override public void injectBaseSearchFragment(app.comment.ui.BaseSearchFragment target) {
        graph.members(app.comment.ui.BaseSearchFragment.class).injectMembers(target);
    }

    /**
     * Both this fragment and LiveStreamPostDialog use *_MembersInjector names in app.comment.ui.
     */
    @Override public void injectNotificationSettingsFragment(app.comment.ui.NotificationSettingsFragment target) {
        graph.members(app.comment.ui.NotificationSettingsFragment.class).injectMembers(target);
    }

    @Override public void injectLiveStreamPostDialog(app.comment.ui.LiveStreamPostDialog target) {
        graph.members(app.comment.ui.LiveStreamPostDialog.class).injectMembers(target);
    }

    /**
     * DeepLinkHandler's injector is PreferenceStoreMembersInjector; the names do not match, so the
     * pairing is the only link.
     */
    @Override public void injectDeepLinkHandler(app.helpers.DeepLinkHandler target) {
        graph.members(app.helpers.DeepLinkHandler.class).injectMembers(target);
    }

    /**
     * ShareHelper and GoogleSignInHelper, in the next method, are paired with ApiMembersInjector
     * and GoogleLoginMembersInjector.
     */
    @Override public void injectShareHelper(app.helpers.ShareHelper target) {
        graph.members(app.helpers.ShareHelper.class).injectMembers(target);
    }

    @Override public void injectGoogleSignInHelper(app.helpers.GoogleSignInHelper target) {
        graph.members(app.helpers.GoogleSignInHelper.class).injectMembers(target);
    }

    /**
     * AppNavigator is paired with ServiceMembersInjector.
     */
    @Override public void injectAppNavigator(app.helpers.AppNavigator target) {
        graph.members(app.helpers.AppNavigator.class).injectMembers(target);
    }

    /**
     * StreamController and StreamPublisher are each paired with their own injector, but only the
     * controller has an inject method here.
     */
    @Override public void injectStreamController(app.stream.control.StreamController target) {
        graph.members(app.stream.control.StreamController.class).injectMembers(target);
    }

    /**
     * NetworkChecker also comes from a per-request factory; this method fills an instance the
     * caller already holds.
     */
    @Override public void injectNetworkChecker(app.net.NetworkChecker target) {
        graph.members(app.net.NetworkChecker.class).injectMembers(target);
    }

    /**
     * This last target has no pairing in registerInjectors.
     */
    @Override public void injectPapertrailLogger(app.logging.PapertrailLogger target) {
        graph.members(app.logging.PapertrailLogger.class).injectMembers(target);
    }
}
