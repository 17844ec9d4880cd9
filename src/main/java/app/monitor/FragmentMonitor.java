package app.monitor;

import androidx.fragment.app.Fragment;

/**
 * Sends fragment lifecycle events to the shared NetworkMonitor.
 */
public class FragmentMonitor {

    public static FragmentMonitor instance = new FragmentMonitor();

    public static FragmentMonitor getInstance() {
        return instance;
    }

    //Tracks a fragment's onCreate call
    public void trackOnCreate(Fragment fragment, boolean report) {
        trackEvent(fragment,"onCreate",report);
    }

    //Reports the event as a request, or only records it when report is false
    public final void trackEvent(Fragment fragment, String eventMethod, boolean report){
        String uniqueEventId = buildTrackingId(fragment, eventMethod);
        // Simple name only, so same-named fragments in different packages share a tag.
        String fragmentTagName = fragment.getClass().getSimpleName();

        if(report){
            // The identity hash is passed as friendlyNameExtra and the tag name as callerName,
            // which becomes the request URL.
            NetworkMonitor.getInstance().reportRequest(uniqueEventId,"FragmentMonitor",System.identityHashCode(fragment),fragmentTagName,eventMethod);
        } else {
            NetworkMonitor.getInstance().recordEvent(uniqueEventId, fragmentTagName);
        }
    }


    //Builds an id from the fragment's class name, identity hash and event name
    public final String buildTrackingId(Fragment fragment, String eventMethod) {
        // Identity hash keeps ids of two live instances of one fragment class apart, e.g.
        // "HomeFragment12345onCreate"; hashes are not guaranteed unique.
        return fragment.getClass().getSimpleName() + System.identityHashCode(fragment) + eventMethod;
    }

}
