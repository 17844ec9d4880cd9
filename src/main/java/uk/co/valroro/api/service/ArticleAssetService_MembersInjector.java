/*
 * Fills an ArticleAssetService's fields. The supertype injector first sets the fields inherited
 * from UncachedService<ArticleAsset, Long>, and then discipleApi is taken from its provider. A
 * null instance is rejected with a NullPointerException before any field is set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.ArticleAsset;

public final class ArticleAssetService_MembersInjector implements MembersInjector<ArticleAssetService> {
  public final MembersInjector<UncachedService<ArticleAsset, Long>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public ArticleAssetService_MembersInjector(
      MembersInjector<UncachedService<ArticleAsset, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ArticleAssetService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call takes a value from the provider; whether instances share it depends on that
    // provider.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ArticleAssetService> create(
      MembersInjector<UncachedService<ArticleAsset, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new ArticleAssetService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
