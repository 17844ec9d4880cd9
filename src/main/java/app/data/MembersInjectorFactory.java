/*
 * Creates a new PurchaseEventTracker on every get(), then has the given MembersInjector, such as
 * ContextInjectorFactory, fill its fields before returning it.
 */
package app.data;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MembersInjectorFactory implements Factory<PurchaseEventTracker> {
  public final MembersInjector<PurchaseEventTracker> membersInjector;

  public MembersInjectorFactory(MembersInjector<PurchaseEventTracker> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override public PurchaseEventTracker get() {
    // Uses the no-argument constructor; the fields stay unset until injectMembers runs on the next
    // line.
    PurchaseEventTracker instance = new PurchaseEventTracker();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<PurchaseEventTracker> create(
      MembersInjector<PurchaseEventTracker> membersInjector) {
    return new MembersInjectorFactory(membersInjector);
  }
}
