/*
 * Injects an OwnedProductsService. The injector for UncachedService<OwnedProducts, String> fills
 * the inherited fields first, and then purserApi is set from its provider; this service uses a
 * different API object from the others in this package.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.response.OwnedProducts;

import javax.inject.Provider;

public final class OwnedProductsService_MembersInjector implements MembersInjector<OwnedProductsService> {
  public final MembersInjector<UncachedService<OwnedProducts, String>> supertypeInjector;
  public final Provider<PurserApi> purserApiProvider;

  public OwnedProductsService_MembersInjector(
      MembersInjector<UncachedService<OwnedProducts, String>> supertypeInjector,
      Provider<PurserApi> purserApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.purserApiProvider = purserApiProvider;
  }

  @Override
  public void injectMembers(OwnedProductsService instance) {
    // A null target is refused with a descriptive NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before the subclass field.
    supertypeInjector.injectMembers(instance);
    // The provider is called on every injection; sharing of the API object depends on the
    // provider's scope.
    instance.purserApi = purserApiProvider.get();
  }

  public static MembersInjector<uk.co.valroro.api.service.OwnedProductsService> create(
      MembersInjector<UncachedService<OwnedProducts, String>> supertypeInjector,
      Provider<PurserApi> purserApiProvider) {
    return new OwnedProductsService_MembersInjector(supertypeInjector, purserApiProvider);
  }
}
