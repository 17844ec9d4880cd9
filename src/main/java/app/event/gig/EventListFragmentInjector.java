/*
 * Supplies an EventListFragment's dependencies as a Dagger members injector. The WallFragment2
 * injector fills the inherited fields, and then an EventsRepository and a DeepLinkExecutor are
 * taken from their providers into the fragment's own fields. The providers are set once at
 * construction and queried on each injection.
 */
package app.event.gig;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.events.members.repository.EventsRepository;
import app.comment.ui.WallFragment2;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.domain.events.EventListFragment;

public final class EventListFragmentInjector implements MembersInjector<EventListFragment> {
  public final MembersInjector<WallFragment2> baseInjector;

  public final Provider<EventsRepository> eventRepositoryProvider;

  public final Provider<DeepLinkExecutor> deepLinkExecutorProvider;

  public EventListFragmentInjector(MembersInjector<WallFragment2> baseInjector,
      Provider<EventsRepository> eventRepositoryProvider,
      Provider<DeepLinkExecutor> deepLinkExecutorProvider) {
    this.baseInjector = baseInjector;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.deepLinkExecutorProvider = deepLinkExecutorProvider;
  }

  @Override
  public void injectMembers(EventListFragment instance) {
    // A null fragment is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before eventsRepository and deepLinkExecutor.
    baseInjector.injectMembers(instance);
    instance.eventsRepository = eventRepositoryProvider.get();
    instance.deepLinkExecutor = deepLinkExecutorProvider.get();
  }

  /**
   * Static factory that wraps the constructor, passing the base injector and both providers in the
   * same order.
   */
  public static MembersInjector<EventListFragment> create(MembersInjector<WallFragment2> baseInjector,
      Provider<EventsRepository> eventRepositoryProvider,
      Provider<DeepLinkExecutor> deepLinkExecutorProvider) {
    return new EventListFragmentInjector(baseInjector, eventRepositoryProvider, deepLinkExecutorProvider);
  }
}
