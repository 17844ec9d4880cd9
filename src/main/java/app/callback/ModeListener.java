/*
 * Callback through which a listener learns that the Mode changed to one of its three values.
 */
package app.callback;

public interface ModeListener {

    static enum Mode {
        NONE,
        SOFT,
        HARD
    }

    void onModeChanged(Mode mode);
}
