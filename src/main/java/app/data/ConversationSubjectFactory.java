/*
 * Exposes AppComponent's FmConversationSubject through a Factory. provideConversationSubject
 * constructs a new subject per call, so each get() yields a distinct subject.
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.disciple.core.deeplink.stats.FmConversationSubject;

public final class ConversationSubjectFactory implements Factory<FmConversationSubject> {
  public final AppComponent component;

  public ConversationSubjectFactory(AppComponent component) {
    this.component = component;
  }

  @Override
  public FmConversationSubject get() {
    FmConversationSubject result = component.provideConversationSubject();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<FmConversationSubject> create(AppComponent component) {
    return new ConversationSubjectFactory(component);
  }
}
