/*
 * Result callback for bitmap loads, with one method for success and one for failure.
 */
package app.image;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onLoaded(Bitmap bitmap);

    void onFailed();
}
