/*
 * Supplies VideoAdUrlService instances: each get() builds a new service with the no-argument
 * constructor and runs the stored members injector on it, so the caller receives an object whose
 * discipleApi is already set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class VideoAdUrlService_Factory implements Factory<VideoAdUrlService> {
  public final MembersInjector<VideoAdUrlService> membersInjector;

  public VideoAdUrlService_Factory(MembersInjector<VideoAdUrlService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public VideoAdUrlService get() {
    VideoAdUrlService service = new VideoAdUrlService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<VideoAdUrlService> create(MembersInjector<VideoAdUrlService> membersInjector) {
    return new VideoAdUrlService_Factory(membersInjector);
  }
}
