/*
 * Static wrappers around the Facebook SDK. They do nothing, or return null, unless a non-empty
 * facebook_app_id string resource exists. getLogger creates one shared AppEventsLogger lazily, and
 * the event, purchase and activation logging methods all reuse it. Login, logout, deep-link
 * fetching and app activation each check the configuration first. isFacebookLoginEnabled also
 * requires the facebook_login_enabled boolean resource.
 */
package app.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import uk.co.valroro.omd.R;

import app.log2.DebugLog;

public class FacebookHelper {

    /**
     * Static cache built on the first configured getLogger call with that call's context; later
     * calls reuse it whatever context they pass.
     */
    public static AppEventsLogger appEventsLogger;
    /**
     * Read permissions requested by logInWithReadPermissions.
     */
    public static final List<String> LOGIN_PERMISSIONS = Arrays.asList("email");

    @SuppressWarnings("unused")
    public static void logEvent(Context context, String name, Bundle params) {
        appEventsLogger = getLogger(context);
        // A null logger means Facebook is not configured, so the event is dropped.
        if (appEventsLogger == null) { return; }

        appEventsLogger.logEvent(name, params);
    }

    public static AppEventsLogger getLogger(Context context) {
        if (!isFacebookConfigured(context)) {
            return null;
        }
        if (appEventsLogger == null) { appEventsLogger = AppEventsLogger.newLogger(context); }
        return appEventsLogger;
    }

    public static boolean isFacebookConfigured(Context context) {
        // The resource is looked up by name, so builds without it still run; getIdentifier returns
        // 0 when it is missing. An empty value also counts as not configured.
        int resourceId = context.getResources().getIdentifier("facebook_app_id", "string", context.getPackageName());
        if (resourceId == 0)
            return false;
        String appId = context.getResources().getString(resourceId);
        return !appId.isEmpty();
    }

    @SuppressWarnings("unused")
    public static CallbackManager getCallbackManager(Context context) {
        if (!isFacebookConfigured(context)) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        DebugLog.logEvent(FacebookSdk.getApplicationSignature(appContext));

        return CallbackManager.Factory.create();
    }

    public static void registerDeepLinkHandler(Context context) {
        if (!isFacebookConfigured(context)) {
            return;
        }

        // Runs asynchronously; the handler receives null when there is no deferred link and
        // otherwise only logs the referer data and the target URI.
        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                if (appLinkData != null) {
                    Bundle ref = appLinkData.getRefererData();
                    Uri link = appLinkData.getTargetUri();

                    DebugLog.logEvent("Facebook bundle: " + ref);
                    DebugLog.logEvent("Facebook uri: " + link);
                }
            }
        });
    }

    public static void logOut(Context context) {
        if (!isFacebookConfigured(context)) {
            return;
        }
        // The SDK is initialized before LoginManager is used to log out.
        FacebookSdk.sdkInitialize(context);
        LoginManager.getInstance().logOut();
    }

    public static boolean isFacebookLoginEnabled(Context context) {
        // Both conditions are needed; for example, a true flag with an empty app id gives false.
        boolean enabledInConfig = context.getResources().getBoolean(R.bool.facebook_login_enabled);
        boolean configured = FacebookHelper.isFacebookConfigured(context);
        return enabledInConfig && configured;
    }

    public static void logPurchase(Context context, BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        appEventsLogger = getLogger(context);

        if (appEventsLogger == null) {
            return;
        }
        appEventsLogger.logPurchase(purchaseAmount, currency, parameters);
    }

    public static void logActivateApp(Context context) {
        appEventsLogger = getLogger(context);

        if (appEventsLogger == null) { return; }
        // Only flushes queued events on the shared logger; activation itself happens in
        // initialize.
        appEventsLogger.flush();
    }

    public static void logInWithReadPermissions(Activity activity) {
        if (!isFacebookConfigured(activity)) {
            return;
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, LOGIN_PERMISSIONS);
    }

    public static void initialize(Application context) {
        if (!isFacebookConfigured(context))
            return;
        AppEventsLogger.activateApp(context);
    }

}
