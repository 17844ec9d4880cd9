/*
 * Supplies the JsonConfiguration by handing a JsonConfigurationParser to
 * AppComponent.parseConfiguration. The parser comes from a provider resolved on each get(), and
 * each call goes back to the component because nothing is cached here.
 */
package app.data;

import dagger.internal.Factory;
import javax.inject.Provider;

import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.helpers.navmenu.JsonConfigurationParser;

public final class ApiModuleNavigationConfigFactory implements Factory<JsonConfiguration> {
   public final AppComponent component;
   public final Provider<JsonConfigurationParser> parserProvider;

   public ApiModuleNavigationConfigFactory(AppComponent component, Provider<JsonConfigurationParser> parserProvider) {
      this.component = component;
      this.parserProvider = parserProvider;
   }

   public static Factory<JsonConfiguration> create(AppComponent component, Provider<JsonConfigurationParser> parserProvider) {
      return new ApiModuleNavigationConfigFactory(component, parserProvider);
   }

   @Override
   public JsonConfiguration get() {
      // A null configuration is rejected with a NullPointerException, so consumers can rely on a
      // non-null JsonConfiguration.
      JsonConfiguration configuration = this.component.parseConfiguration(this.parserProvider.get());
      if(configuration == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return configuration;
      }
   }
}
