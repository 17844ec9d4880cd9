/*
 * Replaces GooglePlayServicesUtilLight's availability check with one that reads only the package
 * manager. No package gives SERVICE_MISSING, a versionCode below the one asked for gives
 * SERVICE_VERSION_UPDATE_REQUIRED, a disabled application gives SERVICE_DISABLED, and anything
 * else gives SUCCESS. install puts a package into the shadow package manager that passes every
 * check at the library's own version.
 */
package uk.co.valroro.omd;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Play services' availability check (play-services-basement's GooglePlayServicesUtilLight, which
 * GooglePlayServicesUtil hands on to) as a device answers it from the Play services package that it
 * has installed: missing, too old, disabled, or there. The library's own check also verifies the
 * package's Google signature, which no package installed here can carry; a test that stands for a
 * device with Play services installs the package (see {@link #install}) and uses this shadow.
 */
@Implements(GooglePlayServicesUtilLight.class)
public class PlayServicesOnDevice {

    public static final String PACKAGE = "com.google.android.gms";

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        PackageInfo installed;
        try {
            installed = context.getPackageManager().getPackageInfo(PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        // Checks run in this order, so a package both too old and disabled reports the update; for
        // example, installed version 10 against 12 asked for gives
        // SERVICE_VERSION_UPDATE_REQUIRED.
        if (installed.versionCode < minApkVersion) return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        // A package without applicationInfo counts as enabled.
        if (installed.applicationInfo != null && !installed.applicationInfo.enabled) return ConnectionResult.SERVICE_DISABLED;
        return ConnectionResult.SUCCESS;
    }

    /** Installs Play services, of the version that the app's library asks for, on the device. */
    public static void install(Context context) {
        PackageInfo gms = new PackageInfo();
        gms.packageName = PACKAGE;
        // The library's own version constant, so a check asking for that version or lower
        // succeeds.
        gms.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        gms.applicationInfo = new android.content.pm.ApplicationInfo();
        gms.applicationInfo.packageName = PACKAGE;
        gms.applicationInfo.enabled = true;
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).installPackage(gms);
    }
}
