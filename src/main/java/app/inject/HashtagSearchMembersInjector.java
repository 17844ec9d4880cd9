/*
 * Fills the injectable fields of a HashtagSearch in two steps: the injector for its
 * BaseSearch<HashtagSearchItem> supertype runs first, then the api field gets a value from the
 * DiscipleApi provider. The static create method only wraps both collaborators in a new instance.
 */
package app.inject;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.HashtagSearchItem;

public final class HashtagSearchMembersInjector implements MembersInjector<HashtagSearch> {
    public final MembersInjector<BaseSearch<HashtagSearchItem>> supertypeInjector;
    public final Provider<DiscipleApi> apiProvider;

    public HashtagSearchMembersInjector(MembersInjector<BaseSearch<HashtagSearchItem>> supertypeInjector,
                                        Provider<DiscipleApi> apiProvider) {
        this.supertypeInjector = supertypeInjector;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(HashtagSearch instance) {
        // A null instance is rejected with a NullPointerException before either collaborator is
        // touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base class fields are filled before the subclass field, so api is always the last field
        // written.
        supertypeInjector.injectMembers(instance);
        // The provider is queried once per injected instance, so the scope of the provider binding
        // decides whether searches share one api.
        instance.api = apiProvider.get();
    }

    public static MembersInjector<HashtagSearch> create(MembersInjector<BaseSearch<HashtagSearchItem>>
                                        supertypeInjector, Provider<DiscipleApi> apiProvider) {
        return new HashtagSearchMembersInjector(supertypeInjector, apiProvider);
    }
}
