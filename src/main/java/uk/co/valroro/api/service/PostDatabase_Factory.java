/*
 * Supplies PostDatabase objects. get constructs a new database and passes it through the members
 * injector before returning it, and create builds this factory from a given injector.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class PostDatabase_Factory implements Factory<PostDatabase> {
  public final dagger.MembersInjector<PostDatabase> membersInjector;

  public PostDatabase_Factory(dagger.MembersInjector<PostDatabase> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PostDatabase get() {
    // Each call creates a separate, empty cache, so callers share cached posts only if they share
    // one database instance.
    PostDatabase database = new PostDatabase();
    membersInjector.injectMembers(database);
    return database;
  }

  public static Factory<PostDatabase> create(dagger.MembersInjector<PostDatabase> membersInjector) {
    return new PostDatabase_Factory(membersInjector);
  }
}
