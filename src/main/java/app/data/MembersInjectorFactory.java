package app.data;

import j.b.a;

/**
 * Builds a new PurchaseEventTracker on every get(), so instances are never shared.
 */
public final class MembersInjectorFactory implements a<PurchaseEventTracker> {
  public final j.a<PurchaseEventTracker> membersInjector;

  public MembersInjectorFactory(j.a<PurchaseEventTracker> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override public PurchaseEventTracker get() {
    PurchaseEventTracker instance = new PurchaseEventTracker();
    // Fields are filled by the injector before the instance is handed out.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static a<PurchaseEventTracker> create(
      j.a<PurchaseEventTracker> membersInjector) {
    return new MembersInjectorFactory(membersInjector);
  }
}
