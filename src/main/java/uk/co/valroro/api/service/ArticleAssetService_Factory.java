/*
 * Creates ArticleAssetService instances for Dagger. Each get call constructs a new instance and
 * runs the stored members injector on it before returning it, so callers only receive fully
 * injected services.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ArticleAssetService_Factory implements Factory<ArticleAssetService> {
  public final MembersInjector<ArticleAssetService> membersInjector;

  public ArticleAssetService_Factory(MembersInjector<ArticleAssetService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ArticleAssetService get() {
    ArticleAssetService instance = new ArticleAssetService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ArticleAssetService> create(
      MembersInjector<ArticleAssetService> membersInjector) {
    return new ArticleAssetService_Factory(membersInjector);
  }
}
