/*
 * Holds the DiscipleApplication and builds the objects that factories such as
 * ConfigurationRepositoryFactory, DeepLinkExecutorFactory and TaskRunnerFactory request. Creating
 * an AppComponent has a side effect: the constructor starts AppsFlyer attribution. Most methods
 * construct a new object per call, and methods taking arguments only wire in dependencies that the
 * calling factory has already resolved. Context, resources and stored data all come from the one
 * application instance passed to the constructor.
 */
package app.data;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.disciple.core.deeplink.stats.FmConversationSubject;
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationCountSubject;
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationMsgSubject;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.helpers.navmenu.JsonConfigurationParser;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.omd.R;

import app.log2.DebugLog;
import app.log.AndroidLogger;
import app.upload.LocationTracker;
import app.helpers.GoogleSignInHelper;
import app.helpers.ImageViewBlur;
import app.helpers.PermissionHelper;
import app.helpers.ShareHelper;
import app.helpers.ResourceStrings;
import app.helpers.ToastMaker;
import app.trackers.TaplyticsTracker;
import app.trackers.AppComponentSettings;
import app.trackplay.queue.TrackPlayAccountingQueue;
import app.stream2.StreamCallbacks;
import app.stream.control.StreamController;
import app.livestream.events.LiveStreamEventReceiver;
import app.livestream.listener.BroadcastReceiverConfig;
import app.livestream.listener.Converter2;
import app.livestream.listener.LiveStreamCapacitor;
import app.livestream.listener.LiveStreamRepositoryImpl;
import app.livestream.listener.Marker;
import app.scheduler.MainThreadDelayedRunner;
import app.logging.PapertrailLogger;
import app.chat2.LiveChannelService;
import app.members.PostService;
import app.members.api.GroupMembersService;
import uk.co.valroro.disciple.core.repository.account.AccountRepository;
import app.cache.AppCache;
import w.a.b.l.d.b.logging.Logger2;
import w.a.b.l.d.b.logging.PaperTrailLogger;
import text.repository.music.MusicAlbumRepository;
import uk.co.valroro.disciple.core.repository.player.MediaPlayerServicePresenter;
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;

public class AppComponent  {
  public final DiscipleApplication application;

  /**
   * initAppsFlyer receives the application as a parameter, so it does not rely on the field set
   * just before it; provideEventTracker later reads the field through applicationOf.
   */
  public AppComponent(DiscipleApplication application) {
    DebugLog.flush();
    this.application = application;
    initAppsFlyer(application);
    DebugLog.flush();
  }

  public ShareHelper provideClock() {
    return new ShareHelper();
  }

  public HttpProxyCacheServer provideDeepLinkHelper() {
    return new HttpProxyCacheServer(application);
  }

  /**
   * provideContext and provideApplication return the same object, so consumers asking for either
   * type share the application instance.
   */
  public Context provideContext() {
    return application;
  }

  public Application provideApplication() {
    return application;
  }

  public ToastMaker provideLocaleHelper() {
    return new ToastMaker();
  }

  public Resources provideResources() {
    return application.getResources();
  }

  public FmNotificationCountSubject provideNotificationCountSubject() {
    return new FmNotificationCountSubject();
  }

  public FmNotificationMsgSubject provideNotificationMsgSubject() {
    return new FmNotificationMsgSubject();
  }

  public PermissionHelper provideEventBus() {
    return new PermissionHelper();
  }

  public ErrorSubject provideTaskRunner() {
    return new ErrorSubject();
  }


  /**
   * Static accessor used by the anonymous tracker in provideEventTracker to reach the application
   * through AppComponent.this.
   */
  public static DiscipleApplication applicationOf(AppComponent component) {
    return component.application;
  }

  /**
   * Returns a new tracker per call. The map-based logEvent reports to both DebugLog and AppsFlyer,
   * with the application as AppsFlyer's context; the int-based overload only reaches DebugLog, so
   * those events are not sent to AppsFlyer.
   */
  public AppComponentSettings provideEventTracker() {
    return new AppComponentSettings() {
      @Override public void logEvent(String event, Map<String, Object> eventValue) {
        DebugLog.logEvent(event, eventValue);
        AppsFlyerLib.getInstance().trackEvent(applicationOf(AppComponent.this), event, eventValue);

      }

      @Override public void logEvent(String taplytics, int i) {
        DebugLog.logEvent(taplytics, i);
      }
    };
  }

  public FmConversationSubject provideConversationSubject() {
    return new FmConversationSubject();
  }

