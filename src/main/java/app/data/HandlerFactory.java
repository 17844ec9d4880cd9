/*
 * Provides a SettingsRepository, assembled by ApiModule.createSettingsRepository from an
 * InAppEventBus and a SettingsService. Both dependencies are resolved on every get(), the event
 * bus first and then the settings service, matching the order of the module method's arguments.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.events.InAppEventBus;
import app.settings.SettingsService;
import repository.settings.SettingsRepository;

import uk.co.valroro.application.ApiModule;

public final class HandlerFactory implements Factory<SettingsRepository> {
  public final ApiModule module;
  /**
   * Supplies the InAppEventBus, which is the module's first argument.
   */
  public final Provider<InAppEventBus> serviceProvider;

  /**
   * Supplies the SettingsService, which is the module's second argument.
   */
  public final Provider<SettingsService> storeProvider;

  public HandlerFactory(ApiModule module,
      Provider<InAppEventBus> serviceProvider,
      Provider<SettingsService> storeProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * A null repository from the module throws NullPointerException instead of being injected.
   */
  @Override public SettingsRepository get() {
    SettingsRepository provided = module.createSettingsRepository(serviceProvider.get(), storeProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SettingsRepository> create(ApiModule module,
      Provider<InAppEventBus> serviceProvider,
                                             Provider<SettingsService> storeProvider) {
    return new HandlerFactory(
        module,
        serviceProvider, storeProvider);
  }
}
