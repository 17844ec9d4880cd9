/*
 * Supplies a Retrofit 1 Converter, built by ApiModule.createConverter from the Gson instance the
 * provider returns.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.google.gson.Gson;

import retrofit.converter.Converter;

import uk.co.valroro.application.ApiModule;

public final class ConverterFactory implements Factory<Converter> {
  public final ApiModule module;
  /**
   * Holds a Gson provider, despite the field name.
   */
  public final Provider<Gson> contextProvider;

  public ConverterFactory(ApiModule module,
      Provider<Gson> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * The Gson is resolved on each call. A null converter becomes a NullPointerException.
   */
  @Override public Converter get() {
    Converter provided = module.createConverter(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Converter> create(ApiModule module,
      Provider<Gson> contextProvider) {
    return new ConverterFactory(module, contextProvider);
  }
}
