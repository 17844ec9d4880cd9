/*
 * Supplies RetrieveUploadParametersService objects. Each get builds a new instance and applies the
 * stored members injector, so injected fields are filled before the object is returned. No
 * instance is cached, so every get yields a distinct service.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RetrieveUploadParametersService_Factory implements Factory<RetrieveUploadParametersService> {
  public final MembersInjector<RetrieveUploadParametersService> membersInjector;
  
  public RetrieveUploadParametersService_Factory(MembersInjector<RetrieveUploadParametersService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public RetrieveUploadParametersService get() {
    RetrieveUploadParametersService instance = new RetrieveUploadParametersService();
    membersInjector.injectMembers(instance);
    return instance;
  }
  
  public static Factory<RetrieveUploadParametersService> create(
      MembersInjector<RetrieveUploadParametersService> membersInjector) {
    return new RetrieveUploadParametersService_Factory(membersInjector);
  }
}
