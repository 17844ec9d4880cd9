package app.mediaplayer.tabs;

/**
 * get() returns a fresh ActivityResultHandler on each call. Only the provider itself is a
 * singleton.
 */
public enum SingletonProvider implements j.b.a<ActivityResultHandler> {
    INSTANCE;

    public static j.b.a<ActivityResultHandler> getInstance() {
        return INSTANCE;
    }

    @Override
    public ActivityResultHandler get() {
        return new ActivityResultHandler();
    }
}
