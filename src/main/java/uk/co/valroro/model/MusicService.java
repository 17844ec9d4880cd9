/*
 * Each constant carries a lowercase string read through getName; the built-in name() still returns
 * the upper-case constant name.
 */
package uk.co.valroro.model;

/**
 * The music service the user prefers for opening albums. Preferences store the ordinal, so the
 * order of the constants must not change.
 */
public enum MusicService {
    SPOTIFY("spotify"),
    APPLE_MUSIC("apple_music"),
    OTHER("other");

    private final String name;

    MusicService(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
