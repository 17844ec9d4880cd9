/*
 * Builds RequestPasswordResetService objects. get uses the no-argument constructor, lets the
 * stored members injector set the instance's fields, and only then returns it, making a new
 * instance on every call. create builds the factory from an injector.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RequestPasswordResetService_Factory implements Factory<RequestPasswordResetService> {
  public final MembersInjector<RequestPasswordResetService> membersInjector;
  
  public RequestPasswordResetService_Factory(MembersInjector<RequestPasswordResetService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public RequestPasswordResetService get() {
    RequestPasswordResetService instance = new RequestPasswordResetService();
    membersInjector.injectMembers(instance);
    return instance;
  }
  
  public static Factory<RequestPasswordResetService> create(
      MembersInjector<RequestPasswordResetService> membersInjector) {
    return new RequestPasswordResetService_Factory(membersInjector);
  }
}
