/*
 * Dagger members injector for the WebHolder view holder inside PostContentAdapter. It runs the
 * RecyclerView.ViewHolder injector first, then fills five holder fields, each from its own
 * provider. Provider names do not match their types, so the pairing is fixed by the assignments in
 * injectMembers. create is the static factory taking the same six arguments in constructor order.
 */
package app.feed.immersive;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

import app.billing.SubscriptionStatusManager;
import app.trackers.PostTracker;
import app.helpers.PubnubSettings;

public final class DeepLinkItemInjector implements MembersInjector<PostContentAdapter.WebHolder> {
  public final MembersInjector<RecyclerView.ViewHolder> superInjector;
  /**
   * Supplies the DeepLinkExecutor that is stored in the holder's pnManager field.
   */
  public final Provider<DeepLinkExecutor> deepLinkProvider;
  /**
   * Supplies the PostTracker that is stored in postTracker.
   */
  public final Provider<PostTracker> serviceProvider;
  public final Provider<JsonConfiguration> jsonConfigProvider;
  /**
   * Supplies the SubscriptionStatusManager that is stored in subscriptionStatusManager.
   */
  public final Provider<SubscriptionStatusManager> settingsProvider;
  /**
   * Supplies the PubnubSettings that is stored in userHelper.
   */
  public final Provider<PubnubSettings> preferencesProvider;

  public DeepLinkItemInjector(
      MembersInjector<RecyclerView.ViewHolder> superInjector,
      Provider<DeepLinkExecutor> deepLinkProvider,
      Provider<PostTracker> serviceProvider,
      Provider<JsonConfiguration> jsonConfigProvider,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<PubnubSettings> preferencesProvider) {
    this.superInjector = superInjector;
    this.deepLinkProvider = deepLinkProvider;
    this.serviceProvider = serviceProvider;
    this.jsonConfigProvider = jsonConfigProvider;
    this.settingsProvider = settingsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(PostContentAdapter.WebHolder target) {
    // A null holder throws before any provider is asked for a value.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base holder members are injected first, and each provider's get then runs once per injection
    // in the order shown.
    superInjector.injectMembers(target);
    target.pnManager = deepLinkProvider.get();
    target.postTracker = serviceProvider.get();
    target.jsonConfiguration = jsonConfigProvider.get();
    target.subscriptionStatusManager = settingsProvider.get();
    target.userHelper = preferencesProvider.get();
  }

  /**
   * Argument order matches the constructor; because every provider has a distinct type parameter,
   * a swapped pair fails to compile.
   */
  public static MembersInjector<PostContentAdapter.WebHolder> create(
      MembersInjector<RecyclerView.ViewHolder> superInjector,
      Provider<DeepLinkExecutor> deepLinkProvider,
      Provider<PostTracker> serviceProvider,
      Provider<JsonConfiguration> jsonConfigProvider,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<PubnubSettings> preferencesProvider) {
    return new DeepLinkItemInjector(
      superInjector,
      deepLinkProvider,
      serviceProvider,
      jsonConfigProvider,
      settingsProvider,
      preferencesProvider);
  }
}
