/*
 * Dagger members injector for ImmersiveWallPagerAdapter. It first injects the PagerAdapter members
 * through superInjector, then sets the adapter's uncached configuration service, subscription
 * status manager and video URL service from three providers. create is the static factory taking
 * the same four arguments in constructor order.
 */
package app.feed.immersive;

import javax.inject.Provider;

import dagger.MembersInjector;
import androidx.viewpager.widget.PagerAdapter;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.VideoUrlService;

import app.billing.SubscriptionStatusManager;

public final class VideoAdapterInjector implements MembersInjector<ImmersiveWallPagerAdapter> {
  public final MembersInjector<PagerAdapter> superInjector;
  /**
   * Supplies the ConfigurationServiceUncached that is stored in configurationServiceUncached.
   */
  public final Provider<ConfigurationServiceUncached> configService;
  /**
   * Supplies the SubscriptionStatusManager that is stored in subscriptionStatusManager.
   */
  public final Provider<SubscriptionStatusManager> settingsProvider;
  /**
   * Supplies the VideoUrlService that is stored in videoUrlService.
   */
  public final Provider<VideoUrlService> videoUrlServiceProvider;

  public VideoAdapterInjector(
      MembersInjector<PagerAdapter> superInjector,
      Provider<ConfigurationServiceUncached> configService,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<VideoUrlService> videoUrlServiceProvider) {
    this.superInjector = superInjector;
    this.configService = configService;
    this.settingsProvider = settingsProvider;
    this.videoUrlServiceProvider = videoUrlServiceProvider;
  }

  @Override
  public void injectMembers(ImmersiveWallPagerAdapter target) {
    // A null adapter throws before any provider is called.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // PagerAdapter members are injected before the three fields of this adapter.
    superInjector.injectMembers(target);
    // Each provider's get runs once per injection, so sharing of these services depends on how
    // each provider is scoped.
    target.configurationServiceUncached = configService.get();
    target.subscriptionStatusManager = settingsProvider.get();
    target.videoUrlService = videoUrlServiceProvider.get();
  }

  /**
   * Each provider has a distinct type parameter, so passing them in the wrong order fails to
   * compile.
   */
  public static MembersInjector<ImmersiveWallPagerAdapter> create(
      MembersInjector<PagerAdapter> superInjector,
      Provider<ConfigurationServiceUncached> configService,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<VideoUrlService> videoUrlServiceProvider) {
    return new VideoAdapterInjector(
      superInjector,
      configService,
      settingsProvider,
      videoUrlServiceProvider);
  }
}
