/*
 * Creates the ChatService from a Retrofit through ApiModule.createChatService. RetrofitFactory and
 * AuthRetrofitFactory both produce that type, so which Retrofit arrives depends on the binding
 * behind retrofitProvider.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.chat2.ChatService;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;

public final class RetrofitServiceFactory implements Factory<ChatService> {
  public final ApiModule module;
  public final Provider<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The Retrofit is requested on each call. A null result triggers NullPointerException.
   */
  @Override public ChatService get() {
    ChatService provided = module.createChatService(retrofitProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ChatService> create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory(module, retrofitProvider);
  }
}
