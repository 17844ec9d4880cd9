package app.comment.ui;

import f.l.d.b;

import j.a;

import app.helpers.PubnubSettings;
import account.repository.AccountService;

public final class LiveStreamPostDialog_MembersInjector implements a<LiveStreamPostDialog> {
    public final a<b> parentInjector;
    public final n.a.a<PubnubSettings> chatServiceProvider;
    public final n.a.a<AccountService> accountRepositoryProvider;

    public LiveStreamPostDialog_MembersInjector(a<b> parentInjector, n.a.a<PubnubSettings> chatServiceProvider, n.a.a<AccountService> accountRepositoryProvider) {
        this.parentInjector = parentInjector;
        this.chatServiceProvider = chatServiceProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    @Override
    public void injectMembers(LiveStreamPostDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.parentInjector.injectMembers(instance);
            instance.liveChatService = this.chatServiceProvider.get();
            instance.accountRepository = this.accountRepositoryProvider.get();
        }
    }

    public static a<LiveStreamPostDialog> create(a<b> parentInjector, n.a.a<PubnubSettings> chatServiceProvider, n.a.a<AccountService> accountRepositoryProvider) {
        return new LiveStreamPostDialog_MembersInjector(parentInjector, chatServiceProvider, accountRepositoryProvider);
    }
}
