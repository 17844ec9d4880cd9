/*
 * Supplies RegisterAnonymousUserService from ApiModule.createRegisterAnonymousUserService, which
 * takes no dependencies, so this factory holds only the module; a null result becomes a
 * NullPointerException.
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.api.service.RegisterAnonymousUserService;
import uk.co.valroro.application.ApiModule;

public final class RegisterAnonymousUserServiceFactory implements Factory<RegisterAnonymousUserService> {
  public final ApiModule module;

  public RegisterAnonymousUserServiceFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public RegisterAnonymousUserService get() {
    RegisterAnonymousUserService result = module.createRegisterAnonymousUserService();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<RegisterAnonymousUserService> create(ApiModule module) {
    return new RegisterAnonymousUserServiceFactory(module);
  }
}
