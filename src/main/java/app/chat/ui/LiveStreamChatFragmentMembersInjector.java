package app.chat.ui;

import androidx.fragment.app.Fragment;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.domain.livechat.LiveStreamChatFragment;

/**
 * Fills the one injected field of a LiveStreamChatFragment after the plain Fragment base
 * injection.
 */
public final class LiveStreamChatFragmentMembersInjector
    implements j.a<LiveStreamChatFragment> {
  public final j.a<Fragment> baseInjector;

  public final n.a.a<ConfigurationServiceUncached> configProvider;

  public LiveStreamChatFragmentMembersInjector(j.a<Fragment> baseInjector,
       n.a.a<ConfigurationServiceUncached> configProvider) {
    this.baseInjector = baseInjector;
    this.configProvider = configProvider;
  }

  @Override
  public void injectMembers(LiveStreamChatFragment instance) {
    // Null targets fail fast before the base injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Reads the uncached configuration service from the provider on every injection.
    instance.configurationService = configProvider.get();
  }

  public static j.a<LiveStreamChatFragment> create(
      j.a<Fragment> baseInjector,
      n.a.a<ConfigurationServiceUncached> configProvider) {
    return new LiveStreamChatFragmentMembersInjector(baseInjector, configProvider);
  }
}
