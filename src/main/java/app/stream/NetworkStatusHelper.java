/*
 * Takes a snapshot of the device's active network through ConnectivityManager and wraps it in a
 * NetworkState. With no active network it returns a fixed disconnected state. Otherwise the state
 * reports whether the network is connected or connecting, with a type name built from the
 * platform's type, subtype and state. toString joins the connection flag with the detail text.
 */
package app.stream;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusHelper {

    public static NetworkState currentState(Context context) {
        ConnectivityManager _conn = (ConnectivityManager) context
                                                                  .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This returns null when no network is active, and that case selects the fixed
        // disconnected state below.
        final NetworkInfo info = _conn.getActiveNetworkInfo();
        // A network that is still connecting already counts as connected, and the flag is computed
        // once, here.
        final boolean isConnected = info != null && info.isConnectedOrConnecting();
        return info == null ? new NetworkState() {

            @Override
            public boolean isConnected() {
                return false;
            }

            @Override
            public String getTypeName() {
                return "NoConnection";
            }

            @Override
            public String getDetail() {
                return "-";
            }
        } : new NetworkState() {
            @Override
            public boolean isConnected() {
                return isConnected;
            }

            @Override
            public String getTypeName() {
                // Formatted as type.subtype:state, read from the NetworkInfo captured at call
                // time.
                return info.getTypeName() + "." + info.getSubtypeName() + ":" + info.getState();
            }

            @Override
            public String getDetail() {
                return "";
            }
        };
    }

    public static abstract class NetworkState {
        public abstract boolean isConnected();

        public abstract String getTypeName();

        public abstract String getDetail();

        @Override
        public String toString() {
            // E.g. a connected network prints "Connected " with a trailing space, and the
            // no-network state prints "Disconnected -".
            return (isConnected() ? "Connected" : "Disconnected") + " " + getDetail();
        }
    }
}
