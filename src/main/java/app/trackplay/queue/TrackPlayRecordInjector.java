package app.trackplay.queue;

import j.a;

import uk.co.valroro.api.DiscipleApi;

/**
 * Has no parent step; it only sets the api field that the stored JSON leaves out.
 */
public final class TrackPlayRecordInjector implements a<TrackPlayRecord> {
  public final n.a.a<DiscipleApi> apiProvider;

  public TrackPlayRecordInjector(n.a.a<DiscipleApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(TrackPlayRecord instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
  }

  public static a<TrackPlayRecord> create(n.a.a<DiscipleApi> apiProvider) {
    return new TrackPlayRecordInjector(apiProvider);
  }
}
