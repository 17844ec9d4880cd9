/*
 * Singleton factory whose every get call builds a fresh MusicTrackData with its no-argument
 * constructor.
 */
package app.di.music.factory;

import dagger.internal.Factory;

public enum MusicTrackDataFactory implements Factory<MusicTrackData> {
  INSTANCE;

  MusicTrackDataFactory() {}

  public static Factory<MusicTrackData> getInstance() {
    return INSTANCE;
  }

  @Override
  public MusicTrackData get() {
    return new MusicTrackData();
  }
}
