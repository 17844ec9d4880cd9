/*
 * Creates ArchiveAllContentService objects on demand: each get constructs a new one and runs the
 * members injector, so its API client and BaseService members are set before it is returned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ArchiveAllContentService_Factory implements Factory<ArchiveAllContentService> {
  public final MembersInjector<ArchiveAllContentService> membersInjector;

  public ArchiveAllContentService_Factory(
      MembersInjector<ArchiveAllContentService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ArchiveAllContentService get() {
    ArchiveAllContentService instance = new ArchiveAllContentService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Wraps the given injector in a new factory; nothing is shared between factories.
   */
  public static Factory<ArchiveAllContentService> create(
      MembersInjector<ArchiveAllContentService> membersInjector) {
    return new ArchiveAllContentService_Factory(membersInjector);
  }
}
