/*
 * Holds one injector for the GenericDialogFragment<String> supertype and two providers, all fixed
 * at construction, and applies them to each ChangeNameDialogFragment2 handed to injectMembers. The
 * static create factory builds the same object from the same three arguments, so either path
 * yields identical behaviour.
 */
package app.di.services.tokens;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.comment.ui.GenericDialogFragment;
import repository.settings.SettingsRepository;
import account.repository.AccountService;
import uk.co.talrolor.domain.settings.name.ChangeNameDialogFragment2;

/**
 * Injects a ChangeNameDialogFragment2 with the settings and account repositories after its
 * GenericDialogFragment<String> fields.
 */
public final class TokenMembersInjector implements MembersInjector<ChangeNameDialogFragment2> {
  public final MembersInjector<GenericDialogFragment<String>> baseInjector;
  public final Provider<SettingsRepository> storageProvider;
  /**
   * Supplies the AccountService placed in the fragment's accountRepository field.
   */
  public final Provider<AccountService> cacheProvider;

  public TokenMembersInjector(
      MembersInjector<GenericDialogFragment<String>> baseInjector,
      Provider<SettingsRepository> storageProvider,
      Provider<AccountService> cacheProvider) {
    this.baseInjector = baseInjector;
    this.storageProvider = storageProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public void injectMembers(ChangeNameDialogFragment2 instance) {
    // A null fragment throws before the base injector or either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Settings are assigned before the account; if the settings provider throws, accountRepository
    // is not assigned.
    instance.settingsRepository = storageProvider.get();
    instance.accountRepository = cacheProvider.get();
  }

  public static MembersInjector<ChangeNameDialogFragment2> create(
      MembersInjector<GenericDialogFragment<String>> baseInjector,
      Provider<SettingsRepository> storageProvider,
      Provider<AccountService> cacheProvider) {
    return new TokenMembersInjector(baseInjector, storageProvider, cacheProvider);
  }
}
