/*
 * Wraps the CommentService from sourceProvider into a CommentApi via
 * ApiModule.createCommentsRepository. CatalogServiceFactory produces the CommentService type
 * consumed here.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.comments.CommentApi;
import app.comments.api.CommentService;

import uk.co.valroro.application.ApiModule;

public final class RepositoryFactory implements Factory<CommentApi> {
  public final ApiModule module;
  public final Provider<CommentService> sourceProvider;

  public RepositoryFactory(ApiModule module,
      Provider<CommentService> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  /**
   * The service is obtained anew from its provider on each call. A null CommentApi throws
   * NullPointerException.
   */
  @Override public CommentApi get() {
    CommentApi provided = module.createCommentsRepository(sourceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CommentApi> create(ApiModule module,
      Provider<CommentService> sourceProvider) {
    return new RepositoryFactory(module, sourceProvider);
  }
}
