package app.data;

import j.b.a;

import app.comments.api.CommentService;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;

/**
 * Builds the CommentService from the Retrofit provider; the class name does not describe what it
 * returns.
 */
public final class CatalogServiceFactory implements a<CommentService> {
  public final ApiModule module;
  public final n.a.a<Retrofit> retrofitProvider;

  public CatalogServiceFactory(ApiModule module,
      n.a.a<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override public CommentService get() {
    CommentService provided = module.createCommentsService(retrofitProvider.get());
    // A null result throws here, so consumers never receive null from this factory.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a<CommentService> create(ApiModule module,
      n.a.a<Retrofit> retrofitProvider) {
    return new CatalogServiceFactory(module, retrofitProvider);
  }
}
