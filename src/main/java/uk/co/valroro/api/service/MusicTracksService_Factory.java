/*
 * Creates MusicTracksService objects for the dependency graph. get builds a new service and runs
 * the members injector on it before returning it. create wraps a given injector in a new factory.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class MusicTracksService_Factory implements Factory<MusicTracksService> {
  public final dagger.MembersInjector<MusicTracksService> membersInjector;

  public MusicTracksService_Factory(dagger.MembersInjector<MusicTracksService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public MusicTracksService get() {
    // Each call yields a distinct instance; none is reused.
    MusicTracksService service = new MusicTracksService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<MusicTracksService> create(dagger.MembersInjector<MusicTracksService> membersInjector) {
    return new MusicTracksService_Factory(membersInjector);
  }
}
