/*
 * Runs the splash screen and picks the first screen of the app. Each resume subscribes to the
 * configuration and startup services and asks for a fresh configuration. On success, a user
 * without an auth token is routed at once; otherwise a startup update is requested, and either its
 * response or its error routes on. A configuration error shows a snackbar. navigateNext chooses
 * registration, the paywall or the main screen for a cached account, or else an onboarding video,
 * the bundled welcome video or the welcome image, and then finishes. Deep links from push extras,
 * link URLs or new intents are resolved for the main screen.
 */
package uk.co.valroro.activity.startup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taplytics.sdk.Taplytics;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import javax.inject.Provider;

import rx.Subscription;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.deeplink.pn.GcmReceiverNew;
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.disciple.core.deeplink.JsonExtensionsKt;
import uk.co.valroro.disciple.core.repository.account.model.entity.Account;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.omd.R;

import app.activity.base.BaseActivity;
import app.billing.SubscriptionStatusManager;
import app.helpers.PubnubSettings;
import app.injection.video.PlayerMode;
import app.log2.DebugLog;
import app.mediaplayer.ui.SnackbarHelper;
import app.net.NetworkChecker;
import account.repository.AccountService;

@SuppressLint("MissingPermission")
public class StartupActivity extends BaseActivity {

    public StartupService startupService;
    public ConfigurationServiceUncached configurationService;
    public AccountService accountProvider;
    /**
     * Its premium and free-trial flags choose between the paywall and the main screen.
     */
    public SubscriptionStatusManager navigationState;

    public PubnubSettings splashHelper;
    public Provider<AuthenticationToken> authTokenProvider;
    public JsonConfiguration jsonConfiguration;
    public DeepLinkExecutor deepLinkExecutor;

    /**
     * Loaded from storage in onCreate; here it only picks the loading text.
     */
    public AuthenticationToken authToken;

    @Override
    public void onCreate(Bundle bundle){
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);

        DiscipleApplication.initialized = true;
        DiscipleApplication.loggedOut = false;

        DebugLog.flush();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DiscipleApplication.getComponent().inject(this);

        String deviceLinkUri = getIntent().getDataString();
        // Only an intent that carries data is passed to Taplytics as a device link.
        if(deviceLinkUri != null) {
          Taplytics.deviceLink(deviceLinkUri);
        }

        setContentView(R.layout.activity_splash);

        TextView loadingTextView = (TextView) findViewById(R.id.loading_text_view);

        authToken = AuthenticationToken.load(this);

        // The saved token only changes the loading message; routing uses authTokenProvider and the
        // cached account.
        if(authToken != null){
            loadingTextView.setText(getString(R.string.startup_logging_in));
        }else{
            loadingTextView.setText(getString(R.string.startup_loading));
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drops every subscription added in onResume, then empties the list.
        for (Subscription subscription : subscriptions){
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }

    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, including the one in
        // resolveDeepLink, see this intent.
        setIntent(intent);
        handleDeepLink(intent);
    }

    @Override
    public void onResume(){
        super.onResume();

        // Both the startup response and its error lead to navigateNext, so a failed startup call
        // still routes the user.
        subscribe(startupService, response -> navigateNext());

        subscribe(startupService.errorObservable(), error -> navigateNext());

        // Without a token there is no startup call to wait for. With one, startupService.update()
        // feeds the two startup subscriptions above.
        subscribe(configurationService, data -> {
            if(authTokenProvider.get() == null){
                navigateNext();
            }else{
                startupService.update();
            }
        });

        // Configuration errors only show a snackbar; no route is taken, so the splash stays.
        subscribe(configurationService.errorObservable(), error -> showError());

        // The request is made only after all four subscriptions above are in place.
        configurationService.update();
    }

    /**
     * Probes the bundled asset named by welcome_video_asset; a missing asset is logged and gives
     * false.
     */
    public final boolean hasWelcomeVideo(){
        boolean exists = false;
        String resourceName = this.getString(R.string.welcome_video_asset);
        try{
            getAssets().open(resourceName).close();
            exists = true;
        }catch (IOException e){
            DebugLog.tagCount("We dont have a video file to play.");
        }


        return exists;
    }

    public final boolean hasOnboardingVideo(){
        String onboardingVideoUrl = jsonConfiguration.getOnboardingVideoUrl();
        // A null or empty URL counts as no onboarding video.
        return onboardingVideoUrl != null && !onboardingVideoUrl.isEmpty();
    }

