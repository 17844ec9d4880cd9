/*
 * Injects a NotificationCentreFragment. After the WallFragment2 injector fills the inherited
 * fields, it takes one value each from the mark-seen service, activities service and
 * DeepLinkExecutor providers, in that order, and stores them on the fragment. The providers are
 * queried again each time a fragment is injected. Whether they hand back shared or new objects
 * depends on how they were bound.
 */
package app.di.notification;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.api.service.NotificationActivitiesMarkSeenService;
import uk.co.valroro.api.service.NotificationActivitiesService;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.domain.notificationcentre.NotificationCentreFragment;

import app.comment.ui.WallFragment2;

public final class NotificationCentreFragmentInjector
    implements MembersInjector<NotificationCentreFragment> {

  public final MembersInjector<WallFragment2> parentInjector;
  public final Provider<NotificationActivitiesMarkSeenService> markSeenServiceProvider;
  public final Provider<NotificationActivitiesService> activitiesServiceProvider;
  public final Provider<DeepLinkExecutor> deepLinkProvider;

  public NotificationCentreFragmentInjector(
      final MembersInjector<WallFragment2> parentInjector,
      final Provider<NotificationActivitiesMarkSeenService> markSeenServiceProvider,
      final Provider<NotificationActivitiesService> activitiesServiceProvider,
      final Provider<DeepLinkExecutor> deepLinkProvider) {
    this.parentInjector = parentInjector;
    this.markSeenServiceProvider = markSeenServiceProvider;
    this.activitiesServiceProvider = activitiesServiceProvider;
    this.deepLinkProvider = deepLinkProvider;
  }

  @Override
  public void injectMembers(final NotificationCentreFragment notificationCentreFragment) {
    // A null fragment throws here, so neither the parent injector nor any provider is invoked.
    if (notificationCentreFragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Inherited fields are set before the fragment's own, so the values assigned below take
    // precedence if the parent writes any of the same fields.
    parentInjector.injectMembers(notificationCentreFragment);
    notificationCentreFragment.markSeenService = markSeenServiceProvider.get();
    notificationCentreFragment.activitiesService = activitiesServiceProvider.get();
    notificationCentreFragment.deepLinkExecutor = deepLinkProvider.get();
  }

  public static MembersInjector<NotificationCentreFragment> create(
      final MembersInjector<WallFragment2> parentInjector,
      final Provider<NotificationActivitiesMarkSeenService> markSeenServiceProvider,
      final Provider<NotificationActivitiesService> activitiesServiceProvider,
      final Provider<DeepLinkExecutor> deepLinkProvider) {
    // The two service providers have distinct types, so swapping them in this call would not
    // compile.
    return new NotificationCentreFragmentInjector(
        parentInjector, markSeenServiceProvider, activitiesServiceProvider, deepLinkProvider);
  }
}
