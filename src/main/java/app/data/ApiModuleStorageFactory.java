/*
 * Supplies LiveChannelService, built by ApiModule.createMessagingService from five inputs: a
 * Context, a PubNubFactory, a GroupsRepository, a ChatService and a LocalDataStorage. The
 * resulting LiveChannelService is what ApiModuleBindingFactory passes on to build the
 * ChatRepository. Every get() resolves all five providers in argument order, calls the module, and
 * rejects a null result.
 */
package app.data;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.chat.PubNubFactory;
import app.chat2.ChatService;
import app.chat2.LiveChannelService;
import app.groups.GroupsRepository;
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;
import uk.co.valroro.application.ApiModule;

public final class ApiModuleStorageFactory implements Factory<LiveChannelService> {
   public final ApiModule module;
   public final Provider<Context> contextProvider;
   /**
    * Yields the PubNubFactory passed second to the module.
    */
   public final Provider<PubNubFactory> clientProvider;
   /**
    * Yields the GroupsRepository passed third.
    */
   public final Provider<GroupsRepository> managerProvider;
   /**
    * Yields the ChatService passed fourth.
    */
   public final Provider<ChatService> localProvider;
   /**
    * Yields the LocalDataStorage passed fifth; the field names do not describe these types.
    */
   public final Provider<LocalDataStorage> prefsProvider;

   public ApiModuleStorageFactory(ApiModule module, Provider<Context> contextProvider, Provider<PubNubFactory> clientProvider, Provider<GroupsRepository> managerProvider, Provider<ChatService> localProvider, Provider<LocalDataStorage> prefsProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.clientProvider = clientProvider;
      this.managerProvider = managerProvider;
      this.localProvider = localProvider;
      this.prefsProvider = prefsProvider;
   }

   public static Factory<LiveChannelService> create(ApiModule module, Provider<Context> contextProvider, Provider<PubNubFactory> clientProvider, Provider<GroupsRepository> managerProvider, Provider<ChatService> localProvider, Provider<LocalDataStorage> prefsProvider) {
      return new ApiModuleStorageFactory(module, contextProvider, clientProvider, managerProvider, localProvider, prefsProvider);
   }

   @Override
   public LiveChannelService get() {
      // If any provider throws, later providers are not called and the module method is never
      // reached.
      LiveChannelService service = this.module.createMessagingService(this.contextProvider.get(), this.clientProvider.get(), this.managerProvider.get(), this.localProvider.get(), this.prefsProvider.get());
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
