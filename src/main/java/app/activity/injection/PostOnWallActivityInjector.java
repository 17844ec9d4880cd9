/*
 * Injects PostOnWallActivity in two stages: the BaseActionBarActivity injector fills the inherited
 * fields, then six providers fill the composer's own. Field names differ from provider names. The
 * PostTracker goes into postMediaController and the NetworkChecker into loginChecker. The
 * ConfigurationServiceUncached goes into configurationService2, next to the configurationService
 * that the parent sets.
 */
package app.activity.injection;

import dagger.MembersInjector;
import javax.inject.Provider;

import app.activity.base.BaseActionBarActivity;
import app.mediaplayer.ui.LinkPreviewPresenter;
import app.net.NetworkChecker;
import app.posts.repository.PostService;
import app.trackers.PostTracker;
import uk.co.valroro.activity.PostOnWallActivity;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import w.a.b.l.d.b.logging.PaperTrailLogger;

/**
 * Fills the post composer, after the base action bar activity fields: the configuration, the link
 * preview, the broadcast logger, the post tracker, the posts repository and the network checker.
 */
public final class PostOnWallActivityInjector implements MembersInjector<PostOnWallActivity> {
  public final MembersInjector<BaseActionBarActivity> parentInjector;
  public final Provider<ConfigurationServiceUncached> configurationProvider;
  public final Provider<LinkPreviewPresenter> linkPreviewProvider;
  public final Provider<PaperTrailLogger> loggerProvider;
  public final Provider<PostTracker> trackerProvider;
  public final Provider<PostService> postsProvider;
  public final Provider<NetworkChecker> networkProvider;

  /**
   * Only stores the injector and the providers; nothing is resolved until injectMembers.
   */
  public PostOnWallActivityInjector(MembersInjector<BaseActionBarActivity> parentInjector, Provider<ConfigurationServiceUncached> configurationProvider,
                                    Provider<LinkPreviewPresenter> linkPreviewProvider, Provider<PaperTrailLogger> loggerProvider,
                                    Provider<PostTracker> trackerProvider, Provider<PostService> postsProvider, Provider<NetworkChecker> networkProvider) {
    this.parentInjector = parentInjector;
    this.configurationProvider = configurationProvider;
    this.linkPreviewProvider = linkPreviewProvider;
    this.loggerProvider = loggerProvider;
    this.trackerProvider = trackerProvider;
    this.postsProvider = postsProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public void injectMembers(PostOnWallActivity instance) {
    // Checked before anything else, so a null fails with this message rather than inside the
    // parent injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first, so the inherited fields are set before the composer's own. Each
    // provider below is then asked once per call.
    parentInjector.injectMembers(instance);
    instance.configurationService2 = configurationProvider.get();
    instance.linkPreviewController = linkPreviewProvider.get();
    instance.paperTrailLogger = loggerProvider.get();
    instance.postMediaController = trackerProvider.get();
    instance.postRepository = postsProvider.get();
    instance.loginChecker = networkProvider.get();
  }
}
