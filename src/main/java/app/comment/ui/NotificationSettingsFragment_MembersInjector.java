/*
 * Dagger members injector for NotificationSettingsFragment. It runs the PreferenceFragmentCompat
 * injector, then sets retrieveService and updateService from their providers. The fragment
 * requests injection at the start of onCreate, and both fields must be set before its view model
 * factory reads them. Each injectMembers call takes a new get() from both providers.
 */
package app.comment.ui;

import androidx.preference.PreferenceFragmentCompat;
import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.RetrieveNotificationsBlocksService;
import uk.co.valroro.api.service.UpdateNotificationBlocksService;

public final class NotificationSettingsFragment_MembersInjector implements MembersInjector<NotificationSettingsFragment> {
    public final MembersInjector<PreferenceFragmentCompat> parentInjector;
    public final Provider<RetrieveNotificationsBlocksService> retrieveServiceProvider;
    public final Provider<UpdateNotificationBlocksService> updateServiceProvider;

    public NotificationSettingsFragment_MembersInjector(MembersInjector<PreferenceFragmentCompat> parentInjector, Provider<RetrieveNotificationsBlocksService> retrieveServiceProvider, Provider<UpdateNotificationBlocksService> updateServiceProvider) {
        this.parentInjector = parentInjector;
        this.retrieveServiceProvider = retrieveServiceProvider;
        this.updateServiceProvider = updateServiceProvider;
    }

    @Override
    public void injectMembers(NotificationSettingsFragment instance) {
        // A null fragment raises NullPointerException rather than being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Superclass members are injected before this class's two service fields.
            parentInjector.injectMembers(instance);
            instance.retrieveService = retrieveServiceProvider.get();
            instance.updateService = updateServiceProvider.get();
        }
    }

    /**
     * Static factory that builds the injector from the parent injector and the two service
     * providers.
     */
    public static MembersInjector<NotificationSettingsFragment> create(MembersInjector<PreferenceFragmentCompat> parentInjector, Provider<RetrieveNotificationsBlocksService> retrieveServiceProvider, Provider<UpdateNotificationBlocksService> updateServiceProvider) {
        return new NotificationSettingsFragment_MembersInjector(parentInjector, retrieveServiceProvider, updateServiceProvider);
    }

}
