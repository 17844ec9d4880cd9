/*
 * Dagger factory that needs only the ApiModule: each get() returns
 * ApiModule.createStickersService(), and a null from it is turned into a NullPointerException.
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.api.service.StickersService;
import uk.co.valroro.application.ApiModule;

public final class StickersServiceProvider implements Factory<StickersService> {
  public final ApiModule module;

  public StickersServiceProvider(ApiModule module) {
    this.module = module;
  }

  public static Factory<StickersService> create(ApiModule module) {
    return new StickersServiceProvider(module);
  }

  @Override
  public StickersService get() {
    // No instance is held here, so every get() calls the module method again.
    StickersService result = this.module.createStickersService();
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
