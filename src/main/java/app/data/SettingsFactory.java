/*
 * Supplies SubscriptionStatusManager by calling ApiModule.createDefaultTracker, whatever that
 * method's name suggests; it needs no dependencies, and a null result raises NullPointerException.
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.application.ApiModule;

import app.billing.SubscriptionStatusManager;

public final class SettingsFactory implements Factory<SubscriptionStatusManager> {
  public final ApiModule module;

  public SettingsFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public SubscriptionStatusManager get() {
    SubscriptionStatusManager result = module.createDefaultTracker();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<SubscriptionStatusManager> create(ApiModule module) {
    return new SettingsFactory(module);
  }
}
