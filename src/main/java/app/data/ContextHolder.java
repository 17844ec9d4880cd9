/*
 * Takes a Context at construction but keeps no reference to it.
 */
package app.data;

import android.content.Context;

public class ContextHolder {
    public ContextHolder(Context context) {
    }
}
