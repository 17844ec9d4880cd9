package app.data;

import j.b.a;

import app.events.InAppEventBus;
import app.settings.SettingsService;
import repository.settings.SettingsRepository;

import uk.co.valroro.application.ApiModule;

/**
 * Builds the settings repository from the event bus and the settings service.
 */
public final class HandlerFactory implements a<SettingsRepository> {
  public final ApiModule module;
  public final n.a.a<InAppEventBus> serviceProvider;

  public final n.a.a<SettingsService> storeProvider;

  public HandlerFactory(ApiModule module,
      n.a.a<InAppEventBus> serviceProvider,
      n.a.a<SettingsService> storeProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.storeProvider = storeProvider;
  }

  @Override public SettingsRepository get() {
    // The event bus is passed first and the service second, matching the module method.
    SettingsRepository provided = module.createSettingsRepository(serviceProvider.get(), storeProvider.get());
    // A null result throws here, so the repository is never handed out as null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a<SettingsRepository> create(ApiModule module,
      n.a.a<InAppEventBus> serviceProvider,
                                             n.a.a<SettingsService> storeProvider) {
    return new HandlerFactory(
        module,
        serviceProvider, storeProvider);
  }
}
