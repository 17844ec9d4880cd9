package app.data;

import j.b.a;

import h.h.d.f_2;

import retrofit.converter.Converter;

import uk.co.valroro.application.ApiModule;

/**
 * Builds the Converter from the module, resolving its argument from the provider on each call.
 */
public final class ConverterFactory implements a<Converter> {
  public final ApiModule module;
  public final n.a.a<f_2> contextProvider;

  public ConverterFactory(ApiModule module,
      n.a.a<f_2> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override public Converter get() {
    Converter provided = module.createConverter(contextProvider.get());
    // A null from the module throws here, so injection sites never receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a<Converter> create(ApiModule module,
      n.a.a<f_2> contextProvider) {
    return new ConverterFactory(module, contextProvider);
  }
}
