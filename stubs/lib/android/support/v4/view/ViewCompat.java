/*
 * Stand-in for the support library's android.support.v4.view.ViewCompat, which the bundled
 * materialloadingprogressbar (CircleProgressBar, built before AndroidX) calls. The build has AndroidX
 * in place of the support library, so each member hands on to androidx.core.view.ViewCompat, as
 * Jetifier's rewrite of the library would.
 */
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

/**
 * Only setElevation and setLayerType exist here, while the support library's ViewCompat has many
 * more static members.
 */
public final class ViewCompat {

    private ViewCompat() {
    }

    public static void setElevation(View view, float elevation) {
        androidx.core.view.ViewCompat.setElevation(view, elevation);
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
