/*
 * Fills the injectable fields of a LeaveConversationService for Dagger. The injector for its
 * BaseService<Response, LeaveConversationParams> supertype first fills the inherited members, then
 * discipleApi is set from its provider. Both collaborators are passed in once, through the
 * constructor or the static create method, and kept for the injector's lifetime.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LeaveConversationParams;

public final class LeaveConversationService_MembersInjector implements MembersInjector<LeaveConversationService> {

    public final MembersInjector<BaseService<Response, LeaveConversationParams>>
            supertypeInjector;
    public final Provider<DiscipleApi> discipleApiProvider;

    public LeaveConversationService_MembersInjector(
            MembersInjector<BaseService<Response, LeaveConversationParams>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider) {
        this.supertypeInjector = supertypeInjector;
        this.discipleApiProvider = discipleApiProvider;
    }

    @Override
    public void injectMembers(LeaveConversationService instance) {
        // A null target is rejected up front, so no provider is asked for a value before the
        // failure.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype members go first, so the subclass field is assigned after anything the base
        // class sets.
        supertypeInjector.injectMembers(instance);
        instance.discipleApi = discipleApiProvider.get();
    }

    public static MembersInjector<LeaveConversationService> create(
            MembersInjector<BaseService<Response, LeaveConversationParams>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider) {
        return new LeaveConversationService_MembersInjector(supertypeInjector, discipleApiProvider);
    }
}
