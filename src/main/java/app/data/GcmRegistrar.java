package app.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RegisterForPushRequest;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.omd.R;

import app.log2.DebugLog;

/**
 * Registers the device for GCM push, caches the registration ID in private preferences, and
 * retries failed attempts with a growing delay.
 */
public class GcmRegistrar {
  public class RegisterTask extends AsyncTask<Void, Void, String> {
    /**
     * Each retry doubles the delay until it reaches the cap, then starts a new background
     * registration.
     */
    public class RetryTask implements Runnable {
      public final RegisterTask task;

      public RetryTask(RegisterTask registerTask) {
        this.task = registerTask;
      }

      @Override
      public void run() {
        // Doubling only below the cap: from 60000 ms the delays run 120000, 240000 and so on,
        // stopping at 1920000 ms, the first value past 1800000.
        if (getBackoff(task.registrar) < MAX_BACKOFF_MILLIS) {
          setBackoff(task.registrar, 2 * getBackoff(task.registrar));
        }
        registerInBackgroundFor(task.registrar, task.callback);
      }
    }

    public final GcmRegistrar registrar;
    public final RegistrationCallback callback;
    public RegisterTask(GcmRegistrar gcmRegistrar, RegistrationCallback callback) {
      // associate the callback to the task
      super();
      this.registrar = gcmRegistrar;
      this.callback = callback;
    }

    @Override
    public String doInBackground(Void... params) {
      // Runs off the main thread; register() blocks on the network.
      DebugLog.flush();
      String msg;
      try {
        // gcm may still be null if this task was started without register(), so it is created
        // lazily.
        if (getGcm(registrar) == null) {
            setGcm(registrar, GoogleCloudMessaging.getInstance(getContext(registrar)));
        }
        String senderId = getContext(registrar).getString(R.string.gcm_sender);
        DebugLog.tagCount(senderId);
        setRegId(registrar, getGcm(registrar).register(senderId));
        msg = "Device registered, registration ID=" + getRegId(registrar);
        // The server is told of the ID before it is saved locally; if sendRegistration throws,
        // nothing is stored and the catch schedules a retry.
        triggerRegistration(registrar);
        storeRegistrationId(getContext(registrar), getRegId(registrar));
      } catch (Exception ex) {
        DebugLog.logEvent(ex);
        // Retry later with exponential back-off.
        msg = "Error :" + ex.getMessage();
        DebugLog.tagCount("retrying in " + getBackoff(registrar));
        // The retry is posted through the handler with the current delay; this attempt still
        // finishes and reports failure.
        getHandler(registrar).postDelayed(new RetryTask(this), getBackoff(registrar));
      }
      return msg;
    }

    @Override
    public void onPostExecute(String msg) {
      DebugLog.tagCount(msg);
      // Success means a non-empty regId. A regId kept from an earlier success also counts, even
      // after a later failure.
      if (getRegId(registrar) != null && !getRegId(registrar).isEmpty()) {
        if (callback != null) {
          callback.onSuccess();
        }
      } else {
        if (callback != null) {
          callback.onFailure();
        }
      }
    }
  }

  public interface RegistrationCallback {
    public void onSuccess();
    public void onFailure();
  }

  /**
   * Upper limit for doubling the retry delay, in milliseconds.
   */
  private static final long MAX_BACKOFF_MILLIS = 1800000;
  public GoogleCloudMessaging gcm;
  public final Context context;
  public DiscipleApi api;
  public String regId;
  /**
   * Created when the registrar is built, so it posts to the looper of the thread that built it.
   */
  public Handler handler = new Handler();
  /**
   * First retry delay in milliseconds; it doubles after each failure.
   */
  public long backoffMillis = 60000;

  public GcmRegistrar(Context context, DiscipleApi api) {
    DebugLog.flush();
    this.context = context;
    this.api = api;
  }

  /**
   * Sends this device's ID, the configured sender value and the current regId to the API; regId
   * may still be null here.
   */
  public final void sendRegistration() {
    DebugLog.flush();
    DeviceIdentifier deviceIdentifier = DeviceIdentifier.load(context);
    String deviceId = deviceIdentifier.getDeviceId();
    String gcmSenderId = context.getString(R.string.gcm_distribution);
    RegisterForPushRequest command = new RegisterForPushRequest(deviceId, gcmSenderId, regId);
    api.registerForPush(command);
  }

