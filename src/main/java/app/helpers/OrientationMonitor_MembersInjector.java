package app.helpers;

import android.content.Context;

import j.a;

public final class OrientationMonitor_MembersInjector implements a<OrientationMonitor> {
    public final n.a.a<Context> contextProvider;

    public OrientationMonitor_MembersInjector(n.a.a<Context> contextProvider)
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
            orientationMonitor.context = contextProvider.get();
        }
    }

    public static a<OrientationMonitor> create( n.a.a<Context> contextProvider )
    {
        return new OrientationMonitor_MembersInjector( contextProvider );
    }
}
