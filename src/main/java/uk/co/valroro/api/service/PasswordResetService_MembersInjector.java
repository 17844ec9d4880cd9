/*
 * Injects a PasswordResetService. It delegates first to the BaseService<Void,
 * PasswordResetRequest> injector for inherited fields, and then assigns discipleApi from its
 * provider; doWork needs that field to send the reset request.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.PasswordResetRequest;

import javax.inject.Provider;

public final class PasswordResetService_MembersInjector implements MembersInjector<PasswordResetService> {
  public final MembersInjector<BaseService<Void, PasswordResetRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public PasswordResetService_MembersInjector(
      MembersInjector<BaseService<Void, PasswordResetRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(PasswordResetService instance) {
    // A null target fails immediately with a descriptive NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before the subclass field.
    supertypeInjector.injectMembers(instance);
    // If this field is left unset, doWork throws NullPointerException after it has already flushed
    // the log.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<PasswordResetService> create(
      MembersInjector<BaseService<Void, PasswordResetRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new PasswordResetService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
