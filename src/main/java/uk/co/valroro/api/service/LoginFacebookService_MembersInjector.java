/*
 * Fills a LoginFacebookService's injectable fields. injectMembers first lets the
 * UncachedService<LoginResponse, LoginFacebookRequest> supertype injector set the inherited
 * members, then assigns the Application context and discipleApi from their providers. Both fields
 * must be set before doWork runs, because doWork uses both. The constructor and static create take
 * the supertype injector and the two providers in the same order.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LoginFacebookRequest;
import uk.co.valroro.api.response.LoginResponse;

public final class LoginFacebookService_MembersInjector
        implements MembersInjector<LoginFacebookService> {
    public final MembersInjector<UncachedService<LoginResponse, LoginFacebookRequest>>
            supertypeInjector;
    public final Provider<Application> contextProvider;
    public final Provider<DiscipleApi> discipleApiProvider;

    public LoginFacebookService_MembersInjector(
            MembersInjector<UncachedService<LoginResponse, LoginFacebookRequest>> supertypeInjector,
            Provider<Application> contextProvider,
            Provider<DiscipleApi> discipleApiProvider) {
        this.supertypeInjector = supertypeInjector;
        this.contextProvider = contextProvider;
        this.discipleApiProvider = discipleApiProvider;
    }

    @Override
    public void injectMembers(LoginFacebookService instance) {
        // Rejecting null here means no provider is queried for an object that cannot receive
        // values.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are handled first, ahead of this class's own fields.
        supertypeInjector.injectMembers(instance);
        instance.context = contextProvider.get();
        instance.discipleApi = discipleApiProvider.get();
    }

    public static MembersInjector<LoginFacebookService> create(
            MembersInjector<UncachedService<LoginResponse, LoginFacebookRequest>> supertypeInjector,
            Provider<Application> contextProvider,
            Provider<DiscipleApi> discipleApiProvider) {
        return new LoginFacebookService_MembersInjector(
                supertypeInjector, contextProvider, discipleApiProvider);
    }
}
