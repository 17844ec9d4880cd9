/*
 * Dagger factory kept as a single enum constant; each get call builds a new ActivityResultHandler.
 */
package app.mediaplayer.tabs;

import dagger.internal.Factory;

public enum SingletonProvider implements Factory<ActivityResultHandler> {
    INSTANCE;

    public static Factory<ActivityResultHandler> getInstance() {
        return INSTANCE;
    }

    @Override
    public ActivityResultHandler get() {
        return new ActivityResultHandler();
    }
}
