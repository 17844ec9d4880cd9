/*
 * Produces a CommentService by passing the Retrofit from retrofitProvider to
 * ApiModule.createCommentsService. The client used is whichever Retrofit binding that provider
 * resolves to.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.comments.api.CommentService;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;

public final class CatalogServiceFactory implements Factory<CommentService> {
  public final ApiModule module;
  public final Provider<Retrofit> retrofitProvider;

  public CatalogServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The Retrofit is fetched on every call before the module runs. A null service triggers a
   * NullPointerException.
   */
  @Override public CommentService get() {
    CommentService provided = module.createCommentsService(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CommentService> create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new CatalogServiceFactory(module, retrofitProvider);
  }
}
