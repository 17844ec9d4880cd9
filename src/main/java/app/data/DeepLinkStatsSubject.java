/*
 * A main-thread publish subject typed on itself, carrying a public enabled flag that starts false.
 */
package app.data;

import uk.co.valroro.disciple.core.deeplink.stats.MainThreadPublishSubject;

public class DeepLinkStatsSubject extends MainThreadPublishSubject<DeepLinkStatsSubject> {
    public boolean enabled;

    public boolean getEnabled() {
        return this.enabled;
    }
}
