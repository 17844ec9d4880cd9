/*
 * Dagger members injector for ShareHelper. injectMembers sets its discipleApi field from the
 * provider, taking a fresh get() on each call, and throws NullPointerException for a null target.
 * create is the static factory that builds it.
 */
package app.helpers;

import uk.co.valroro.api.DiscipleApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ApiMembersInjector  implements MembersInjector<ShareHelper> {

    public final Provider<DiscipleApi> apiProvider;

    public ApiMembersInjector(Provider<DiscipleApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(ShareHelper shareHelper) {
        if (shareHelper == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            shareHelper.discipleApi = apiProvider.get();
        }
    }

    public static MembersInjector<ShareHelper> create(Provider<DiscipleApi> apiProvider) {
        return new ApiMembersInjector(apiProvider);
    }
}
