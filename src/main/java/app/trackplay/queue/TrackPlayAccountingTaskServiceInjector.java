package app.trackplay.queue;

import android.app.Service;

import j.a;

import uk.co.valroro.queue.TrackPlayAccountingTaskService;

/**
 * Fills the queue service with the track play queue after the base Service fields.
 */
public final class TrackPlayAccountingTaskServiceInjector implements a<TrackPlayAccountingTaskService> {
  public final a<Service> parentInjector;
  public final n.a.a<TrackPlayAccountingQueue> queueProvider;

  public TrackPlayAccountingTaskServiceInjector(a<Service> parentInjector, n.a.a<TrackPlayAccountingQueue> queueProvider) {
    this.parentInjector = parentInjector;
    this.queueProvider = queueProvider;
  }

  @Override
  public void injectMembers(TrackPlayAccountingTaskService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Service parent injector runs before the queue field is set.
    parentInjector.injectMembers(instance);
    instance.queue = queueProvider.get();
  }

  public static a<TrackPlayAccountingTaskService> create(a<Service> parentInjector, n.a.a<TrackPlayAccountingQueue> queueProvider) {
    return new TrackPlayAccountingTaskServiceInjector(parentInjector, queueProvider);
  }
}
