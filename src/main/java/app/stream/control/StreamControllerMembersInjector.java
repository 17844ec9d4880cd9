/*
 * Dagger members injector for StreamController: it rejects a null target, fills RepeatingTask's
 * members through the parent injector, then sets reporter from its Provider.
 */
package app.stream.control;

import javax.inject.Provider;

import w.a.b.l.d.b.logging.PaperTrailLogger;
import dagger.MembersInjector;

public final class StreamControllerMembersInjector implements MembersInjector<StreamController> {
    public final MembersInjector<RepeatingTask> parentInjector;
    public final Provider<PaperTrailLogger> reporterProvider;

    public StreamControllerMembersInjector(MembersInjector<RepeatingTask> parentInjector, Provider<PaperTrailLogger> reporterProvider) {

        this.parentInjector = parentInjector;
        this.reporterProvider = reporterProvider;
    }

    @Override
    public void injectMembers(StreamController instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Parent members go first, so RepeatingTask's fields are set before the subclass's own.
        this.parentInjector.injectMembers(instance);
        instance.reporter = this.reporterProvider.get();
    }

    public static MembersInjector<StreamController> create(MembersInjector<RepeatingTask> parentInjector, Provider<PaperTrailLogger> reporterProvider) {

        return new StreamControllerMembersInjector(parentInjector, reporterProvider);
    }


}
