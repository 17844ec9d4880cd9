/*
 * Dagger members injector for ShareLinkService, whose supertype injector targets
 * BaseService<PostShareLinkResponse, ShareLinkRequest> rather than UncachedService. Inherited
 * fields are injected first, then discipleApi is taken from its provider. A null instance throws a
 * NullPointerException before any injection.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ShareLinkRequest;
import uk.co.valroro.api.response.PostShareLinkResponse;

public final class ShareLinkService_MembersInjector implements MembersInjector<ShareLinkService> {
  public final MembersInjector<BaseService<PostShareLinkResponse, ShareLinkRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public ShareLinkService_MembersInjector(MembersInjector<BaseService<PostShareLinkResponse, ShareLinkRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ShareLinkService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the supertype injector first keeps the base-class fields set before the subclass
    // field.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * Static creation method that pairs the supertype injector with the DiscipleApi provider.
   */
  public static MembersInjector<ShareLinkService> create(MembersInjector<BaseService<PostShareLinkResponse, ShareLinkRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {    return new ShareLinkService_MembersInjector(supertypeInjector, discipleApiProvider);  }
}
