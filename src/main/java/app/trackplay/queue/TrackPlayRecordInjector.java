/*
 * Dagger members injector for TrackPlayRecord that sets only its transient api field. There is no
 * parent injector, and a null record throws NullPointerException.
 */
package app.trackplay.queue;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class TrackPlayRecordInjector implements MembersInjector<TrackPlayRecord> {
  public final Provider<DiscipleApi> apiProvider;

  public TrackPlayRecordInjector(Provider<DiscipleApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(TrackPlayRecord instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A record restored by Gson starts with api null, so this must run before api is used.
    instance.api = apiProvider.get();
  }

  public static MembersInjector<TrackPlayRecord> create(Provider<DiscipleApi> apiProvider) {
    return new TrackPlayRecordInjector(apiProvider);
  }
}
