/*
 * A static helper that builds, in a new vertical layout, a 20sp title with 16dp padding above a
 * caller's view, for use as a dialog's content.
 */
package app.client.core.dialog.limit;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Builds the content of the app's information dialogs: a title above the given view.
 */
public final class LiveChatLimitDialog {

    private LiveChatLimitDialog() {
    }

    /**
     * A vertical layout holding the title (the string resource) and then the content view.
     */
    public static View wrapWithTitle(Activity activity, @StringRes int title, View content) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        // This is 16dp in pixels for this screen, e.g. 32 px at density 2; the title's bottom edge
        // gets half of it.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setPadding(padding, padding, padding, padding / 2);

        layout.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The content must not already have a parent, or addView throws. Because it is added
        // second, it sits under the title.
        layout.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }
}
