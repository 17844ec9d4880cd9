/*
 * Android Application subclass that builds the dependency-injection component at startup and keeps
 * static references to itself and to that component. It also tracks whether the app has gone to
 * the background. Activities call onCreateActivity, onResumeActivity and onPauseActivity. A pause
 * schedules a two-second task that marks the app as backgrounded. A resume cancels that task,
 * subscribes to configuration results, applies any soft or hard update mode to a ModeListener and
 * requests fresh configuration when needed. Fields such as jsonConfiguration, configurationService
 * and menuPresenter are never assigned in this class's own code, so they come from initComponent's
 * inject(this).
 */
package uk.co.valroro.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;

import rx.Subscription;
import rx.functions.Action1;

import uk.co.valroro.analytics.AnalyticsEventsFacade;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.omd.R;

import app.billing.SubscriptionStatusManager;
import app.callback.ModeListener;
import app.data.AppComponent;
import app.data.ContextHolder;
import app.di.Injector;
import app.shared.core.data.di.InjectorFactory;
import app.trackers.TaplyticsTracker;
import app.trackers.UserSessionTracker;
import app.helpers.FacebookHelper;
import app.helpers.ToastMaker;
import app.log2.DebugLog;
import app.mediaplayer.tabs.ToggleListener;
import app.client.core.menu.MenuPresenter;
import app.ui.tint.CustomTheme;
import app.upload.LocationTracker;

public class DiscipleApplication extends Application {

    /**
     * Assigned partway through onCreate; getInstance and instance() return null before that point.
     */
    public static DiscipleApplication instance;

    /**
     * Null until initComponent runs, so onCreateActivity and the static inject methods fail if
     * they are called before onCreate.
     */
    public static Injector appComponent;

    // The same component under the other names that the screens read it by.
    public static Injector component;
    public static Injector applicationComponent;

    public static boolean loggedOut = false;
    public static boolean initialized = false;

    public MenuPresenter menuPresenter;

    public TaplyticsTracker taplyticsHelper;

    public SubscriptionStatusManager mainNavigator;

    public ConfigurationServiceUncached configurationService;

    /**
     * Starts true, so the first onResumeActivity after launch counts as a return from the
     * background: it forces a configuration update, sends the cleanup message and calls
     * onAppForegrounded. The timer task sets it back to true, and onResumeActivity clears it at
     * the end.
     */
    public boolean fromBackground = true;

    public h.h.a.e.c.e_2 pushManager;

    public Subscription configurationSubscription;
    public Subscription errorSubscription;

    public JsonConfiguration jsonConfiguration;

    public LocationTracker locationTracker;

    public DiscipleApi discipleApi;

    public AnalyticsEventsFacade analyticsFacade;

    public UserSessionTracker lifecycleCallbacks;

    public CustomTheme customTheme;

    public Timer timer;
    public TimerTask timerTask;


    /**
     * Held weakly so the application does not keep a screen's listener alive. It is replaced on
     * every resume and also read by the configuration subscriber when later results arrive.
     */
    public WeakReference<ModeListener> activityRef = null;

    public static DiscipleApplication getInstance() {
        return instance;
    }

    public static DiscipleApplication instance() {
        return instance;
    }

    /**
     * Called by each activity as it is created, so its injected fields are set before use.
     */
    public void onCreateActivity(app.activity.base.BaseActionBarActivity activity) {
        appComponent.injectBaseActionBarActivity(activity);
    }

    /**
     * Called by each activity as it pauses: starts the timer that counts the app as backgrounded
     * unless another of its activities resumes first.
     */
    public void onPauseActivity() {
        resetTimers();
    }

    public static Injector getComponent() {
        return appComponent;
    }


