/*
 * Stand-in for an unidentified Anko (org.jetbrains.anko) property setter that the shortened name
 * s.b.a.g_2.a(TextView, Int) stands for (see the README): UserFieldView sets it to 7 on its error text.
 * Which property it is can't be told from the code, so this changes nothing on the view.
 */
package s.b.a;

import android.widget.TextView;

public final class g_2 {

    private g_2() {
    }

    public static void a(TextView view, int value) {
    }
}
