/*
 * Stand-in for an unidentified outside library that the shortened name k.a.a.a.a stands for (its root sorts
 * between "dagger" and "io"; see the README). DiscipleApplication calls it once at start-up with 3, the
 * value of android.util.Log.DEBUG, as a level; what the library does with it is unknown, so this keeps
 * the level and does nothing else.
 */
package k.a.a.a;

public final class a {

    private static int level;

    private a() {
    }

    public static void a(int level) {
        a.level = level;
    }
}