    /**
     * Tries the push extra first, then a link found in the intent. Any result is written back into
     * the intent's push extra as the JSON of its root.
     */
    public final DeepLinkArguments resolveDeepLink(){
        DeepLinkArguments dcmElement = null;
        Intent intent = getIntent();

        if(intent.hasExtra(GcmReceiverNew.COMPANION.getPnKey())){
            // Only a JSON object yields arguments; any other JSON value leaves dcmElement null, so
            // the link lookup below runs.
            Object obj = JsonParser.parseString(intent.getStringExtra(GcmReceiverNew.COMPANION.getPnKey()));
            if(obj instanceof JsonObject){
                dcmElement = DeepLinkArguments.Companion.create((JsonObject) obj);
            }
        }

        if(dcmElement == null){
            String host = null;
            // Without an application instance, host stays null for the lookup.
            if(DiscipleApplication.getInstance() != null){
                host = DiscipleApplication.getInstance().getString(R.string.linkhost);
            }

            dcmElement = JsonExtensionsKt.findPnObject(intent, host);
        }

        if(dcmElement != null){
            Gson serializer = new Gson();
            getIntent().putExtra(
                    GcmReceiverNew.COMPANION.getPnKey(),
                    serializer.toJson(dcmElement.getRoot()));
        }

        return dcmElement;
    }

    /**
     * Generic error snackbar, used for configuration failures and for a missing configuration
     * while online.
     */
    public final void showError(){
        SnackbarHelper snackbarHelper = new SnackbarHelper(this);
        snackbarHelper.showErrorSnackbar(getString(R.string.error_generic));
    }

    /**
     * Picks the next screen from the cached account, subscription state and available videos,
     * starts it, then finishes the splash.
     */
    public final void navigateNext(){
        // A splash that has already routed keeps its subscriptions until it is destroyed; a later
        // startup response (the next screen asks for one as it resumes) must not route it again.
        if (isFinishing()) return;
        final Account cachedAccount = accountProvider.getCachedAccount();
        Configuration configuration = configurationService.getLatestConfiguration();
        // Returning here leaves the splash open and unfinished, so a later emission can route
        // again.
        if (configuration == null) {
            // No configuration available; only report an error when a network is connected.
            if (NetworkChecker.isActiveNetworkConnected(this)) {
                showError();
            }
            return;
        }

        // Example: offline, with the asset present and an onboarding URL configured,
        // hasOnboardingVideo is cleared; with no cached account, the bundled welcome video plays.
        boolean hasWelcomeVideo = hasWelcomeVideo();
        boolean hasOnboardingVideo = hasOnboardingVideo();

        if (!NetworkChecker.isActiveNetworkConnected(this) && hasWelcomeVideo) {
            // Offline: prefer the bundled welcome video to the onboarding video.
            hasOnboardingVideo = false;
        }

        String welcomeVideoUrl = "asset:///" + this.getString(R.string.welcome_video_asset);
        String onboardingVideoUrl = jsonConfiguration.getOnboardingVideoUrl();
        DeepLinkArguments dcmElement = resolveDeepLink();
        getIntent().getBooleanExtra(GcmReceiverNew.COMPANION.getAppWasDeadKey(), false);
        // The push extra is removed after resolving, so from here dcmElement is the only carrier
        // of the deep link.
        getIntent().removeExtra(GcmReceiverNew.COMPANION.getPnKey());

        // Unfinished onboarding goes to registration first, a free-trial user without premium sees
        // the paywall in startup mode, and everyone else reaches the main screen with any deep
        // link. Example: onboarding done, isPremium false and isFreeTrial true give
        // navigateToPayWall(true).
        if(cachedAccount != null){
            boolean isPremium = navigationState.isPremium();
            boolean isFreeTrial = navigationState.isFreeTrial();

            if(!cachedAccount.getOnboardingCompleted()){
                navigator.startRegisterAccount(cachedAccount.getDisplayName(),cachedAccount.getThumbnailUrl());
            }else if(!isPremium && isFreeTrial){
                navigator.navigateToPayWall(true);
            }else{
                navigator.navigateToMainWithDeepLink(dcmElement,true);
            }
        }else if(hasOnboardingVideo){
            // Without an account, an onboarding video wins over the bundled welcome video, which
            // wins over the welcome image.
            navigator.startWelcomeVideo(PlayerMode.Crop,onboardingVideoUrl,true);
        }else if(hasWelcomeVideo){
            navigator.startWelcomeVideo(PlayerMode.Crop,welcomeVideoUrl,false);
        }else{
            navigator.startWelcomeImage();
        }

        finish();
    }

    /**
     * Turns a link URL with at least two path segments into deep-link arguments and stores them on
     * the given intent under the push key, which resolveDeepLink checks first.
     */
    public final void handleDeepLink(Intent intent){
        if(intent != null && intent.getData() != null){
            DeepLinkArguments dcmElement = null;
            if(intent.getData().getPathSegments() != null && intent.getData().getPathSegments().size() > 1){
                // Example: the path /posts/42 gives linkPathType "/posts/42"; a path with a single
                // segment skips the lookup.
                String linkPathType = "/" + intent.getData().getPathSegments().get(0) + "/" + intent.getData().getPathSegments().get(1);
                dcmElement = JsonExtensionsKt.findPnObject("/posts", linkPathType, false);
            }

            if(dcmElement != null){
                Gson serializer = new Gson();
                intent.putExtra(
                        GcmReceiverNew.COMPANION.getPnKey(),
                        serializer.toJson(dcmElement.getRoot()));
            }
        }
    }

}
