package app.inject;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.HashtagSearchItem;

/**
 * Fills the fields of a HashtagSearch: first everything the base search declares, then its own api
 * field.
 */
public final class HashtagSearchMembersInjector implements j.a<HashtagSearch> {
    public final j.a<BaseSearch<HashtagSearchItem>> supertypeInjector;
    public final n.a.a<DiscipleApi> apiProvider;

    public HashtagSearchMembersInjector(j.a<BaseSearch<HashtagSearchItem>> supertypeInjector,
                                        n.a.a<DiscipleApi> apiProvider) {
        this.supertypeInjector = supertypeInjector;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(HashtagSearch instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base members go in before the subclass field, so the supertype injector never overwrites
        // api.
        supertypeInjector.injectMembers(instance);
        instance.api = apiProvider.get();
    }

    public static j.a<HashtagSearch> create(j.a<BaseSearch<HashtagSearchItem>>
                                        supertypeInjector, n.a.a<DiscipleApi> apiProvider) {
        return new HashtagSearchMembersInjector(supertypeInjector, apiProvider);
    }
}
