/*
 * Completes a RegisterAnonymousUserService after construction by setting its fields. injectMembers
 * checks that the target is non-null, runs the supertype injector for
 * BaseService<RegisterResponse, RegisterAnonymousUserRequest>, and then sets discipleApi from the
 * provider. create builds the injector from those two inputs.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RegisterAnonymousUserRequest;
import uk.co.valroro.api.response.RegisterResponse;

public final class RegisterAnonymousUserService_MembersInjector implements MembersInjector<RegisterAnonymousUserService> {
  public final MembersInjector<BaseService<RegisterResponse, RegisterAnonymousUserRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  
  public RegisterAnonymousUserService_MembersInjector(
      MembersInjector<BaseService<RegisterResponse, RegisterAnonymousUserRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(RegisterAnonymousUserService instance) {
    // Throwing here gives a message that names the null target, instead of a bare failure on a
    // later field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is read on each injection, not once in the constructor, so each instance gets
    // whatever the binding supplies at that moment.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<RegisterAnonymousUserService> create(
      MembersInjector<BaseService<RegisterResponse, RegisterAnonymousUserRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new RegisterAnonymousUserService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
