/*
 * Dagger members injector for StickersService, whose supertype injector targets
 * BaseService<StickerPackList, Void>. Inherited fields are filled first, then stickersApi is
 * assigned from its provider. A null instance throws a NullPointerException before anything is
 * injected.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.StickersApi;
import uk.co.valroro.model.StickerPackList;

public final class StickersService_MembersInjector implements MembersInjector<StickersService> {
  public final MembersInjector<BaseService<StickerPackList, Void>> supertypeInjector;
  public final Provider<StickersApi> stickersApiProvider;

  public StickersService_MembersInjector(MembersInjector<BaseService<StickerPackList, Void>> supertypeInjector,
      Provider<StickersApi> stickersApiProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.stickersApiProvider = stickersApiProvider;
  }

  @Override
  public void injectMembers(StickersService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injection must come first, so the base-class state is set before the subclass
    // field.
    supertypeInjector.injectMembers(instance);
    instance.stickersApi = stickersApiProvider.get();
  }

  /**
   * Static creation method that pairs the supertype injector with the StickersApi provider.
   */
  public static MembersInjector<StickersService> create(MembersInjector<BaseService<StickerPackList, Void>> supertypeInjector,
      Provider<StickersApi> stickersApiProvider) {    return new StickersService_MembersInjector(supertypeInjector, stickersApiProvider);  }
}
