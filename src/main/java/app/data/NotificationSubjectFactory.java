/*
 * Exposes the FmNotificationMsgSubject from AppComponent.provideNotificationMsgSubject as a Dagger
 * Factory, so other bindings can depend on it.
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationMsgSubject;

public final class NotificationSubjectFactory implements Factory<FmNotificationMsgSubject> {
  /**
   * The component that owns the binding; it is set once in the constructor.
   */
  public final AppComponent component;

  public NotificationSubjectFactory(AppComponent component) {
    this.component = component;
  }

  /**
   * Calls the component on each request and throws NullPointerException if it returns null.
   */
  @Override public FmNotificationMsgSubject get() {
    FmNotificationMsgSubject provided = component.provideNotificationMsgSubject();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FmNotificationMsgSubject> create(AppComponent component) {
    return new NotificationSubjectFactory(component);
  }
}
