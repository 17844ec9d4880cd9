/*
 * Pairs a destination URL with the Android Bitmap to send there; both fields are final and set
 * once by the constructor.
 */
package uk.co.valroro.api.request;

import android.graphics.Bitmap;

public class S3UploadRequest {
    public final String url;
    public final Bitmap bitmap;

    public S3UploadRequest(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getUrl() {
        return url;
    }
}
