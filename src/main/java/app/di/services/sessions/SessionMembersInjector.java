/*
 * Injects a Session, a type in this package assignable to GenericDialogFragment<String>, by first
 * running that supertype's injector and then assigning an AccountService, a SettingsRepository and
 * a PubnubSettings from three providers. All four collaborators are fixed when the injector is
 * built and shared by every session it fills.
 */
package app.di.services.sessions;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.comment.ui.GenericDialogFragment;
import app.helpers.PubnubSettings;
import account.repository.AccountService;
import repository.settings.SettingsRepository;

public final class SessionMembersInjector implements MembersInjector<Session> {
  public final MembersInjector<GenericDialogFragment<String>> baseInjector;
  /**
   * Supplies the AccountService stored in the session's accountRepository field.
   */
  public final Provider<AccountService> cacheProvider;
  public final Provider<SettingsRepository> storageProvider;
  /**
   * Supplies the PubnubSettings stored in pubnubSettings.
   */
  public final Provider<PubnubSettings> dispatcherProvider;

  public SessionMembersInjector(
      MembersInjector<GenericDialogFragment<String>> baseInjector,
      Provider<AccountService> cacheProvider,
      Provider<SettingsRepository> storageProvider,
      Provider<PubnubSettings> dispatcherProvider) {
    this.baseInjector = baseInjector;
    this.cacheProvider = cacheProvider;
    this.storageProvider = storageProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public void injectMembers(Session instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base injection comes first; if it throws, none of the three fields below is set.
    baseInjector.injectMembers(instance);
    // Each provider is queried once per call, in field order.
    instance.accountRepository = cacheProvider.get();
    instance.settingsRepository = storageProvider.get();
    instance.pubnubSettings = dispatcherProvider.get();
  }

  public static MembersInjector<Session> create(
      MembersInjector<GenericDialogFragment<String>> baseInjector,
      Provider<AccountService> cacheProvider,
      Provider<SettingsRepository> storageProvider,
      Provider<PubnubSettings> dispatcherProvider) {
    return new SessionMembersInjector(baseInjector, cacheProvider, storageProvider, dispatcherProvider);
  }
}
