package app.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

import uk.co.valroro.omd.R;

import app.log2.DebugLog;

public class FacebookHelper {

    public static h.f.c0.g_2 appEventsLogger;
    public static final List<String> LOGIN_PERMISSIONS = Arrays.asList("email");

    @SuppressWarnings("unused")
    public static void logEvent(Context context, String name, Bundle params) {
        appEventsLogger = getLogger(context);
        if (appEventsLogger == null) { return; }

        appEventsLogger.a(name, params);
    }

    public static h.f.c0.g_2 getLogger(Context context) {
        if (!isFacebookConfigured(context)) {
            return null;
        }
        if (appEventsLogger == null) { appEventsLogger = h.f.c0.g_2.b(context); }
        return appEventsLogger;
    }

    public static boolean isFacebookConfigured(Context context) {
        int resourceId = context.getResources().getIdentifier("facebook_app_id", "string", context.getPackageName());
        if (resourceId == 0)
            return false;
        String appId = context.getResources().getString(resourceId);
        return !appId.isEmpty();
    }

    @SuppressWarnings("unused")
    public static h.f.d getCallbackManager(Context context) {
        if (!isFacebookConfigured(context)) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        DebugLog.logEvent(h.f.m_2.a(appContext));

        return h.f.d.a.a();
    }

    public static void registerDeepLinkHandler(Context context) {
        if (!isFacebookConfigured(context)) {
            return;
        }

        h.f.d0.a.a(context, new h.f.d0.a.b() {
            @Override
            public void a(h.f.d0.a appLinkData) {
                if (appLinkData != null) {
                    Bundle ref = appLinkData.a();
                    Uri link = appLinkData.b();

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
        h.f.m_2.d(context);
    }

    public static boolean isFacebookLoginEnabled(Context context) {
        boolean enabledInConfig = context.getResources().getBoolean(R.bool.facebook_login_enabled);
        boolean configured = FacebookHelper.isFacebookConfigured(context);
        return enabledInConfig && configured;
    }

    public static void logPurchase(Context context, BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        appEventsLogger = getLogger(context);

        if (appEventsLogger == null) {
            return;
        }
        appEventsLogger.a(purchaseAmount, currency, parameters);
    }

    public static void logActivateApp(Context context) {
        appEventsLogger = getLogger(context);

        if (appEventsLogger == null) { return; }
        appEventsLogger.a();
    }

    public static void logInWithReadPermissions(Activity activity) {
        if (!isFacebookConfigured(activity)) {
            return;
        }
        h.f.h0.f_2.a().b(activity, LOGIN_PERMISSIONS);
    }

    public static void initialize(Application context) {
        if (!isFacebookConfigured(context))
            return;
        h.f.c0.g_2.a(context);
    }

}
