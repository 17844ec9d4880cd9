/*
 * Hands out OwnedProductsService objects with their fields injected. Each get call constructs a
 * new service, passes it to the stored members injector, and returns it. create is the static way
 * to build the factory around an injector.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class OwnedProductsService_Factory implements Factory<OwnedProductsService> {
  public final dagger.MembersInjector<uk.co.valroro.api.service.OwnedProductsService> membersInjector;

  public OwnedProductsService_Factory(
      dagger.MembersInjector<uk.co.valroro.api.service.OwnedProductsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public uk.co.valroro.api.service.OwnedProductsService get() {
    // Constructed anew on each call, so separate callers receive separate services.
    uk.co.valroro.api.service.OwnedProductsService service = new uk.co.valroro.api.service.OwnedProductsService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<uk.co.valroro.api.service.OwnedProductsService> create(
      dagger.MembersInjector<uk.co.valroro.api.service.OwnedProductsService> membersInjector) {
    return new uk.co.valroro.api.service.OwnedProductsService_Factory(membersInjector);
  }
}
