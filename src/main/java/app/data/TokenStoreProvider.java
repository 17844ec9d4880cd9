/*
 * Dagger factory for LocalDataStorage: each get() passes a Context from contextProvider to
 * ApiModule.createSessionStorage and returns the storage it builds.
 */
package app.data;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;

import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage;

public final class TokenStoreProvider implements Factory<LocalDataStorage> {
  public final ApiModule module;
  public final Provider<Context> contextProvider;

  public TokenStoreProvider(ApiModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static Factory<LocalDataStorage> create(ApiModule module, Provider<Context> contextProvider) {
    return new TokenStoreProvider(module, contextProvider);
  }

  @Override
  public LocalDataStorage get() {
    // ContextProvider is one Factory<Context> that can sit behind contextProvider; a null storage
    // from the module throws NullPointerException instead of being returned.
    LocalDataStorage result = this.module.createSessionStorage(this.contextProvider.get());
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