    // These screens call DiscipleApplication.inject(this); each hands on to the component.
    public static void inject(app.attachment.AttachMediaPresenter target) { appComponent.inject(target); }
    public static void inject(app.comment.ui.AddCommentFragment target) { appComponent.inject(target); }
    public static void inject(app.dialogs.ChangeNameDialog target) { appComponent.inject(target); }
    public static void inject(app.dialogs.StickerPackDetailsDialog target) { appComponent.inject(target); }
    public static void inject(app.dialogs.StickerPackPagerAdapter target) { appComponent.inject(target); }
    public static void inject(app.dialogs.StickerPagerView target) { appComponent.inject(target); }
    public static void inject(uk.co.valroro.activity.startup.TermsPolicyActivity target) { appComponent.inject(target); }
    public static void inject(uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment target) { appComponent.inject(target); }
    public static void inject(uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2 target) { appComponent.inject(target); }
    public static void inject(uk.co.valroro.domain.video.VideoPlayerFragment2 target) { appComponent.inject(target); }
    @Override
    public void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed from attachBaseContext, before classes outside the primary
        // dex are loaded, so this comes straight after the superclass call.
        androidx.multidex.MultiDex.install(this);
    }

    public static Injector getAppComponent() {
        return appComponent;
    }

    /**
     * Returns the CustomTheme created at the start of onCreate.
     */
    public CustomTheme getAppTracker() {
        return customTheme;
    }

    /**
     * All four callbacks are empty, so conversion and attribution results are received and
     * ignored.
     */
    public AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> map) {

        }

        @Override
        public void onConversionDataFail(String s) {

        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {

        }

        @Override
        public void onAttributionFailure(String s) {

        }
    };

    public final void initAppsFlyer() {
        // AppsFlyer starts only when the JSON configuration enables its events; the key comes from
        // a string resource.
        if (jsonConfiguration.getAppsflyerEventsEnabled()) {
            String appsFlyerKey = getResources().getString(R.string.appsflyer_key);
            AppsFlyerLib.getInstance().init(appsFlyerKey, conversionListener, this);
            AppsFlyerLib.getInstance().startTracking(this);
        }
    }

    /**
     * Schedules, on a new Timer, a task that runs on that Timer's own background thread after 2000
     * ms, marks the app as backgrounded and notifies menuPresenter. onResumeActivity cancels both
     * the task and the timer, so the task fires only after a pause with no resume within two
     * seconds. The method then ends the subscriptions made in onResumeActivity.
     */
    public void resetTimers() {

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                fromBackground = true;
                menuPresenter.onAppBackgrounded();
            }

        };
        timer.schedule(timerTask, 2000);


        // Cancel any active configuration subscriptions
        if (configurationSubscription != null && !configurationSubscription.isUnsubscribed()) {
            configurationSubscription.unsubscribe();

        }


        // Ending the error subscription as well means a configuration failure that arrives after
        // the pause shows no toast.
        if (errorSubscription != null && !errorSubscription.isUnsubscribed()) {
            errorSubscription.unsubscribe();
        }

    }
    public void goToHome() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the application,
        // not on an activity.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);

    }




    public final void initThirdParty() {
        com.bugsnag.android.Bugsnag.init(this);
    }



    @Override
    public void onCreate() {

        this.customTheme = new CustomTheme(this);
        FacebookHelper.logOut(this);
        FacebookHelper.initialize(this);
        initThirdParty();

        DiscipleApplication.loggedOut = true;
        DebugLog.logEvent("Logging out onCreate DA: El valor del flag es: " + loggedOut);

        // Set only here, after the theme, Facebook and error-reporting steps above, so those steps
        // cannot reach the application through the static accessors.
        instance = this;
        k.a.a.a.a.a(3);
        DebugLog.flush();
        DebugLog.logEvent("-------------------------- START --------------------");
        DebugLog.logEvent("---");
        DebugLog.flush();

        super.onCreate();

        // Builds the component and injects this application. The fields used by the activity
        // callbacks and by initAppsFlyer are filled by this call.
        initComponent();

        pushManager = h.h.a.e.c.e_2.a((Context) this);
        pushManager.b(false);

        analyticsFacade = new AnalyticsEventsFacade(this);

        FacebookHelper.registerDeepLinkHandler(this);

        // Kept until after initComponent, because it reads jsonConfiguration, a field this class
        // never assigns itself.
        initAppsFlyer();
    }




    public static DiscipleApplication getApplication(Context context) {

        // Works with any Context of this app, because it always casts the application context.
        return (DiscipleApplication) context.getApplicationContext();
    }

    public static int getVersionCode(Context context) {
        try {
            // The checked NameNotFoundException is rethrown as an unchecked RuntimeException, so
            // callers need no try block for the app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Runs in this order: it subscribes to configuration results and errors (ended again in
     * resetTimers), stores modeListener weakly and applies the update mode of the latest cached
     * configuration at once. It then requests fresh configuration if needed, cancels the pending
     * background timer and reports the return to the foreground.
     */
    public void onResumeActivity(final Activity activity, ModeListener modeListener) {

        configurationSubscription = configurationService.asObservable().subscribe(new Action1<Configuration>() {

                @Override
                public void call(Configuration configuration) {

                    // Clearing configFetched on each result makes the next resume request
                    // configuration again, even one that is not from the background.
                    configFetched = false;

                    if(null != configuration) {
                        ModeListener.Mode mode = configuration.getForceUpdateType(jsonConfiguration.getEnterpriseDistribution());

                        if (activityRef.get() != null) {
                            // A soft update is passed on at most once per process, guarded by
                            // softUpdateShown. A hard update is passed on every time a
                            // configuration arrives.
                            if (mode == ModeListener.Mode.SOFT && !softUpdateShown) {
                                activityRef.get().onModeChanged(mode);
                                softUpdateShown = true;
                            } else if(mode == ModeListener.Mode.HARD) {
                                activityRef.get().onModeChanged(mode);
                            }
                        }
                        if(configuration.isTaplyticsEnabled()){
                            taplyticsHelper.init(DiscipleApplication.this);
                        }

                    }
                    // Called for every delivered value, including null.
                    mainNavigator.onConfigurationLoaded();

                }
            }
        );



        errorSubscription = configurationService.errorObservable().subscribe(new Action1<RetrofitError>() {
                                                                @Override
                                                                public void call(RetrofitError retrofitError) {
                                                                    ToastMaker tm = new ToastMaker();
                                                                    // Each failed fetch shows a toast and logs the
                                                                    // event.
                                                                    tm.makeToast(DiscipleApplication.this, "Error trying to fetch Configuration", false, false).show();
                                                                    DebugLog.logEvent("Error fetching configuration!");
                                                                }
                                                            }
        );

        activityRef = new WeakReference<>(modeListener);

        // The cached configuration is applied right away, so the resumed screen gets any update
        // prompt without waiting for the network. getLatestConfiguration must therefore return a
        // non-null value here.
        ModeListener.Mode mode = configurationService.getLatestConfiguration().getForceUpdateType(jsonConfiguration.getEnterpriseDistribution());

        if (activityRef.get() != null) {
            if (mode == ModeListener.Mode.SOFT && !softUpdateShown) {
                activityRef.get().onModeChanged(mode);
                softUpdateShown = true;
            } else if(mode == ModeListener.Mode.HARD) {
                activityRef.get().onModeChanged(mode);
            }
        }


        // For example, after launch fromBackground is true, so update runs and configFetched
        // becomes true. A resume within two seconds of a pause, before any result has arrived,
        // finds both flags false and skips the request.
        if (fromBackground || !configFetched) {
            DebugLog.logEvent("SUBSCRIPTION STATE <<RELOAD>>"+fromBackground +" "+configFetched);
            configurationService.update();
            configFetched = true;
        }


        if (fromBackground) {
            DebugLog.logEvent("The Application is coming from the background enabling location service....");
            analyticsFacade.sendCleanupMessage(this);
        }

        // Cancelling both the task and its Timer stops a pause that has not yet fired, so
        // switching between the app's screens within two seconds never counts as going to the
        // background.
        if (timerTask != null) {
            timerTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
        }

        if (fromBackground) {
            menuPresenter.onAppForegrounded();
        }

        if (activity instanceof ToggleListener) {
            ToggleListener toggleListener = (ToggleListener) activity;
            toggleListener.onToggled(fromBackground);
        }

        // Cleared last, after every check above has read the value for this resume.
        fromBackground = false;

    }


    /**
     * True from an update request until the next delivered result clears it.
     */
    public boolean configFetched = false;
    /**
     * Never reset in this class, so the soft update prompt appears at most once per process.
     */
    public boolean softUpdateShown = false;

    public void initComponent() {

        InjectorFactory.ComponentBuilder componentBuilder = InjectorFactory.createBuilder();
        componentBuilder.setAppModule(new AppComponent(this));
        componentBuilder.setApiModule(new ApiModule());
        componentBuilder.setPubnubModule(new ContextHolder(this));

        // The same built object is stored under all three static names, so they always refer to
        // one component.
        appComponent = componentBuilder.build();
        component = appComponent;
        applicationComponent = appComponent;

        // Injection comes last, after the statics are set.
        appComponent.inject(this);

    }
}
