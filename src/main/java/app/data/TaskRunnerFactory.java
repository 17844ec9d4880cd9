/*
 * Exposes AppComponent.provideTaskRunner as the ErrorSubject binding. That method constructs a new
 * ErrorSubject per call, so each get() yields a separate instance.
 */
package app.data;

import dagger.internal.Factory;

public final class TaskRunnerFactory implements Factory<ErrorSubject> {
  public final AppComponent component;

  public TaskRunnerFactory(AppComponent component) {
    this.component = component;
  }

  @Override
  public ErrorSubject get() {
    ErrorSubject result = component.provideTaskRunner();
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<ErrorSubject> create(AppComponent component) {
    return new TaskRunnerFactory(component);
  }
}
