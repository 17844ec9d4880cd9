/*
 * Dagger members injector for LiveStreamPostDialog. It runs the DialogFragment injector first,
 * then sets liveChatService and accountRepository from their providers. A fresh get() is taken on
 * every injectMembers call, so whether instances are shared depends on how the providers are
 * scoped.
 */
package app.comment.ui;

import androidx.fragment.app.DialogFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import app.helpers.PubnubSettings;
import account.repository.AccountService;

public final class LiveStreamPostDialog_MembersInjector implements MembersInjector<LiveStreamPostDialog> {
    public final MembersInjector<DialogFragment> parentInjector;
    public final Provider<PubnubSettings> chatServiceProvider;
    public final Provider<AccountService> accountRepositoryProvider;

    public LiveStreamPostDialog_MembersInjector(MembersInjector<DialogFragment> parentInjector, Provider<PubnubSettings> chatServiceProvider, Provider<AccountService> accountRepositoryProvider) {
        this.parentInjector = parentInjector;
        this.chatServiceProvider = chatServiceProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    @Override
    public void injectMembers(LiveStreamPostDialog instance) {
        // A null target is rejected with NullPointerException instead of being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The parent runs first so superclass members are filled before this class's fields.
            this.parentInjector.injectMembers(instance);
            instance.liveChatService = this.chatServiceProvider.get();
            instance.accountRepository = this.accountRepositoryProvider.get();
        }
    }

    /**
     * Static factory that builds the injector from the parent injector and the two field
     * providers.
     */
    public static MembersInjector<LiveStreamPostDialog> create(MembersInjector<DialogFragment> parentInjector, Provider<PubnubSettings> chatServiceProvider, Provider<AccountService> accountRepositoryProvider) {
        return new LiveStreamPostDialog_MembersInjector(parentInjector, chatServiceProvider, accountRepositoryProvider);
    }
}
