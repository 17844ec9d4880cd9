/*
 * Sets the single injectable field of MessageServiceInstantiate, messagingService, from the
 * LiveChannelService provider. This injector has no supertype injector, so injectMembers assigns
 * only that one field.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.chat2.LiveChannelService;

public final class MessageServiceInstantiate_MembersInjector
        implements MembersInjector<MessageServiceInstantiate> {
    public final Provider<LiveChannelService> messagingServiceProvider;

    public MessageServiceInstantiate_MembersInjector(
            Provider<LiveChannelService> messagingServiceProvider) {
        this.messagingServiceProvider = messagingServiceProvider;
    }

    public static MembersInjector<MessageServiceInstantiate> create(
            Provider<LiveChannelService> messagingServiceProvider) {
        return new MessageServiceInstantiate_MembersInjector(messagingServiceProvider);
    }

    @Override
    public void injectMembers(MessageServiceInstantiate instance) {
        // A null target throws before the provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.messagingService = messagingServiceProvider.get();
    }
}
