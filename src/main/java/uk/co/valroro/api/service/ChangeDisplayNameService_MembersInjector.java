/*
 * Sets the injectable fields of a ChangeDisplayNameService for Dagger. injectMembers first runs
 * the BaseService supertype injector, then assigns discipleApi, userHelper and context, each taken
 * from its Provider on every call. The static create method only wraps the constructor, so it can
 * serve as the factory entry point.
 */
package uk.co.valroro.api.service;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ChangeDisplayNameRequest;
import uk.co.valroro.api.response.UserAccountResponse;

import app.helpers.PubnubSettings;

public final class ChangeDisplayNameService_MembersInjector
    implements MembersInjector<ChangeDisplayNameService> {
  /**
   * Covers fields declared on the BaseService<UserAccountResponse, ChangeDisplayNameRequest>
   * supertype, which this class does not set itself.
   */
  public final MembersInjector<BaseService<UserAccountResponse, ChangeDisplayNameRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<PubnubSettings> userHelperProvider;
  public final Provider<Context> contextProvider;

  public ChangeDisplayNameService_MembersInjector(
      MembersInjector<BaseService<UserAccountResponse, ChangeDisplayNameRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PubnubSettings> userHelperProvider,
      Provider<Context> contextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.userHelperProvider = userHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(ChangeDisplayNameService instance) {
    // A null target fails at once, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the subclass fields, so the three assignments below run
    // on an instance whose supertype state is already set.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.userHelper = userHelperProvider.get();
    instance.context = contextProvider.get();
  }

  public static MembersInjector<ChangeDisplayNameService> create(
      MembersInjector<BaseService<UserAccountResponse, ChangeDisplayNameRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PubnubSettings> userHelperProvider,
      Provider<Context> contextProvider) {
    return new ChangeDisplayNameService_MembersInjector(
        supertypeInjector, discipleApiProvider, userHelperProvider, contextProvider);
  }
}
