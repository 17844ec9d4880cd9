/*
 * Produces ArchiveFoldersService instances by constructing one for each get call and injecting its
 * members, so callers do not receive a service with an unset API client.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ArchiveFoldersService_Factory implements Factory<ArchiveFoldersService> {
  public final MembersInjector<ArchiveFoldersService> membersInjector;

  public ArchiveFoldersService_Factory(
      MembersInjector<ArchiveFoldersService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ArchiveFoldersService get() {
    ArchiveFoldersService instance = new ArchiveFoldersService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that wraps the injector in a new factory.
   */
  public static Factory<ArchiveFoldersService> create(
      MembersInjector<ArchiveFoldersService> membersInjector) {
    return new ArchiveFoldersService_Factory(membersInjector);
  }
}
