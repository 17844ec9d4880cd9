/*
 * Dagger factory that builds a RollingAverage with its no-argument constructor, then runs the
 * given MembersInjector on it, so each get returns a new injected instance.
 */
package app.stream;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RollingAverageFactory implements Factory<RollingAverage> {
    public final MembersInjector<RollingAverage> provider;

    public RollingAverageFactory(MembersInjector<RollingAverage> provider) {
        this.provider = provider;
    }

    public static Factory<RollingAverage> create(MembersInjector<RollingAverage> provider) {
        return new RollingAverageFactory(provider);
    }

    @Override
    public RollingAverage get() {
        RollingAverage rollingAverage = new RollingAverage();
        provider.injectMembers(rollingAverage);
        return rollingAverage;
    }
}
