/*
 * Injects a MessagesService. The inherited members go through the BaseService<Messages, Long>
 * supertype injector, then discipleApi comes from its provider. Both collaborators are given once,
 * through the constructor or create, and the conversation state fields are left untouched.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Messages;

public final class MessagesService_MembersInjector implements MembersInjector<MessagesService> {
    public final MembersInjector<BaseService<Messages, Long>> supertypeInjector;
    public final Provider<DiscipleApi> discipleApiProvider;

    public MessagesService_MembersInjector(
            MembersInjector<BaseService<Messages, Long>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider) {
        this.supertypeInjector = supertypeInjector;
        this.discipleApiProvider = discipleApiProvider;
    }

    @Override
    public void injectMembers(MessagesService instance) {
        // A null target fails with a NullPointerException before any injection runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype runs first, so base-class members are set before the subclass field.
        supertypeInjector.injectMembers(instance);
        instance.discipleApi = discipleApiProvider.get();
    }

    public static MembersInjector<MessagesService> create(
            MembersInjector<BaseService<Messages, Long>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider) {
        return new MessagesService_MembersInjector(supertypeInjector, discipleApiProvider);
    }
}
