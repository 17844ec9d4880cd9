/*
 * Plain holder for an AuthHeaderInterceptor members injector and provider as two public mutable
 * fields, with no behaviour.
 */
package app.data;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;

public final class ApiModuleSessionHolder {
  public MembersInjector<ApiModule.AuthHeaderInterceptor> delegate;
  public Provider<ApiModule.AuthHeaderInterceptor> provider;
}
