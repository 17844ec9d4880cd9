/*
 * Hands out MusicAlbumsService objects whose fields have already been injected. Each get call
 * constructs a new service, passes it through the stored members injector, and then returns it.
 * The static create method builds this factory around a given injector.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class MusicAlbumsService_Factory implements Factory<MusicAlbumsService> {
  public final dagger.MembersInjector<uk.co.valroro.api.service.MusicAlbumsService> membersInjector;

  public MusicAlbumsService_Factory(
      dagger.MembersInjector<uk.co.valroro.api.service.MusicAlbumsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public uk.co.valroro.api.service.MusicAlbumsService get() {
    // Nothing is cached, so each call produces a separate service with its own injected fields.
    uk.co.valroro.api.service.MusicAlbumsService service = new uk.co.valroro.api.service.MusicAlbumsService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * Equivalent to calling the constructor; it is provided so callers can obtain the factory
   * through a static method.
   */
  public static Factory<uk.co.valroro.api.service.MusicAlbumsService> create(
      dagger.MembersInjector<uk.co.valroro.api.service.MusicAlbumsService> membersInjector) {
    return new uk.co.valroro.api.service.MusicAlbumsService_Factory(membersInjector);
  }
}
