/*
 * Dagger members injector for ParticipantSearch. It delegates to the BaseSearch<Participant>
 * supertype injector, then assigns api from its provider, in that order. create is a plain static
 * constructor wrapper.
 */
package app.inject;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

public final class ParticipantMembersInjector implements MembersInjector<ParticipantSearch> {
    public final MembersInjector<BaseSearch<Participant>> supertypeInjector;
    public final Provider<DiscipleApi> apiProvider;

    public ParticipantMembersInjector(MembersInjector<BaseSearch<Participant>> supertypeInjector,
                                      Provider<DiscipleApi> apiProvider) {
        this.supertypeInjector = supertypeInjector;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(ParticipantSearch instance) {
        // Null is refused up front, so neither the supertype injector nor the provider runs for
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype injector must run first; the api assignment after it is the only field
        // this class owns.
        supertypeInjector.injectMembers(instance);
        instance.api = apiProvider.get();
    }

    public static MembersInjector<ParticipantSearch> create(MembersInjector<BaseSearch<Participant>>
                                        supertypeInjector, Provider<DiscipleApi> apiProvider) {
        return new ParticipantMembersInjector(supertypeInjector, apiProvider);
    }
}
