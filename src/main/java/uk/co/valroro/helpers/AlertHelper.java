package uk.co.valroro.helpers;

import android.app.AlertDialog;
import android.content.Context;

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
}
