/*
 * Sets the dependencies of a RegisterFacebookService after it is built. injectMembers guards
 * against null and lets the UncachedService<RegisterResponse, RegisterFacebookRequest> supertype
 * injector fill inherited fields. It then pulls discipleApi, the Application context and a
 * PubnubSettings object from three providers into the matching public fields. The four
 * collaborators arrive through the constructor or the static create method and stay fixed for the
 * injector's life.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RegisterFacebookRequest;
import uk.co.valroro.api.response.RegisterResponse;

import app.helpers.PubnubSettings;

public final class RegisterFacebookService_MembersInjector implements MembersInjector<RegisterFacebookService> {
  public final MembersInjector<UncachedService<RegisterResponse, RegisterFacebookRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<Application> contextProvider;
  /**
   * Its value goes into the userHelper field, whose name differs from the PubnubSettings type it
   * holds.
   */
  public final Provider<PubnubSettings> userHelperProvider;
  
  public RegisterFacebookService_MembersInjector(
      MembersInjector<UncachedService<RegisterResponse, RegisterFacebookRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<Application> contextProvider,
      Provider<PubnubSettings> userHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(RegisterFacebookService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype step comes first, so fields declared on UncachedService and above are set
    // before this subclass's three fields.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // contextProvider supplies an Android Application, so this field holds the application-wide
    // context rather than an activity's.
    instance.context = contextProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<RegisterFacebookService> create(
      MembersInjector<UncachedService<RegisterResponse, RegisterFacebookRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<Application> contextProvider,
      Provider<PubnubSettings> userHelperProvider) {
    return new RegisterFacebookService_MembersInjector(supertypeInjector, discipleApiProvider,
        contextProvider, userHelperProvider);
  }
}
