package app.event.gig;

import j.a;
import app.events.members.repository.EventsRepository;
import app.comment.ui.WallFragment2;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.domain.events.EventListFragment;

/**
 * Injects an EventListFragment: the WallFragment2 base fields, then the events repository and the
 * deep-link executor.
 */
public final class EventListFragmentInjector implements a<EventListFragment> {
  public final a<WallFragment2> baseInjector;

  public final n.a.a<EventsRepository> eventRepositoryProvider;

  public final n.a.a<DeepLinkExecutor> deepLinkExecutorProvider;

  public EventListFragmentInjector(a<WallFragment2> baseInjector,
      n.a.a<EventsRepository> eventRepositoryProvider,
      n.a.a<DeepLinkExecutor> deepLinkExecutorProvider) {
    this.baseInjector = baseInjector;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.deepLinkExecutorProvider = deepLinkExecutorProvider;
  }

  @Override
  public void injectMembers(EventListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields first, then the subclass fields, so subclass values are the ones that remain.
    baseInjector.injectMembers(instance);
    instance.eventsRepository = eventRepositoryProvider.get();
    instance.deepLinkExecutor = deepLinkExecutorProvider.get();
  }

  /**
   * Static factory that mirrors the constructor argument order.
   */
  public static a<EventListFragment> create(a<WallFragment2> baseInjector,
      n.a.a<EventsRepository> eventRepositoryProvider,
      n.a.a<DeepLinkExecutor> deepLinkExecutorProvider) {
    return new EventListFragmentInjector(baseInjector, eventRepositoryProvider, deepLinkExecutorProvider);
  }
}
