/*
 * Sets the single injectable field of a DiscipleAnalyticsService, its DiscipleAnalyticsApi, from a
 * provider. Unlike the other injectors here, it has no supertype injector, so no superclass fields
 * are filled through it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleAnalyticsApi;

public final class DiscipleAnalyticsService_MembersInjector
    implements MembersInjector<DiscipleAnalyticsService> {
  public final Provider<DiscipleAnalyticsApi> discipleAnalyticsApiProvider;

  public DiscipleAnalyticsService_MembersInjector(
      Provider<DiscipleAnalyticsApi> discipleAnalyticsApiProvider) {
    this.discipleAnalyticsApiProvider = discipleAnalyticsApiProvider;
  }

  @Override
  public void injectMembers(DiscipleAnalyticsService instance) {
    // A null target throws before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is the only field this injector sets.
    instance.discipleAnalyticsApi = discipleAnalyticsApiProvider.get();
  }

  public static MembersInjector<DiscipleAnalyticsService> create(
      Provider<DiscipleAnalyticsApi> discipleAnalyticsApiProvider) {
    return new DiscipleAnalyticsService_MembersInjector(discipleAnalyticsApiProvider);
  }
}
