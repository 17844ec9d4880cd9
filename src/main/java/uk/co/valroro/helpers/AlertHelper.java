/*
 * Two static helpers on a class with a private constructor. One builds and shows an OK-only alert
 * in a single chain. The other looks up a content URI's file path through the content resolver.
 */
package uk.co.valroro.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shows a plain alert with a title, a message and an OK button that closes it.
 */
public final class AlertHelper {

    private AlertHelper() {
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The file path of a content URI, as the content resolver's data column gives it; null when
     * it gives none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // The try-with-resources closes the cursor on every return. A null cursor is returned on
        // before any use, and try skips closing a null resource.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null) {
                return null;
            }
            int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            // A provider without the data column gives -1, and an empty result fails moveToFirst.
            // Both cases give null rather than an exception, and only the first row is ever read.
            if (column < 0 || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(column);
        }
    }
}
