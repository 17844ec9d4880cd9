/*
 * Builds ArchiveTaggedFolderService instances for Dagger. Each get call creates a new instance
 * with the no-argument constructor and passes it to the stored members injector, so its fields are
 * filled before the instance is returned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ArchiveTaggedFolderService_Factory implements Factory<ArchiveTaggedFolderService> {
  public final MembersInjector<ArchiveTaggedFolderService> membersInjector;

  public ArchiveTaggedFolderService_Factory(
      MembersInjector<ArchiveTaggedFolderService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ArchiveTaggedFolderService get() {
    ArchiveTaggedFolderService instance = new ArchiveTaggedFolderService();
    // Injection happens after construction, so the constructor itself cannot use any injected
    // field.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ArchiveTaggedFolderService> create(
      MembersInjector<ArchiveTaggedFolderService> membersInjector) {
    return new ArchiveTaggedFolderService_Factory(membersInjector);
  }
}
