/*
 * Completes an ImmersivePostsService, whose supertype is UncachedService<Posts,
 * RecentPostsParams>. The supertype injector handles inherited members, then discipleApi is
 * assigned from the provider. ImmersivePostsService_Factory applies this to every instance it
 * creates.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RecentPostsParams;
import uk.co.valroro.model.Posts;

public final class ImmersivePostsService_MembersInjector implements MembersInjector<ImmersivePostsService> {
  public final MembersInjector<UncachedService<Posts, RecentPostsParams>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public ImmersivePostsService_MembersInjector(MembersInjector<UncachedService<Posts, RecentPostsParams>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ImmersivePostsService instance) {
    // A null instance throws NullPointerException before either injection step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members come first, so the subclass field is the last thing written.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ImmersivePostsService> create(MembersInjector<UncachedService<Posts, RecentPostsParams>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new ImmersivePostsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
