/*
 * Injects a LoginService. The UncachedService<LoginResponse, LoginParams> supertype injector runs
 * first, then discipleApi and the Application context come from their providers. doWork needs both
 * fields, since it calls the API and then saves the token with the context. The constructor and
 * create receive the same three collaborators in the same order.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LoginParams;
import uk.co.valroro.api.response.LoginResponse;

public final class LoginService_MembersInjector implements MembersInjector<LoginService> {
    public final MembersInjector<UncachedService<LoginResponse, LoginParams>>
            supertypeInjector;
    public final Provider<DiscipleApi> discipleApiProvider;
    public final Provider<Application> contextProvider;

    public LoginService_MembersInjector(
            MembersInjector<UncachedService<LoginResponse, LoginParams>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider,
            Provider<Application> contextProvider) {
        this.supertypeInjector = supertypeInjector;
        this.discipleApiProvider = discipleApiProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(LoginService instance) {
        // A null target fails fast with a NullPointerException, before any provider is consulted
        // or any injection step runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class members are set before the subclass fields.
        supertypeInjector.injectMembers(instance);
        instance.discipleApi = discipleApiProvider.get();
        instance.context = contextProvider.get();
    }

    public static MembersInjector<LoginService> create(
            MembersInjector<UncachedService<LoginResponse, LoginParams>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider,
            Provider<Application> contextProvider) {
        return new LoginService_MembersInjector(
                supertypeInjector, discipleApiProvider, contextProvider);
    }
}
