/*
 * Dagger members injector for StartupService. The UncachedService<StartupResponse, Void> supertype
 * injector runs first. Then discipleApi, context, userHelper and fmNotificationCountSubject are
 * each assigned from their own provider. The context field is filled from the Application binding,
 * not a general Context. A null instance is rejected with a NullPointerException before any field
 * is touched.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.StartupResponse;
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationCountSubject;

import app.helpers.PubnubSettings;

public final class StartupService_MembersInjector implements MembersInjector<StartupService> {
  public final MembersInjector<UncachedService<StartupResponse, Void>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<Application> contextProvider;
  public final Provider<PubnubSettings> userHelperProvider;
  public final Provider<FmNotificationCountSubject> fmNotificationCountSubjectProvider;

  public StartupService_MembersInjector(MembersInjector<UncachedService<StartupResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<Application> contextProvider,
      Provider<PubnubSettings> userHelperProvider, Provider<FmNotificationCountSubject> fmNotificationCountSubjectProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
    this.userHelperProvider = userHelperProvider;
    this.fmNotificationCountSubjectProvider = fmNotificationCountSubjectProvider;
  }

  @Override
  public void injectMembers(StartupService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before the four subclass fields.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // The Application provider feeds the context field that doWork passes to the messaging
    // instantiator.
    instance.context = contextProvider.get();
    instance.userHelper = userHelperProvider.get();
    // doWork pushes notification counts into this subject, so it must be set before doWork runs
    // for a signed-in user.
    instance.fmNotificationCountSubject = fmNotificationCountSubjectProvider.get();
  }

  /**
   * Static creation method that wires the supertype injector and all four providers into a new
   * injector.
   */
  public static MembersInjector<StartupService> create(MembersInjector<UncachedService<StartupResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<Application> contextProvider,
      Provider<PubnubSettings> userHelperProvider, Provider<FmNotificationCountSubject> fmNotificationCountSubjectProvider) {    return new StartupService_MembersInjector(supertypeInjector, discipleApiProvider, contextProvider, userHelperProvider, fmNotificationCountSubjectProvider);  }
}