  /**
   * Declared final so a subclass cannot override a method the constructor calls before the
   * subclass is initialised. The listener ignores every callback, so attribution results are
   * discarded here. The developer key comes from a string resource, and init runs before
   * startTracking so the key and listener are registered first.
   */
  public final void initAppsFlyer(DiscipleApplication application) {
    AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
      @Override
      public void onAppOpenAttribution(Map<String, String> map) {
        // ignore
      }

      @Override
      public void onAttributionFailure(String s) {
        // ignore
      }

      @Override
      public void onConversionDataFail(String s) {
        // ignore
      }

      @Override
      public void onConversionDataSuccess(Map<String, Object> map) {
        // ignore
      }
    };
    String devKey = application.getResources().getString(R.string.appsflyer_key);
    AppsFlyerLib.getInstance().init(devKey, conversionDataListener, application);
    AppsFlyerLib.getInstance().startTracking(application);
  }

  /**
   * Each conversion wraps a BroadcastReceiverConfig in a new LiveStreamEventReceiver, returned as
   * a Marker.
   */
  public Converter2<Marker> provideConversationFactory() {
    return new Converter2<Marker>() {
      @Override public Marker convert(BroadcastReceiverConfig args) {
        return new LiveStreamEventReceiver(args);
      }
    };
  }

  /**
   * Builds a new LiveStreamRepositoryImpl, with a fresh MainThreadDelayedRunner, on every call.
   * configurationService is final so the anonymous Function1 can capture it.
   */
  public LiveStreamCapacitor provideLiveStreamCapacitor(
      Logger2 analyticsTracker, LocalDataStorage store, LiveChannelService cache,
      final ConfigurationServiceUncached configurationService, Converter2<Marker> conversationFactory, PaperTrailLogger cacheEngine) {

    return new LiveStreamRepositoryImpl<>(analyticsTracker, store, cache, conversationFactory, new Function1<String, String>() {
      // getLatestConfiguration is queried on every invocation rather than once at construction, so
      // a configuration obtained later is still used for later ids.
      @Override public String invoke(String i) {
        return configurationService.getLatestConfiguration().getHdForId(i);
      }
    }, new MainThreadDelayedRunner(), cacheEngine);
  }

  public MediaPlayerServicePresenter provideMediaPlayerServicePresenter(MusicAlbumRepository parser) {
    return new MediaPlayerServicePresenter(parser);
  }

  /**
   * Uses the stored application, not a passed-in Context.
   */
  public TrackPlayAccountingQueue provideTrackPlayAccountingQueue(Gson serializer) {
    return TrackPlayAccountingQueue.create(application, serializer);
  }

  public AppCache provideAppCache(TrackPlayAccountingQueue queue, Application application) {

    return new AppCache(queue);
  }

  public JsonConfiguration parseConfiguration(JsonConfigurationParser parser) {
    return parser.getData(application);
  }

  /**
   * Loads the token from the application on each call; nothing is cached in this class.
   */
  public AuthenticationToken provideAuthenticationToken() {
    return AuthenticationToken.load(application);
  }


  public TaplyticsTracker provideAppsFlyerTracker() {
    return new TaplyticsTracker();
  }

  public PaperTrailLogger provideLogger(AccountRepository accountRepository) {
    return new PapertrailLogger(accountRepository);
  }

  public GoogleSignInHelper provideSessionStore() {
    return new GoogleSignInHelper();
  }

  public ImageViewBlur provideConfigStore() {
    return new ImageViewBlur();
  }

  public LocationTracker provideDeviceInfo() {
    return new LocationTracker();
  }

  public Logger2 provideAnalyticsTracker() {
    return new AndroidLogger();
  }

  /**
   * Wraps the given LiveStreamCapacitor in a new StreamController tied to the application.
   */
  public StreamCallbacks provideStreamCallbacks(
      LiveStreamCapacitor liveStreamCapacitor) {
    return new StreamController(application, liveStreamCapacitor);
  }

  public DeepLinkExecutor provideDeepLinkExecutor(PostService postService,
      GroupMembersService groupMembersService, FmConversationSubject fmConversationSubject,
      FmNotificationCountSubject fmNotificationCountSubject,
      FmNotificationMsgSubject fmNotificationMsgSubject) {
    return new DeepLinkExecutor(postService, groupMembersService, fmConversationSubject,
        fmNotificationCountSubject, fmNotificationMsgSubject);
  }



  public ResourceStrings provideStringProvider() {
    return new ResourceStrings(application.getResources());
  }
}
