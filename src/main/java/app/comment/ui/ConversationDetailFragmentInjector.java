/*
 * Injects ConversationDetailFragment for Dagger. The parent injector, typed for WallFragment2,
 * fills the inherited fields first; this compiles only because ConversationDetailFragment is a
 * WallFragment2. Then the three conversation services are taken from their providers. create
 * builds the same injector as the constructor.
 */
package app.comment.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.LeaveConversationService;
import uk.co.valroro.api.service.SendFriendRequestService;
import uk.co.valroro.fragment.ConversationDetailFragment;

public final class ConversationDetailFragmentInjector implements MembersInjector<ConversationDetailFragment> {
    public final Provider<SendFriendRequestService> sendFriendRequestServiceProvider;

    public final Provider<LeaveConversationService> leaveConversationServiceProvider;

    public final Provider<CreateConversationService> createConversationServiceProvider;

    /**
     * Runs before the three service fields are set, so those three assignments always come last.
     */
    public final MembersInjector<WallFragment2> parentInjector;

    public ConversationDetailFragmentInjector(MembersInjector<WallFragment2> parentInjector,
                                              Provider<SendFriendRequestService> sendFriendRequestServiceProvider,
                                              Provider<LeaveConversationService> leaveConversationServiceProvider,
                                              Provider<CreateConversationService> createConversationServiceProvider) {

        this.parentInjector = parentInjector;
        this.sendFriendRequestServiceProvider = sendFriendRequestServiceProvider;
        this.leaveConversationServiceProvider = leaveConversationServiceProvider;
        this.createConversationServiceProvider = createConversationServiceProvider;
    }

    @Override
    public void injectMembers(ConversationDetailFragment instance) {
        // A null fragment throws NullPointerException before any provider or the parent injector
        // is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(instance);
        // Each service gets one get() per call, and sharing across fragments follows each
        // provider's scope.
        instance.sendFriendRequestService = sendFriendRequestServiceProvider.get();
        instance.leaveConversationService = leaveConversationServiceProvider.get();
        instance.createConversationService = createConversationServiceProvider.get();
    }

    /**
     * The arguments mirror the constructor: the parent first, then the send-friend-request,
     * leave-conversation and create-conversation providers.
     */
    public static MembersInjector<ConversationDetailFragment> create(MembersInjector<WallFragment2> parentInjector,
                                                                     Provider<SendFriendRequestService> sendFriendRequestServiceProvider,
                                                                     Provider<LeaveConversationService> leaveConversationServiceProvider,
                                                                     Provider<CreateConversationService> createConversationServiceProvider) {

        return new ConversationDetailFragmentInjector(parentInjector, sendFriendRequestServiceProvider, leaveConversationServiceProvider, createConversationServiceProvider);
    }
}
