/*
 * Fills a ChangeDisplayEmailService's fields. Unlike the UncachedService-based injectors, its
 * supertype injector targets BaseService<ChangeEmailResponse, ChangeDisplayEmailRequest> directly
 * and runs first; then discipleApi and userHelper are taken from their providers. The factory
 * calls this on each new instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ChangeDisplayEmailRequest;
import uk.co.valroro.api.response.ChangeEmailResponse;

import app.helpers.PubnubSettings;

public final class ChangeDisplayEmailService_MembersInjector implements MembersInjector<ChangeDisplayEmailService> {
  public final MembersInjector<BaseService<ChangeEmailResponse, ChangeDisplayEmailRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  /**
   * Supplies the PubnubSettings value assigned to the instance's userHelper field.
   */
  public final Provider<PubnubSettings> userHelperProvider;

  public ChangeDisplayEmailService_MembersInjector(
      MembersInjector<BaseService<ChangeEmailResponse, ChangeDisplayEmailRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PubnubSettings> userHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(ChangeDisplayEmailService instance) {
    // A null instance fails before the supertype injector or either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set first, then discipleApi, then userHelper.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<ChangeDisplayEmailService> create(
      MembersInjector<BaseService<ChangeEmailResponse, ChangeDisplayEmailRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PubnubSettings> userHelperProvider) {
    return new ChangeDisplayEmailService_MembersInjector(supertypeInjector, discipleApiProvider, userHelperProvider);
  }
}
