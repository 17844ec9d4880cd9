package app.inject;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

/**
 * Fills the fields of a ParticipantSearch: first everything the base search declares, then its own
 * api field.
 */
public final class ParticipantMembersInjector implements j.a<ParticipantSearch> {
    public final j.a<BaseSearch<Participant>> supertypeInjector;
    public final n.a.a<DiscipleApi> apiProvider;

    public ParticipantMembersInjector(j.a<BaseSearch<Participant>> supertypeInjector,
                                      n.a.a<DiscipleApi> apiProvider) {
        this.supertypeInjector = supertypeInjector;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(ParticipantSearch instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base members go in before the subclass field, so the supertype injector never overwrites
        // api.
        supertypeInjector.injectMembers(instance);
        instance.api = apiProvider.get();
    }

    public static j.a<ParticipantSearch> create(j.a<BaseSearch<Participant>>
                                        supertypeInjector, n.a.a<DiscipleApi> apiProvider) {
        return new ParticipantMembersInjector(supertypeInjector, apiProvider);
    }
}
