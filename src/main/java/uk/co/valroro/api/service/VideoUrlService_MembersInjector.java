/*
 * Sets the injected fields of a VideoUrlService. The BaseService<String, Long> members are
 * injected first, then the DiscipleApi and OkHttpClient are taken from their providers. doWork
 * toggles redirect following on the client it receives here, so that client must be the one the
 * DiscipleApi sends its requests through for the redirect capture to work.
 */
package uk.co.valroro.api.service;

import com.squareup.okhttp.OkHttpClient;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class VideoUrlService_MembersInjector implements MembersInjector<VideoUrlService> {
  public final MembersInjector<BaseService<String, Long>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<OkHttpClient> okHttpClientProvider;

  public VideoUrlService_MembersInjector(
      MembersInjector<BaseService<String, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<VideoUrlService> create(
      MembersInjector<BaseService<String, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new VideoUrlService_MembersInjector(supertypeInjector, discipleApiProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(VideoUrlService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members come first, and the null check above has already rejected a missing
    // instance.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // Taken from the provider on every injection, so whether services share one client depends on
    // the provider's scope.
    instance.okHttpClient = okHttpClientProvider.get();
  }

}
