/*
 * A Dagger members injector for Event: injectMembers sets the public context field from the
 * provider, asking it for a value on each call.
 */
package uk.co.valroro.model;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class Event_MembersInjector implements MembersInjector<Event>
{
  public final Provider<Context> contextProvider;

  public Event_MembersInjector(Provider<Context> contextProvider)
  {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<Event> create(Provider<Context> contextProvider)
  {
    return new Event_MembersInjector(contextProvider);
  }

  @Override public void injectMembers(Event instance)
  {
    // A null instance is rejected with an explicit NullPointerException before the provider is
    // touched.
    if (instance == null)
    {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }
}
