/*
 * Loads startup information, then, if the response has a user, fetches that user's account groups,
 * publishes the notification counts and attaches the groups to the user. The latest response is
 * kept in startupResponse, and getStartupResponse returns it.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import retrofit.RetrofitError;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.StartupResponse;
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationCountSubject;
import uk.co.valroro.model.Groups;
import uk.co.valroro.model.User;

import app.helpers.PubnubSettings;
import app.log2.DebugLog;

public class StartupService extends UncachedService<StartupResponse, Void> {

    public DiscipleApi discipleApi;
    public FmNotificationCountSubject fmNotificationCountSubject;
    public Application context;
    public PubnubSettings userHelper;

    public MessageServiceInstantiate messageServiceInstantiate;
    public StartupResponse startupResponse;

    public StartupService() {
        // The messaging instantiator is created here rather than injected, so each service owns
        // its own instance.
        messageServiceInstantiate = new MessageServiceInstantiate();
    }

    public StartupResponse getStartupResponse() {
        return startupResponse;
    }

    @Override
    public StartupResponse doWork(Void param) {
        startupResponse = discipleApi.retrieveStartupInformation();

        final User user = startupResponse.getUser();

        // With no user in the response, groups, notification counts and messaging setup are all
        // skipped, and the response is returned as it came.
        if (user == null) {
            return startupResponse;
        }

        // Groups are fetched before the publish-key step but attached only at the end; a caught
        // failure of the key request still leaves the user with groups.
        final Groups groups = discipleApi.getAccountGroups();

        fmNotificationCountSubject.onNext(startupResponse.getNotificationCountData());

        // Streaming artists without a stored publish key fetch one and restart messaging
        if (user.canStream() && user.canEnterArtistMainScreen() && userHelper.getPubnubPublishKey().isEmpty()) {
            try {
                String publishKey = discipleApi.getPubnubPublishKey().getPubnubPublishKey();
                if (publishKey == null) {
                    // A null key is turned into an empty string before it is stored.
                    publishKey = "";
                }
                userHelper.setPubnubEnabled(true);
                userHelper.setPubnubPublishKey(publishKey);
                DebugLog.pairCount("MessagingPubnub", "Startup reinit publisher key");
                messageServiceInstantiate.instantiate(context);
            } catch (RetrofitError exception) {
                DebugLog.getCallerCount(exception.getMessage());
            }
        }
        user.setAccessibleGroups(groups.getGroups());
        return startupResponse;
    }

}
