/*
 * Supplies VideoUrlService instances: each get() constructs a new service and runs the stored
 * members injector on it, so both discipleApi and okHttpClient are set before the service is
 * returned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class VideoUrlService_Factory implements Factory<VideoUrlService> {
  public final MembersInjector<VideoUrlService> membersInjector;

  public VideoUrlService_Factory(MembersInjector<VideoUrlService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public VideoUrlService get() {
    VideoUrlService service = new VideoUrlService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<VideoUrlService> create(MembersInjector<VideoUrlService> membersInjector) {
    return new VideoUrlService_Factory(membersInjector);
  }
}
