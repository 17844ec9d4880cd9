/*
 * Dagger members injector for NavDrawerAdapter, which it treats as an ArrayAdapter of Section. It
 * injects the ArrayAdapter members first, then sets configurationService from the
 * ConfigurationServiceUncached provider; create is the static factory.
 */
package app.adapter;

import android.widget.ArrayAdapter;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.navmenu.Section;

public final class SectionAdapterInjector implements MembersInjector<NavDrawerAdapter> {
  public final MembersInjector<ArrayAdapter<Section>> superInjector;
  public final Provider<ConfigurationServiceUncached> configService;

  public SectionAdapterInjector(
      MembersInjector<ArrayAdapter<Section>> superInjector,
      Provider<ConfigurationServiceUncached> configService) {
    this.superInjector = superInjector;
    this.configService = configService;
  }

  @Override
  public void injectMembers(NavDrawerAdapter target) {
    // A null target fails fast with NullPointerException before any member is set.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(target);
    // Runs after the base members, and the provider's get is called once per injection.
    target.configurationService = configService.get();
  }

  public static MembersInjector<NavDrawerAdapter> create(
      MembersInjector<ArrayAdapter<Section>> superInjector,
      Provider<ConfigurationServiceUncached> configService) {
    return new SectionAdapterInjector(
      superInjector,
      configService);
  }
}
