/*
 * Dagger members injector for SimpleUserService. The UncachedService<Participant, Long> supertype
 * injector runs first, then discipleApi is assigned from its provider. A null instance is rejected
 * with a NullPointerException.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

public final class SimpleUserService_MembersInjector implements MembersInjector<SimpleUserService> {
  public final MembersInjector<UncachedService<Participant, Long>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public SimpleUserService_MembersInjector(MembersInjector<UncachedService<Participant, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(SimpleUserService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields come first, so the subclass field is set on an instance whose inherited
    // state is already filled.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * Static creation method that builds the injector from its two dependencies.
   */
  public static MembersInjector<SimpleUserService> create(MembersInjector<UncachedService<Participant, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {    return new SimpleUserService_MembersInjector(supertypeInjector, discipleApiProvider);  }
}