  /**
   * Check the device to make sure it has the Google Play Services APK. If
   * it doesn't, display a dialog that allows users to download the APK from
   * the Google Play Store or enable it in the device's system settings.
   */
  public final boolean checkPlayServices(Activity activity) {
    DebugLog.flush();
    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    if (resultCode != ConnectionResult.SUCCESS) {
      if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
        // 9000 is the request code passed to the error dialog.
        GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000).show();
      } else {
        DebugLog.tagCount("This device is not supported.");
      }
      return false;
    }
    return true;
  }

  public void register(Activity activity, RegistrationCallback callback) {
    DebugLog.flush();
    // Check device for Play Services APK. If check succeeds, proceed with GCM registration.
    if (checkPlayServices(activity)) {
      gcm = GoogleCloudMessaging.getInstance(context);
      regId = getRegistrationId(context);
      DebugLog.tagCount(regId);

      // An ID stored under another app version comes back empty, which forces a new registration.
      if (regId.isEmpty()) {
        registerInBackground(callback);
      } else {
        if (callback != null) {
          callback.onSuccess();
        }
      }
    } else {
      // No callback is called in this branch, so the caller hears of neither success nor failure.
      DebugLog.tagCount("No valid Google Play Services APK found.");
    }
  }

  /**
   * Stores the registration ID and the app versionCode in the application's
   * {@code SharedPreferences}.
   *
   * @param context application's context.
   * @param regId registration ID
   */
  public static void storeRegistrationId(Context context, String regId) {
    final SharedPreferences prefs = getPreferences(context);
    int appVersion = DiscipleApplication.getVersionCode(context);
    DebugLog.tagCount("Saving regId on app version " + appVersion);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("registration_id", regId);
    editor.putInt("appVersion", appVersion);
    // commit() writes synchronously; it runs here on the background thread.
    editor.commit();
  }

  /**
   * Gets the current registration ID for application on GCM service, if there is one.
   * <p>
   * If result is empty, the app needs to register.
   *
   * @return registration ID, or empty string if there is no existing
   *         registration ID.
   */
  public final String getRegistrationId(Context context) {
    final SharedPreferences prefs = getPreferences(context);
    String registrationId = prefs.getString("registration_id", "");
    if (registrationId.isEmpty()) {
      DebugLog.tagCount("Registration not found.");
      return "";
    }
    // A registration stored under another app version counts as missing.
    int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
    int currentVersion = DiscipleApplication.getVersionCode(context);
    if (registeredVersion != currentVersion) {
      DebugLog.tagCount("App version changed.");
      return "";
    }
    return registrationId;
  }

  /**
   * Registers the application with GCM servers asynchronously.
   * <p>
   * Stores the registration ID and the app versionCode in the application's
   * shared preferences.
   */
  public final void registerInBackground(RegistrationCallback callback) {
    DebugLog.flush();
    new RegisterTask(this, callback).execute(null, null, null);
  }

  /**
   * Clear GCM registration parameters.
   */
  public void clearRegistration() {
    SharedPreferences prefs = getPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    // Removes every key in this preferences file, both the ID and the version.
    editor.clear();
    editor.apply();
  }

  /**
   * @return Application's {@code SharedPreferences}.
   */
  public static SharedPreferences getPreferences(Context context) {
    // The file name is the simple class name, so renaming the class orphans the stored
    // registrations.
    return context.getSharedPreferences(GcmRegistrar.class.getSimpleName(), Context.MODE_PRIVATE);
  }

  // Accessors for RegisterTask
  public static GoogleCloudMessaging getGcm(GcmRegistrar registrar) {
    return registrar.gcm;
  }

  public static GoogleCloudMessaging setGcm(GcmRegistrar registrar, GoogleCloudMessaging instance) {
    registrar.gcm = instance;
    return instance;
  }

  public static Context getContext(GcmRegistrar registrar) {
    return registrar.context;
  }

  public static String setRegId(GcmRegistrar registrar, String regid) {
    registrar.regId = regid;
    return regid;
  }

  public static String getRegId(GcmRegistrar registrar) {
    return registrar.regId;
  }

  public static void triggerRegistration(GcmRegistrar registrar) {
    registrar.sendRegistration();
  }

  public static long getBackoff(GcmRegistrar registrar) {
    return registrar.backoffMillis;
  }

  public static long setBackoff(GcmRegistrar registrar, long backoff) {
    registrar.backoffMillis = backoff;
    return backoff;
  }

  public static Handler getHandler(GcmRegistrar registrar) {
    return registrar.handler;
  }

  public static void registerInBackgroundFor(GcmRegistrar registrar,
                                             RegistrationCallback callback) {
    registrar.registerInBackground(callback);
  }
}
