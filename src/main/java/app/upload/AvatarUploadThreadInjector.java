/*
 * Members injector for AvatarUploadThread: it first lets the Thread members injector run on the
 * instance, then sets api from apiProvider; a null instance throws NullPointerException, and
 * create mirrors the constructor.
 */
package app.upload;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class AvatarUploadThreadInjector implements MembersInjector<AvatarUploadThread> {
  public final MembersInjector<Thread> threadInjector;
  public final Provider<DiscipleApi> apiProvider;

  public AvatarUploadThreadInjector(MembersInjector<Thread> threadInjector, Provider<DiscipleApi> apiProvider) {
    this.threadInjector = threadInjector;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(AvatarUploadThread instance) {
    if(instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      this.threadInjector.injectMembers(instance);
      // run reads api directly, so injection has to happen before start() for the upload to have
      // an API to call.
      instance.api = this.apiProvider.get();
    }
  }

  public static MembersInjector<AvatarUploadThread> create(MembersInjector<Thread> threadInjector, Provider<DiscipleApi> apiProvider) {
    return new AvatarUploadThreadInjector(threadInjector, apiProvider);
  }
}
