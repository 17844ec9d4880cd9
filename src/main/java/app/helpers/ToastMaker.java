/*
 * Builds a Toast with the given text and a long or short duration. When isCenter is set, it places
 * the toast at the top, centred horizontally, 20 pixels down; the caller still has to call show.
 */
package app.helpers;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastMaker {

    public Toast makeToast(Context context, String content, boolean isLongDuration, boolean isCenter) {
        Toast toast = Toast.makeText(
                context, content, isLongDuration ?
                        Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (isCenter) {
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
        }

        return toast;
    }

}
