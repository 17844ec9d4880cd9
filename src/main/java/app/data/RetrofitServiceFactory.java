package app.data;

import j.b.a;

import app.chat2.ChatService;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;

/**
 * Asks the module for a ChatService built on the Retrofit provider's instance each time get()
 * runs.
 */
public final class RetrofitServiceFactory implements a<ChatService> {
  public final ApiModule module;
  public final n.a.a<Retrofit> retrofitProvider;

  public RetrofitServiceFactory(ApiModule module,
      n.a.a<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override public ChatService get() {
    ChatService provided = module.createChatService(retrofitProvider.get());
    // A null result throws at once, so a bad module method fails here and not at a later use.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a<ChatService> create(ApiModule module,
      n.a.a<Retrofit> retrofitProvider) {
    return new RetrofitServiceFactory(module, retrofitProvider);
  }
}
