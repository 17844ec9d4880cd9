/*
 * Injects a WelcomeVideoActivity by running the BaseActionBarActivity injector for its supertype
 * fields, then assigning an HttpProxyCacheServer to cacheProxy and a Logger2 to discipleLogger
 * from two providers held since construction. The same three collaborators serve every activity
 * passed in.
 */
package app.di.welcome;

import com.danikula.videocache.HttpProxyCacheServer;

import uk.co.valroro.domain.welcome.WelcomeVideoActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.activity.base.BaseActionBarActivity;
import w.a.b.l.d.b.logging.Logger2;

public final class WelcomeVideoActivityMembersInjector
    implements MembersInjector<WelcomeVideoActivity> {
  public final MembersInjector<BaseActionBarActivity> baseInjector;
  /**
   * Supplies the HttpProxyCacheServer stored in cacheProxy.
   */
  public final Provider<HttpProxyCacheServer> playerProvider;
  /**
   * Supplies the Logger2 stored in discipleLogger.
   */
  public final Provider<Logger2> analyticsProvider;

  public WelcomeVideoActivityMembersInjector(
      MembersInjector<BaseActionBarActivity> baseInjector,
      Provider<HttpProxyCacheServer> playerProvider,
      Provider<Logger2> analyticsProvider) {
    this.baseInjector = baseInjector;
    this.playerProvider = playerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(WelcomeVideoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base injection runs first; if it throws, neither cacheProxy nor discipleLogger is assigned.
    baseInjector.injectMembers(instance);
    // Each get runs once per injected activity.
    instance.cacheProxy = playerProvider.get();
    instance.discipleLogger = analyticsProvider.get();
  }

  public static MembersInjector<WelcomeVideoActivity> create(
      MembersInjector<BaseActionBarActivity> baseInjector,
      Provider<HttpProxyCacheServer> playerProvider,
      Provider<Logger2> analyticsProvider) {
    return new WelcomeVideoActivityMembersInjector(
        baseInjector, playerProvider, analyticsProvider);
  }
}
