package app.comment.ui;

import j.a;

import uk.co.valroro.api.service.RetrieveNotificationsBlocksService;
import uk.co.valroro.api.service.UpdateNotificationBlocksService;

public final class NotificationSettingsFragment_MembersInjector implements a<NotificationSettingsFragment> {
    public final a<f.u.g_2> parentInjector;
    public final n.a.a<RetrieveNotificationsBlocksService> retrieveServiceProvider;
    public final n.a.a<UpdateNotificationBlocksService> updateServiceProvider;

    public NotificationSettingsFragment_MembersInjector(a<f.u.g_2> parentInjector, n.a.a<RetrieveNotificationsBlocksService> retrieveServiceProvider, n.a.a<UpdateNotificationBlocksService> updateServiceProvider) {
        this.parentInjector = parentInjector;
        this.retrieveServiceProvider = retrieveServiceProvider;
        this.updateServiceProvider = updateServiceProvider;
    }

    @Override
    public void injectMembers(NotificationSettingsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            parentInjector.injectMembers(instance);
            instance.retrieveService = retrieveServiceProvider.get();
            instance.updateService = updateServiceProvider.get();
        }
    }

    public static a<NotificationSettingsFragment> create(a<f.u.g_2> parentInjector, n.a.a<RetrieveNotificationsBlocksService> retrieveServiceProvider, n.a.a<UpdateNotificationBlocksService> updateServiceProvider) {
        return new NotificationSettingsFragment_MembersInjector(parentInjector, retrieveServiceProvider, updateServiceProvider);
    }

}
