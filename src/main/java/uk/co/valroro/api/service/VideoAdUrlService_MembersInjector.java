/*
 * Sets the injected fields of a VideoAdUrlService. The BaseService<VideoAdResponse, Long> part is
 * handled by the supertype injector, and then discipleApi is filled from its provider.
 * VideoAdUrlService_Factory hands each new service to an injector of this type, and create only
 * wraps the two collaborators.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.VideoAdResponse;

public final class VideoAdUrlService_MembersInjector implements MembersInjector<VideoAdUrlService> {
  public final MembersInjector<BaseService<VideoAdResponse, Long>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public VideoAdUrlService_MembersInjector(
      MembersInjector<BaseService<VideoAdResponse, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  public static MembersInjector<VideoAdUrlService> create(
      MembersInjector<BaseService<VideoAdResponse, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new VideoAdUrlService_MembersInjector(supertypeInjector, discipleApiProvider);
  }

  @Override
  public void injectMembers(VideoAdUrlService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited members are injected first, so BaseService state is ready before discipleApi
    // is set; the null check above rejects a missing instance before either step runs.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

}
