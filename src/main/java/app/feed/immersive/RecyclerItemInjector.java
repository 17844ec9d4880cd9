/*
 * Dagger members injector for PostContentAdapter's NoSubscriptionHolder. It runs the
 * RecyclerView.ViewHolder injector first, then sets the holder's subscription status manager and
 * JSON configuration from two providers; create is the static factory with constructor argument
 * order.
 */
package app.feed.immersive;

import androidx.recyclerview.widget.RecyclerView;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

import app.billing.SubscriptionStatusManager;

public final class RecyclerItemInjector implements MembersInjector<PostContentAdapter.NoSubscriptionHolder> {
  public final MembersInjector<RecyclerView.ViewHolder> superInjector;
  /**
   * Supplies the SubscriptionStatusManager that is stored in subscriptionStatusManager.
   */
  public final Provider<SubscriptionStatusManager> settingsProvider;
  /**
   * Supplies the JsonConfiguration that is stored in jsonConfiguration.
   */
  public final Provider<JsonConfiguration> jsonConfigProvider;

  public RecyclerItemInjector(
      MembersInjector<RecyclerView.ViewHolder> superInjector,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<JsonConfiguration> jsonConfigProvider) {
    this.superInjector = superInjector;
    this.settingsProvider = settingsProvider;
    this.jsonConfigProvider = jsonConfigProvider;
  }

  @Override
  public void injectMembers(PostContentAdapter.NoSubscriptionHolder target) {
    // A null holder throws NullPointerException before anything is injected.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(target);
    // Each get runs once per injection, so whether holders share instances depends on the
    // provider's scope.
    target.subscriptionStatusManager = settingsProvider.get();
    target.jsonConfiguration = jsonConfigProvider.get();
  }

  /**
   * Swapping the two providers fails to compile because their type parameters differ.
   */
  public static MembersInjector<PostContentAdapter.NoSubscriptionHolder> create(
      MembersInjector<RecyclerView.ViewHolder> superInjector,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<JsonConfiguration> jsonConfigProvider) {
    return new RecyclerItemInjector(
      superInjector,
      settingsProvider,
      jsonConfigProvider);
  }
}
