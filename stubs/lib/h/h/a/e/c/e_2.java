/*
 * Stand-in for an unidentified com.google.android.* singleton that the shortened name h.h.a.e.c.e_2 stands
 * for (see the README). DiscipleApplication keeps it as its push manager: a(Context) hands back the one
 * instance for the application, and b(boolean) switches it; this keeps that switch and does nothing else.
 */
package h.h.a.e.c;

import android.content.Context;

public final class e_2 {

    private static e_2 instance;

    private boolean enabled = true;

    private e_2() {
    }

    public static synchronized e_2 a(Context context) {
        if (instance == null) instance = new e_2();
        return instance;
    }

    public void b(boolean enabled) {
        this.enabled = enabled;
    }
}
