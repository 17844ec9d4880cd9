package uk.co.valroro.api.service;

import j.a;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

/**
 * Sets the base-type members first, then the API field of SimpleUserService.
 */
public final class SimpleUserService_MembersInjector implements a<SimpleUserService> {
  public final a<UncachedService<Participant, Long>> supertypeInjector;
  public final n.a.a<DiscipleApi> discipleApiProvider;

  public SimpleUserService_MembersInjector(a<UncachedService<Participant, Long>> supertypeInjector,
      n.a.a<DiscipleApi> discipleApiProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(SimpleUserService instance) {  
    // A null target throws with a message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields come before the subclass field, in hierarchy order.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static a<SimpleUserService> create(a<UncachedService<Participant, Long>> supertypeInjector,
      n.a.a<DiscipleApi> discipleApiProvider) {    return new SimpleUserService_MembersInjector(supertypeInjector, discipleApiProvider);  }
}
