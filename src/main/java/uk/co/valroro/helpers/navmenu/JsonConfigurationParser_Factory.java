/*
 * Dependency-injection factory for JsonConfigurationParser: each get() creates a parser with the
 * no-argument constructor, then has the stored members injector fill its injected fields. Every
 * call therefore returns a separate, fully injected instance.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class JsonConfigurationParser_Factory implements Factory<JsonConfigurationParser> {
    public final MembersInjector<JsonConfigurationParser> membersInjector;

    public JsonConfigurationParser_Factory(MembersInjector<JsonConfigurationParser> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public JsonConfigurationParser get() {
        JsonConfigurationParser instance = new JsonConfigurationParser();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<JsonConfigurationParser> create(MembersInjector<JsonConfigurationParser> membersInjector) {
        return new JsonConfigurationParser_Factory(membersInjector);
    }
}
