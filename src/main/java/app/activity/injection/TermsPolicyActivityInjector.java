package app.activity.injection;

import j.a;

import app.activity.base.BaseActionBarActivity;
import app.net.NetworkChecker;
import uk.co.valroro.activity.startup.TermsPolicyActivity;
import uk.co.valroro.api.service.LegalDocumentsService;

/**
 * Fills the terms and policy screen with a legal documents service and a network checker, after
 * the parent fields.
 */
public final class TermsPolicyActivityInjector implements a<TermsPolicyActivity> {
  public final a<BaseActionBarActivity> parentInjector;
  public final n.a.a<LegalDocumentsService> legalDocumentsProvider;
  /**
   * Holds a NetworkChecker despite the name appSettingsProvider.
   */
  public final n.a.a<NetworkChecker> appSettingsProvider;

  public TermsPolicyActivityInjector(a<BaseActionBarActivity> parentInjector, n.a.a<LegalDocumentsService> legalDocumentsProvider, n.a.a<NetworkChecker> appSettingsProvider) {
    this.parentInjector = parentInjector;
    this.legalDocumentsProvider = legalDocumentsProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public void injectMembers(TermsPolicyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are set first, then the two fields below.
    parentInjector.injectMembers(instance);
    instance.legalDocumentsService = legalDocumentsProvider.get();
    instance.network = appSettingsProvider.get();
  }

  public static a<TermsPolicyActivity> create(a<BaseActionBarActivity> parentInjector, n.a.a<LegalDocumentsService> legalDocumentsProvider, n.a.a<NetworkChecker> appSettingsProvider) {
    return new TermsPolicyActivityInjector(parentInjector, legalDocumentsProvider, appSettingsProvider);
  }
}
