/*
 * Dagger members injector for TermsPolicyActivity. After rejecting a null activity and running the
 * BaseActionBarActivity parent injector, it sets legalDocumentsService and then network from their
 * providers. create forwards to the constructor.
 */
package app.activity.injection;

import dagger.MembersInjector;
import javax.inject.Provider;

import app.activity.base.BaseActionBarActivity;
import app.net.NetworkChecker;
import uk.co.valroro.activity.startup.TermsPolicyActivity;
import uk.co.valroro.api.service.LegalDocumentsService;

public final class TermsPolicyActivityInjector implements MembersInjector<TermsPolicyActivity> {
  public final MembersInjector<BaseActionBarActivity> parentInjector;
  public final Provider<LegalDocumentsService> legalDocumentsProvider;
  /**
   * Supplies the NetworkChecker written to network; the name does not match the type.
   */
  public final Provider<NetworkChecker> appSettingsProvider;

  public TermsPolicyActivityInjector(MembersInjector<BaseActionBarActivity> parentInjector, Provider<LegalDocumentsService> legalDocumentsProvider, Provider<NetworkChecker> appSettingsProvider) {
    this.parentInjector = parentInjector;
    this.legalDocumentsProvider = legalDocumentsProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public void injectMembers(TermsPolicyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first; if it throws, neither field below is set.
    parentInjector.injectMembers(instance);
    // Each call takes a new get() from the provider, so injecting twice may replace the service
    // object the activity held.
    instance.legalDocumentsService = legalDocumentsProvider.get();
    instance.network = appSettingsProvider.get();
  }

  public static MembersInjector<TermsPolicyActivity> create(MembersInjector<BaseActionBarActivity> parentInjector, Provider<LegalDocumentsService> legalDocumentsProvider, Provider<NetworkChecker> appSettingsProvider) {
    return new TermsPolicyActivityInjector(parentInjector, legalDocumentsProvider, appSettingsProvider);
  }
}
