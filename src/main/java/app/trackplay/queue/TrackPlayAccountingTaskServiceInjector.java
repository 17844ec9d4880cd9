/*
 * Dagger members injector for TrackPlayAccountingTaskService, the service that
 * TrackPlayAccountingQueue starts when records are queued. It checks for null, runs the injector
 * for the Service base type, and then sets the service's queue field from queueProvider.
 */
package app.trackplay.queue;

import android.app.Service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.queue.TrackPlayAccountingTaskService;

public final class TrackPlayAccountingTaskServiceInjector implements MembersInjector<TrackPlayAccountingTaskService> {
  public final MembersInjector<Service> parentInjector;
  public final Provider<TrackPlayAccountingQueue> queueProvider;

  public TrackPlayAccountingTaskServiceInjector(MembersInjector<Service> parentInjector, Provider<TrackPlayAccountingQueue> queueProvider) {
    this.parentInjector = parentInjector;
    this.queueProvider = queueProvider;
  }

  @Override
  public void injectMembers(TrackPlayAccountingTaskService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // Whether this is the same queue object that started the service depends on how the
    // TrackPlayAccountingQueue binding is scoped.
    instance.queue = queueProvider.get();
  }

  public static MembersInjector<TrackPlayAccountingTaskService> create(MembersInjector<Service> parentInjector, Provider<TrackPlayAccountingQueue> queueProvider) {
    return new TrackPlayAccountingTaskServiceInjector(parentInjector, queueProvider);
  }
}
