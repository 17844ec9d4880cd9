/*
 * Dagger members injector that sets OrientationMonitor's context field from the provider; start
 * and stop need that field to reach the sensor service. A null monitor raises
 * NullPointerException, and create is the static factory.
 */
package app.helpers;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OrientationMonitor_MembersInjector implements MembersInjector<OrientationMonitor> {
    public final Provider<Context> contextProvider;

    public OrientationMonitor_MembersInjector(Provider<Context> contextProvider)
    {
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers( OrientationMonitor orientationMonitor )
    {
        if ( orientationMonitor == null )
        {
            throw new NullPointerException( "Cannot inject members into a null reference" );
        }
        else
        {
            // A fresh get() is taken for every monitor injected.
            orientationMonitor.context = contextProvider.get();
        }
    }

    public static MembersInjector<OrientationMonitor> create( Provider<Context> contextProvider )
    {
        return new OrientationMonitor_MembersInjector( contextProvider );
    }
}
