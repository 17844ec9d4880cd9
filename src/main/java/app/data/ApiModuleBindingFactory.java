/*
 * Supplies ChatRepository<Object> by feeding a LiveChannelService and a Logger2 into
 * ApiModule.createChatRepository. Both providers are resolved on each get(), in argument order,
 * before the module method runs; a null repository is rejected with a NullPointerException.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.chat.repository.ChatRepository;
import app.chat2.LiveChannelService;
import w.a.b.l.d.b.logging.Logger2;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleBindingFactory implements Factory<ChatRepository<Object>> {
   public final ApiModule module;
   /**
    * Source of the LiveChannelService passed as the first argument to the module.
    */
   public final Provider<LiveChannelService> sourceProvider;
   /**
    * Source of the Logger2 passed as the second argument; the field name does not match its type.
    */
   public final Provider<Logger2> cacheProvider;

   public ApiModuleBindingFactory(ApiModule module, Provider<LiveChannelService> sourceProvider, Provider<Logger2> cacheProvider) {
      this.module = module;
      this.sourceProvider = sourceProvider;
      this.cacheProvider = cacheProvider;
   }

   public static Factory<ChatRepository<Object>> create(ApiModule module, Provider<LiveChannelService> sourceProvider, Provider<Logger2> cacheProvider) {
      return new ApiModuleBindingFactory(module, sourceProvider, cacheProvider);
   }

   @Override
   public ChatRepository<Object> get() {
      ChatRepository<Object> repository = this.module.createChatRepository(this.sourceProvider.get(), this.cacheProvider.get());
      if(repository == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return repository;
      }
   }
}
