/*
 * Injects the single ConfigurationServiceUncached dependency into a LiveStreamChatFragment, after
 * first running the Fragment-level members injector so inherited fields are set before the
 * fragment's own.
 */
package app.chat.ui;

import dagger.MembersInjector;
import javax.inject.Provider;

import androidx.fragment.app.Fragment;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.domain.livechat.LiveStreamChatFragment;

public final class LiveStreamChatFragmentMembersInjector
    implements MembersInjector<LiveStreamChatFragment> {
  public final MembersInjector<Fragment> baseInjector;

  public final Provider<ConfigurationServiceUncached> configProvider;

  public LiveStreamChatFragmentMembersInjector(MembersInjector<Fragment> baseInjector,
       Provider<ConfigurationServiceUncached> configProvider) {
    this.baseInjector = baseInjector;
    this.configProvider = configProvider;
  }

  @Override
  public void injectMembers(LiveStreamChatFragment instance) {
    // Null is rejected before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    instance.configurationService = configProvider.get();
  }

  /**
   * Static factory that only forwards both arguments to the constructor; no provider is queried
   * until injectMembers.
   */
  public static MembersInjector<LiveStreamChatFragment> create(
      MembersInjector<Fragment> baseInjector,
      Provider<ConfigurationServiceUncached> configProvider) {
    return new LiveStreamChatFragmentMembersInjector(baseInjector, configProvider);
  }
}
