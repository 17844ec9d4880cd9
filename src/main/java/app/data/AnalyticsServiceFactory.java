/*
 * Supplies a DiscipleAnalyticsService by delegating to ApiModule.createDiscipleAnalyticsService,
 * which needs no other inputs.
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.api.service.DiscipleAnalyticsService;
import uk.co.valroro.application.ApiModule;

public final class AnalyticsServiceFactory implements Factory<DiscipleAnalyticsService> {
  public final ApiModule module;

  public AnalyticsServiceFactory(ApiModule module) {
    this.module = module;
  }

  /**
   * Each call asks the module again. A null result is rejected with a NullPointerException, so
   * consumers never receive null.
   */
  @Override public DiscipleAnalyticsService get() {
    DiscipleAnalyticsService provided = module.createDiscipleAnalyticsService();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that just wraps the constructor.
   */
  public static Factory<DiscipleAnalyticsService> create(ApiModule module) {
    return new AnalyticsServiceFactory(module);
  }
}
