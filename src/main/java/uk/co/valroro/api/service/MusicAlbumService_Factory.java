/*
 * Supplies MusicAlbumService objects to the dependency graph. Each get call constructs a new
 * service and runs the members injector on it before returning it, so the caller receives it only
 * after injection has run. The static create method wraps a given injector in this factory.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class MusicAlbumService_Factory implements Factory<MusicAlbumService> {
  public final dagger.MembersInjector<uk.co.valroro.api.service.MusicAlbumService> membersInjector;

  public MusicAlbumService_Factory(dagger.MembersInjector<uk.co.valroro.api.service.MusicAlbumService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public uk.co.valroro.api.service.MusicAlbumService get() {
    // A new instance is built on every call and none is kept, so two get calls return two distinct
    // services.
    uk.co.valroro.api.service.MusicAlbumService service = new uk.co.valroro.api.service.MusicAlbumService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<uk.co.valroro.api.service.MusicAlbumService> create(dagger.MembersInjector<uk.co.valroro.api.service.MusicAlbumService> membersInjector) {
    return new uk.co.valroro.api.service.MusicAlbumService_Factory(membersInjector);
  }
}
