/*
 * Populates a RegisterService after construction. injectMembers refuses a null target and runs the
 * injector for the BaseService<RegisterResponse, RegisterRequest> supertype. It then sets
 * discipleApi and the Application context from two providers, in that order. create and the
 * constructor take the same three arguments and only store them.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RegisterRequest;
import uk.co.valroro.api.response.RegisterResponse;

public final class RegisterService_MembersInjector implements MembersInjector<RegisterService> {
  public final MembersInjector<BaseService<RegisterResponse, RegisterRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<Application> contextProvider;
  
  public RegisterService_MembersInjector(
      MembersInjector<BaseService<RegisterResponse, RegisterRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<Application> contextProvider
      ) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(RegisterService instance) {
    // The check runs before the supertype injector, so a null target never reaches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // Unlike RegisterFacebookService_MembersInjector, this injector supplies no PubnubSettings;
    // RegisterService receives only the API and the context.
    instance.context = contextProvider.get();
  }

  public static MembersInjector<RegisterService> create(
      MembersInjector<BaseService<RegisterResponse, RegisterRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider
      ) {
    return new RegisterService_MembersInjector(supertypeInjector, discipleApiProvider, contextProvider
        );
  }
}
