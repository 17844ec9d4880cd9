package app.data;

import android.content.Context;

import j.b.a;

import app.chat.PubNubFactory;
import app.chat2.ChatService;
import app.chat2.LiveChannelService;
import app.groups.GroupsRepository;
import app.storage.LocalDataStorage;
import uk.co.valroro.application.ApiModule;

/**
 * Supplies LiveChannelService from context, PubNubFactory, groups repository, ChatService and
 * local storage.
 */
public final class ApiModuleStorageFactory implements a<LiveChannelService> {
   public final ApiModule module;
   public final n.a.a<Context> contextProvider;
   /**
    * Field names do not match their types here, so go by the type parameter when wiring.
    */
   public final n.a.a<PubNubFactory> clientProvider;
   public final n.a.a<GroupsRepository> managerProvider;
   public final n.a.a<ChatService> localProvider;
   public final n.a.a<LocalDataStorage> prefsProvider;

   public ApiModuleStorageFactory(ApiModule module, n.a.a<Context> contextProvider, n.a.a<PubNubFactory> clientProvider, n.a.a<GroupsRepository> managerProvider, n.a.a<ChatService> localProvider, n.a.a<LocalDataStorage> prefsProvider) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.clientProvider = clientProvider;
      this.managerProvider = managerProvider;
      this.localProvider = localProvider;
      this.prefsProvider = prefsProvider;
   }

   public static a<LiveChannelService> create(ApiModule module, n.a.a<Context> contextProvider, n.a.a<PubNubFactory> clientProvider, n.a.a<GroupsRepository> managerProvider, n.a.a<ChatService> localProvider, n.a.a<LocalDataStorage> prefsProvider) {
      return new ApiModuleStorageFactory(module, contextProvider, clientProvider, managerProvider, localProvider, prefsProvider);
   }

   @Override
   public LiveChannelService get() {
      // Each provider is resolved on every get, so all five dependencies are built or fetched
      // before the module is called.
      LiveChannelService service = this.module.createMessagingService(this.contextProvider.get(), this.clientProvider.get(), this.managerProvider.get(), this.localProvider.get(), this.prefsProvider.get());
      // A null service from the module is rejected here instead of surfacing in chat code later.
      if(service == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return service;
      }
   }
}
