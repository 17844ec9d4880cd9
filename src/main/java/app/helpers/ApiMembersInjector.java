package app.helpers;

import uk.co.valroro.api.DiscipleApi;

import j.a;

public final class ApiMembersInjector  implements a<ShareHelper> {

    public final n.a.a<DiscipleApi> apiProvider;

    public ApiMembersInjector(n.a.a<DiscipleApi> apiProvider) {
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

    public static a<ShareHelper> create(n.a.a<DiscipleApi> apiProvider) {
        return new ApiMembersInjector(apiProvider);
    }
}
