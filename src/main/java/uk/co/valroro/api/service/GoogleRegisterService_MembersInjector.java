/*
 * Completes a GoogleRegisterService after construction. The UncachedService<RegisterResponse,
 * GoogleRegisterRequest> part is injected first through a delegated injector. Then three subclass
 * fields are filled from their providers: discipleApi, context (the Application) and userHelper (a
 * PubnubSettings). The static create method bundles these four dependencies into one injector.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GoogleRegisterRequest;
import uk.co.valroro.api.response.RegisterResponse;

import app.helpers.PubnubSettings;

public final class GoogleRegisterService_MembersInjector implements MembersInjector<GoogleRegisterService> {
  public final MembersInjector<UncachedService<RegisterResponse, GoogleRegisterRequest>>
      supertypeInjector;
  /**
   * Each provider supplies one field, matched by position in injectMembers.
   */
  public final Provider<DiscipleApi> discipleApiProvider;
  /**
   * Supplies the Application object that is stored in the service's context field.
   */
  public final Provider<Application> contextProvider;
  /**
   * Supplies the PubnubSettings value stored in the service's userHelper field; the field keeps
   * its name as it stands.
   */
  public final Provider<PubnubSettings> userHelperProvider;

  public GoogleRegisterService_MembersInjector(
      MembersInjector<UncachedService<RegisterResponse, GoogleRegisterRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider,
      Provider<PubnubSettings> userHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(GoogleRegisterService instance) {
    // A null target throws before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection runs first so base state is set before the API, the application and the
    // settings are attached.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
    // The last field set; after this line every dependency known to this injector is in place.
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<GoogleRegisterService> create(
      MembersInjector<UncachedService<RegisterResponse, GoogleRegisterRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider,
      Provider<PubnubSettings> userHelperProvider) {
    return new GoogleRegisterService_MembersInjector(
        supertypeInjector, discipleApiProvider, contextProvider, userHelperProvider);
  }
}
