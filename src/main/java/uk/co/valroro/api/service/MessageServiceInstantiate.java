/*
 * When given a DiscipleApplication, asks its app component to inject the LiveChannelService into
 * this object and then calls release on it. Any other Application is ignored.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.application.DiscipleApplication;

import app.chat2.LiveChannelService;

public class MessageServiceInstantiate {

    public LiveChannelService messagingService;

    public void instantiate(Application application) {
        if (application instanceof DiscipleApplication) {
            ((DiscipleApplication) application).getAppComponent().inject(this);
            messagingService.release();
        }
    }

}
