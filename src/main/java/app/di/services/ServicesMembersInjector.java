/*
 * Wires a SettingsFragment with nine collaborators, among them a GcmRegistrar, an AppDataClearer,
 * a SubscriptionStatusManager, an Endpoint and a LocalDataStorage. The constructor and the static
 * create factory take the base injector and the nine providers in one fixed order and store each
 * in a public final field. injectMembers later reads every field in turn, calling get on each
 * provider once per fragment.
 */
package app.di.services;

import dagger.MembersInjector;

import androidx.preference.PreferenceFragmentCompat;
import uk.co.valroro.domain.settings.SettingsFragment;

import javax.inject.Provider;

import retrofit.Endpoint;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

import app.billing.SubscriptionStatusManager;
import app.data.AppDataClearer;
import app.data.GcmRegistrar;
import app.livestream.listener.LiveStreamCapacitor;
import account.repository.AccountService;
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;

/**
 * Fills the injectable fields of a SettingsFragment instance, first the ones declared by its
 * PreferenceFragmentCompat supertype, then its own, each from a matching provider.
 */
public final class ServicesMembersInjector implements MembersInjector<SettingsFragment> {
  public final MembersInjector<PreferenceFragmentCompat> baseInjector;
  public final Provider<GcmRegistrar> gcmRegistrarProvider;
  public final Provider<AppDataClearer> appDataClearerProvider;
  /**
   * Supplies the SubscriptionStatusManager placed in the fragment's subscriptionStatusManager
   * field.
   */
  public final Provider<SubscriptionStatusManager> preferencesProvider;
  public final Provider<Endpoint> endpointProvider;
  public final Provider<LiveStreamCapacitor> liveStreamCapacitorProvider;
  public final Provider<ConfigurationServiceUncached> configurationProvider;
  /**
   * Supplies the AccountService assigned to accountService.
   */
  public final Provider<AccountService> cacheProvider;
  public final Provider<JsonConfiguration> jsonConfigurationProvider;
  /**
   * Supplies the LocalDataStorage assigned to localDataStorage.
   */
  public final Provider<LocalDataStorage> featureProvider;

  /**
   * No argument is checked for null here; a null provider only fails, with a NullPointerException,
   * when injectMembers reaches its get call.
   */
  public ServicesMembersInjector(
      MembersInjector<PreferenceFragmentCompat> baseInjector,
      Provider<GcmRegistrar> gcmRegistrarProvider,
      Provider<AppDataClearer> appDataClearerProvider,
      Provider<SubscriptionStatusManager> preferencesProvider,
      Provider<Endpoint> endpointProvider,
      Provider<LiveStreamCapacitor> liveStreamCapacitorProvider,
      Provider<ConfigurationServiceUncached> configurationProvider,
      Provider<AccountService> cacheProvider,
      Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<LocalDataStorage> featureProvider) {
    this.baseInjector = baseInjector;
    this.gcmRegistrarProvider = gcmRegistrarProvider;
    this.appDataClearerProvider = appDataClearerProvider;
    this.preferencesProvider = preferencesProvider;
    this.endpointProvider = endpointProvider;
    this.liveStreamCapacitorProvider = liveStreamCapacitorProvider;
    this.configurationProvider = configurationProvider;
    this.cacheProvider = cacheProvider;
    this.jsonConfigurationProvider = jsonConfigurationProvider;
    this.featureProvider = featureProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Rejecting null up front means no provider is consulted for a fragment that cannot receive
    // the values.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The PreferenceFragmentCompat part is filled before the nine assignments below run; an
    // exception from the base injector leaves all nine unset.
    baseInjector.injectMembers(instance);
    // Assignments follow the field order; if a provider throws, earlier fields keep their new
    // values and later ones stay as they were.
    instance.gcmRegistrar = gcmRegistrarProvider.get();
    instance.appDataClearer = appDataClearerProvider.get();
    instance.subscriptionStatusManager = preferencesProvider.get();
    instance.endpoint = endpointProvider.get();
    instance.liveStreamCapacitor = liveStreamCapacitorProvider.get();
    instance.configurationServiceUncached = configurationProvider.get();
    instance.accountService = cacheProvider.get();
    instance.jsonConfiguration = jsonConfigurationProvider.get();
    instance.localDataStorage = featureProvider.get();
  }

  /**
   * Static factory equivalent to calling the constructor with the same ten arguments in the same
   * order.
   */
  public static MembersInjector<SettingsFragment> create(
      MembersInjector<PreferenceFragmentCompat> baseInjector,
      Provider<GcmRegistrar> gcmRegistrarProvider,
      Provider<AppDataClearer> appDataClearerProvider,
      Provider<SubscriptionStatusManager> preferencesProvider,
      Provider<Endpoint> endpointProvider,
      Provider<LiveStreamCapacitor> liveStreamCapacitorProvider,
      Provider<ConfigurationServiceUncached> configurationProvider,
      Provider<AccountService> cacheProvider,
      Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<LocalDataStorage> featureProvider) {
    return new ServicesMembersInjector(
        baseInjector,
        gcmRegistrarProvider,
        appDataClearerProvider,
        preferencesProvider,
        endpointProvider,
        liveStreamCapacitorProvider,
        configurationProvider,
        cacheProvider,
        jsonConfigurationProvider,
        featureProvider);
  }
}
