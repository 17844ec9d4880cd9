/*
 * Fills the injected fields of a JsonConfigurationParser. injectMembers rejects a null instance
 * with a NullPointerException and otherwise sets the gson field from the provider. It asks the
 * provider again on every call, so whether parsers share one Gson depends on that provider.
 */
package uk.co.valroro.helpers.navmenu;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JsonConfigurationParser_MembersInjector implements MembersInjector<JsonConfigurationParser> {
    public final Provider<Gson> gsonProvider;

    public JsonConfigurationParser_MembersInjector(Provider<Gson> gsonProvider) {
        this.gsonProvider = gsonProvider;
    }

    @Override
    public void injectMembers(JsonConfigurationParser instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.gson = gsonProvider.get();
    }

    public static MembersInjector<JsonConfigurationParser> create(Provider<Gson> gsonProvider) {
        return new JsonConfigurationParser_MembersInjector(gsonProvider);
    }
}
