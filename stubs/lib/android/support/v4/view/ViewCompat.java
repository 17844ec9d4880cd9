/*
 * Stand-in for the Android Support Library's ViewCompat (com.android.support:support-compat), which
 * the bundled material loading progress bar (com.lsjwzh CircleProgressBar) calls and which no
 * registry reachable here serves: the two members it calls, done by the platform's View.
 */
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

public final class ViewCompat {

    private ViewCompat() {
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
