/*
 * Fills the dependencies of an EventViewFragment as a Dagger members injector. Unlike the list
 * injector, it builds on the BaseFragment2 injector for the inherited fields. After that it takes
 * values from two providers for three fields: the DeepLinkExecutor provider is asked twice and the
 * EventsRepository provider once, on every injection.
 */
package app.event.gig;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.events.members.repository.EventsRepository;
import app.comment.ui.BaseFragment2;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.domain.events.EventViewFragment;

public final class EventViewFragmentInjector implements MembersInjector<EventViewFragment> {
  /**
   * Injector for the BaseFragment2 part of the fragment, run before any EventViewFragment field is
   * set.
   */
  public final MembersInjector<BaseFragment2> baseInjector;

  public final Provider<DeepLinkExecutor> deepLinkExecutorProvider;

  public final Provider<EventsRepository> eventRepositoryProvider;

  public EventViewFragmentInjector(MembersInjector<BaseFragment2> baseInjector,
      Provider<DeepLinkExecutor> deepLinkExecutorProvider,
      Provider<EventsRepository> eventRepositoryProvider) {
    this.baseInjector = baseInjector;
    this.deepLinkExecutorProvider = deepLinkExecutorProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public void injectMembers(EventViewFragment instance) {
    // The null guard runs first, so a null argument reaches neither the base injector nor any
    // provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Both fields receive a DeepLinkExecutor from the same provider
    instance.deepLinkExecutor = deepLinkExecutorProvider.get();
    instance.deepLinkExecutor2 = deepLinkExecutorProvider.get();
    // eventsRepository is assigned last, after both deep-link fields.
    instance.eventsRepository = eventRepositoryProvider.get();
  }

  /**
   * Static factory that passes the base injector and both providers to the constructor in the same
   * order.
   */
  public static MembersInjector<EventViewFragment> create(MembersInjector<BaseFragment2> baseInjector,
      Provider<DeepLinkExecutor> deepLinkExecutorProvider,
      Provider<EventsRepository> eventRepositoryProvider) {
    return new EventViewFragmentInjector(baseInjector, deepLinkExecutorProvider, eventRepositoryProvider);
  }
}
