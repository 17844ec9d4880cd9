/*
 * Members injector that fills a LocationTracker's API, permission helper and local storage fields
 * from three providers; a null instance throws NullPointerException before any provider is called,
 * and create is a static factory matching the constructor.
 */
package app.upload;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;
import app.helpers.PermissionHelper;

public final class AppDataInjector implements MembersInjector<LocationTracker> {
  public final Provider<DiscipleApi> apiProvider;
  /**
   * sessionProvider supplies the PermissionHelper that goes into permissionHelper; storeProvider
   * supplies localDataStorage.
   */
  public final Provider<PermissionHelper> sessionProvider;
  public final Provider<LocalDataStorage> storeProvider;

  public AppDataInjector(Provider<DiscipleApi> apiProvider, Provider<PermissionHelper> sessionProvider, Provider<LocalDataStorage> storeProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(LocationTracker instance) {
    if(instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Each provider is asked once per injection, in the order API, permission helper, storage.
      instance.discipleApi = this.apiProvider.get();
      instance.permissionHelper = this.sessionProvider.get();
      instance.localDataStorage = this.storeProvider.get();
    }
  }

  public static MembersInjector<LocationTracker> create(Provider<DiscipleApi> apiProvider, Provider<PermissionHelper> sessionProvider, Provider<LocalDataStorage> storeProvider) {
    return new AppDataInjector(apiProvider, sessionProvider, storeProvider);
  }
}
