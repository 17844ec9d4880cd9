/*
 * Loads images from a Uri at reduced size and turns them upright. Decoding takes two passes: the
 * first reads only the bounds to pick a power-of-two sample size, and the second decodes at that
 * size. The result is then scaled to a height of 1024 and rotated by a matrix built from the
 * image's EXIF orientation tag. Most failures are swallowed through ignoreError, so callers get
 * null or the unprocessed bitmap instead of an exception.
 */
package app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import app.log2.DebugLog;

public class BitmapUtils {
    /**
     * Does nothing with the throwable; callers use it to mark a caught failure before falling back
     * to a default result.
     */
    public static void ignoreError(Throwable e) {
    }

    public static Bitmap scaleAndRotate(Bitmap bitmap, Matrix matrix) {
        try {
            // Height is fixed at 1024 and width keeps the aspect ratio, truncated: a 4000x3000
            // bitmap becomes 1365x1024, and smaller images are enlarged. A null bitmap throws here
            // and is returned as null by the outer catch.
            Bitmap out = Bitmap.createScaledBitmap(bitmap, (int) ((((float) bitmap.getWidth()) / ((float) bitmap.getHeight())) * 1024.0f), 1024, false);
            try {
                // If rotation fails, the scaled but unrotated bitmap is still returned.
                out = Bitmap.createBitmap(out, 0, 0, out.getWidth(), out.getHeight(), matrix, true);
            } catch (Throwable e) {
                ignoreError(e);
            }
            return out;
        } catch (Throwable e2) {
            ignoreError(e2);
            return bitmap;
        }
    }

    public static Bitmap loadSizedBitmap(Context context, Uri uri, int width, int height) {
        Bitmap bitmap;
        try {
            bitmap = decodeSampledBitmap(context, uri, width, height);
            // A null decode result throws on getWidth, so the catch below turns it into a null
            // return.
            DebugLog.logEvent(Integer.valueOf(bitmap.getWidth()), Integer.valueOf(bitmap.getHeight()));
        } catch (Throwable e) {
            ignoreError(e);
            return null;
        }
        // width and height only steer sampling; the returned bitmap is always rescaled to height
        // 1024.
        return scaleAndRotate(bitmap, getOrientationMatrix(context, uri));
    }

    public static Bitmap decodeFileRotated(Context context, Uri uri) throws IOException {
        // Treats the Uri path as a file path, so content Uris are not read through the resolver
        // here.
        return scaleAndRotate(BitmapFactory.decodeFile(uri.getPath()), getOrientationMatrix(context, uri));
    }

    public static Bitmap loadBitmap(Context context, Uri uri) {
        return loadSizedBitmap(context, uri, 1024, 1024);
    }

    public static Matrix getOrientationMatrix(Context context, Uri uri) {
        return readOrientationMatrix(context, uri);
    }

    public static String resolveFilePath(Context context, Uri uri) {
        return UriPathResolver.instance.getPath(context, uri);
    }

    public static Matrix readOrientationMatrix(Context context, Uri uri) {
        String filePath = uri.getPath();
        // Content Uris have no direct file path, so EXIF is read from the path UriPathResolver
        // maps them to.
        if ("content".equals(uri.getScheme())) {
            filePath = resolveFilePath(context, uri);
        }
        Matrix matrix = new Matrix();
        try {
            // Mirrored and transposed orientations, and any other value, fall through and leave
            // the identity matrix.
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_NORMAL /*1*/:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90 /*6*/:
                    matrix.postRotate(90.0f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180 /*3*/:
                    matrix.postRotate(180.0f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270 /*8*/:
                    matrix.postRotate(270.0f);
                    break;
            }
        } catch (IOException e) {
            // An unreadable file is not fatal: the identity matrix is returned and the image stays
            // as decoded.
            e.printStackTrace();
        }
        return matrix;
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options;
        // First pass only reads the image bounds to choose a sample size
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A stream cannot be rewound, so after this bounds-only pass fills outWidth and
            // outHeight, the Uri is opened a second time for the real decode.
            BitmapFactory.decodeStream(stream, null, options);
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        Bitmap bitmap;
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        }
        return bitmap;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        DebugLog.logEvent(Integer.valueOf(reqHeight), Integer.valueOf(reqHeight));
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubles while both halved sides still exceed the request. For 4000x3000 against
            // 1024x1024, the halves are 2000x1500, the size moves to 2 because both exceed, then
            // the loop stops because 1000 is not above 1024, so the decode is 2000x1500. Images
            // already within bounds keep 1.
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
