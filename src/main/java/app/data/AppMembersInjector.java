/*
 * Fills the dependency fields of an existing AppDataClearer by direct assignment, one provider per
 * field. Provider names differ from their targets: eventBusProvider feeds localDataStorage,
 * componentProvider feeds gcmManager, settingsProvider feeds subscriptionStatusManager,
 * sessionProvider feeds googleSignInHelper and cacheProvider feeds accountRepository. create and
 * the constructor take the providers in the same order, so callers must pass them positionally in
 * that order.
 */
package app.data;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.api.service.LogoutService;

import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;
import app.billing.SubscriptionStatusManager;
import app.helpers.GoogleSignInHelper;
import account.repository.AccountService;

public final class AppMembersInjector implements MembersInjector<AppDataClearer> {
  public final Provider<LocalDataStorage> eventBusProvider;
  public final Provider<LogoutService> logoutServiceProvider;
  public final Provider<FriendsService> friendsServiceProvider;
  public final Provider<GcmRegistrar> componentProvider;
  public final Provider<SubscriptionStatusManager> settingsProvider;
  public final Provider<GoogleSignInHelper> sessionProvider;
  public final Provider<AccountService> cacheProvider;

  public AppMembersInjector(
      Provider<LocalDataStorage> eventBusProvider,
      Provider<LogoutService> logoutServiceProvider,
      Provider<FriendsService> friendsServiceProvider,
      Provider<GcmRegistrar> componentProvider,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<GoogleSignInHelper> sessionProvider,
      Provider<AccountService> cacheProvider) {
    this.eventBusProvider = eventBusProvider;
    this.logoutServiceProvider = logoutServiceProvider;
    this.friendsServiceProvider = friendsServiceProvider;
    this.componentProvider = componentProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public void injectMembers(AppDataClearer instance) {
    // Rejecting null first means no provider is queried when there is no target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per injection, in field order, so a provider that throws
    // leaves the earlier fields set and the later ones untouched. The target fields must be
    // visible to this class for these direct assignments.
    instance.localDataStorage = eventBusProvider.get();
    instance.logoutService = logoutServiceProvider.get();
    instance.friendsService = friendsServiceProvider.get();
    instance.gcmManager = componentProvider.get();
    instance.subscriptionStatusManager = settingsProvider.get();
    instance.googleSignInHelper = sessionProvider.get();
    instance.accountRepository = cacheProvider.get();
  }

  public static MembersInjector<AppDataClearer> create(
      Provider<LocalDataStorage> eventBusProvider,
      Provider<LogoutService> logoutServiceProvider,
      Provider<FriendsService> friendsServiceProvider,
      Provider<GcmRegistrar> componentProvider,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<GoogleSignInHelper> sessionProvider,
      Provider<AccountService> cacheProvider) {
    return new AppMembersInjector(
        eventBusProvider,
        logoutServiceProvider,
        friendsServiceProvider,
        componentProvider,
        settingsProvider,
        sessionProvider,
        cacheProvider);
  }
}
