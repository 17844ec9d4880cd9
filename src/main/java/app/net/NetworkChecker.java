/*
 * Tells whether the device has network access. The static methods take a Context; an instance uses
 * its context field, which is filled by injection.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import uk.co.valroro.application.DiscipleApplication;

public class NetworkChecker {


    public static boolean isActiveNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

        // With no active network the info is null, which counts as not connected.
        return activeInfo != null && activeInfo.isConnected();
    }

    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A network that is still connecting counts too, so this can be true before traffic can
        // flow; a missing network type gives null and counts as false.
        boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        boolean mobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();

        return mobile || wifi;
    }

    public Context context;

    public NetworkChecker() {
        DiscipleApplication.getComponent().inject(NetworkChecker.this);
    }

    public boolean isNetworkAvailable() {
        // context must already be set by injection.
        return isAnyNetworkConnected(context);
    }
}
