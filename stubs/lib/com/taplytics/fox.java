// Stand-in for the class com.taplytics.fox of the Taplytics SDK (com.taplytics.sdk:taplytics,
// published only in the vendor's repository, not reachable here). The app calls only its static
// getActivity(), for the activity in the foreground, so only that is written: once Taplytics has
// started it follows the app's activities through the activity lifecycle callbacks.
package com.taplytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class fox {

    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static boolean tracking;

    private fox() {
    }

    /** The activity in the foreground, or null when there is none (or Taplytics has not started). */
    public static Activity getActivity() {
        return current.get();
    }

    /** Starts following the app's activities. */
    public static synchronized void track(Application application) {
        if (tracking) {
            return;
        }
        tracking = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
        });
    }
}
